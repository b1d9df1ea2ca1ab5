package taurus;

import android.content.Context;

/** Opens an app link it knows; true when it did. */
public interface OpenSchemeProcessor {
    boolean process(Context context, String schema);
}
