package com.alibaba.lightapp.runtime.core;

import android.content.Context;

import com.uc.webview.export.utility.SetupTask;

import java.io.File;

/**
 * Hands the web core set-up the engine libraries extracted into the app's "core/uccore" folder,
 * when there are any.
 */
public final class DynamicCoreSoManager {
    private DynamicCoreSoManager() {
    }

    public static void setupFileV2(Context ctx, SetupTask task) {
        if (ctx == null || task == null) {
            return;
        }
        File dir = new File(ctx.getDir("core", Context.MODE_PRIVATE), "uccore");
        String[] files = dir.list();
        if (files != null && files.length > 0) {
            task.setup("so_dir", dir.getAbsolutePath());
        }
    }
}
