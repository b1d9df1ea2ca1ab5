/*
 * Holds the context, app id and channel that statistics are reported for, all fixed at
 * construction.
 */
package taurus;

import android.content.Context;

/**
 * Who the statistics are for: the app's context, id and channel.
 */
public class StatAppInfo {

    private final Context context;
    private final String appId;
    private final String channel;

    public StatAppInfo(Context context, String appId, String channel) {
        // Keeps the application context when there is one, so a passed activity is not held. The
        // context argument itself must not be null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
