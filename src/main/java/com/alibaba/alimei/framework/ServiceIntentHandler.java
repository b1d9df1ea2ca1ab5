package com.alibaba.alimei.framework;

import android.content.Context;
import android.content.Intent;

/**
 * Handles the actions registered with {@link AlimeiService}.
 */
public interface ServiceIntentHandler {

    boolean runningInBackgroundThread();

    void handleIntent(Context context, String action, Intent intent);

    void onServiceDestroy(Context context);
}
