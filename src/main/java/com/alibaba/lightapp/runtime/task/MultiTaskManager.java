package com.alibaba.lightapp.runtime.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens from the runtime's pages.
 */
public class MultiTaskManager {
    private MultiTaskManager() {
    }

    /** Closes the screen with the whole task it began. */
    public static void handleMultiTaskFinish(Activity activity) {
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    /** Starts the screen; from a non-Activity context it opens in a new task. */
    public static void jumpActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
