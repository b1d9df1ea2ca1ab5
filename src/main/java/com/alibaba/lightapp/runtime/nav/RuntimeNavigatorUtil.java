/*
 * Each public method does nothing on a null context, builds an explicit intent carrying its
 * extras, and hands it to the private start helper. That helper turns a missing target screen into
 * a trace entry instead of an exception. The face screens are named by class-name strings, so the
 * compiler does not check that they exist; the web screen is named by its class.
 */
package com.alibaba.lightapp.runtime.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * Opens the runtime's face screens with a check's face model (extra
 * "intent_key_check_in_face_recognition") and the photo's stickers ("..._watermark").
 */
public final class RuntimeNavigatorUtil {
    private static final String FLOAT = "com.alibaba.lightapp.runtime.activity.FaceRecognitionFloatActivity";
    private static final String FULL_SCREEN = "com.alibaba.lightapp.runtime.activity.FaceRecognitionFullScreenActivity";

    private RuntimeNavigatorUtil() {
    }

    /** The attendance popup screen over the activity. */
    public static void nav2AttendancePopupWindowActivity(Activity activity, BleCheckFaceModel model, DetectObject.Stickers stickers) {
        if (activity == null) {
            return;
        }
        // Only an Activity is accepted here, so the popup starts in the caller's own task and
        // needs no new-task flag. A null model or null stickers still go in as null extras.
        Intent intent = new Intent().setClassName(activity, FLOAT);
        intent.putExtra("intent_key_check_in_face_recognition", model);
        intent.putExtra("intent_key_check_in_face_watermark", stickers);
        start(activity, intent);
    }

    public static void nav2FaceRecognitionFullScreenActivity(Context context, BleCheckFaceModel model) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, FULL_SCREEN);
        intent.putExtra("intent_key_check_in_face_recognition", model);
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws; an Activity context keeps the screen in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    /** The runtime's web screen showing the params' "url". */
    public static void openWebPage(Context context, android.os.Bundle params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.alibaba.lightapp.runtime.activity.CommonWebViewActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            RuntimeTrace.trace("lightapp", "RuntimeNavigatorUtil", "no screen ", intent.getComponent());
        }
    }
}
