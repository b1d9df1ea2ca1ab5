/*
 * The static block runs once, when any prefs subclass is first used. It takes a Context from
 * ContextHolder and calls store.init with it, so ContextHolder must already hold a Context by
 * then.
 */
package taurus;

import android.content.Context;

class PrefsBase {
    static Context context;
    static PreferenceStore store;

    static {
        context = ContextHolder.getContext();
        store = PreferenceStore.getInstance();
        store.init(context);
    }

}
