package taurus;

import android.content.Context;

/** Opens a web address it knows; true when it did. */
public interface OpenUrlProcessor {
    boolean process(Context context, String url);
}
