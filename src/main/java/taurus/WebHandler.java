package taurus;

import android.content.Context;

/**
 * Takes a web address before the web screen loads it; true when it handled it.
 */
public interface WebHandler {
    boolean handleUrl(Context context, String url);
}
