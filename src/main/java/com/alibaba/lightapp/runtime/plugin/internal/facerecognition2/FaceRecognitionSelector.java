/*
 * Serves face check-in by forwarding to one of two implementations, chosen once when the plugin is
 * built from a runtime feature switch. Setup, both JS actions and each lifecycle callback go
 * straight to that delegate. When the delegate also takes face camera broadcasts, onCreate makes
 * it FaceDetectorReceiver's live handler and onDestroy releases it, so results reach the page now
 * showing.
 */
package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import android.content.Intent;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.PluginManager;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.plugin.internal.FaceRecognition;

/**
 * The face check-in plugin ("internal.facialRecognition"): picks the second version of face
 * recognition when its switch is on, and hands it the page's actions and lifecycle.
 */
public class FaceRecognitionSelector extends Plugin {

    /**
     * Evaluated once per instance, so changing the switch later only affects plugins created
     * afterwards.
     */
    private final Plugin mDelegate = isNewFaceRecognitionEnable() ? new FaceRecognition2() : new FaceRecognition();

    /** Whether the second version (page data kept across the detection screen) is used. */
    public static boolean isNewFaceRecognitionEnable() {
        return RuntimeFeatureManager.getInstance().isFeatureOpen("face_recognition_2", true);
    }

    @Override
    public void setup(PluginManager pluginManager) {
        super.setup(pluginManager);
        // The delegate is never registered on its own, so without this call it would have no
        // plugin manager.
        mDelegate.setup(pluginManager);
    }

    @PluginAction
    public ActionResponse init(ActionRequest request) {
        // Both delegates are cast to IFaceRecognition here and below; one that does not implement
        // it fails with ClassCastException on the first action.
        return ((IFaceRecognition) mDelegate).init(request);
    }

    @PluginAction(async = true)
    public ActionResponse detectFace(ActionRequest request) {
        return ((IFaceRecognition) mDelegate).detectFace(request);
    }

    @Override
    public void onCreate() {
        if (mDelegate instanceof FaceDetectorReceiver.IFaceDetectorHandler) {
            // Registered before the delegate's onCreate, so a broadcast arriving during that call
            // already finds it.
            FaceDetectorReceiver.setLiveHandler((FaceDetectorReceiver.IFaceDetectorHandler) mDelegate);
        }
        mDelegate.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mDelegate instanceof FaceDetectorReceiver.IFaceDetectorHandler) {
            // clearLiveHandler only clears when this delegate is still the live one, so a newer
            // page's handler set in between stays in place.
            FaceDetectorReceiver.clearLiveHandler((FaceDetectorReceiver.IFaceDetectorHandler) mDelegate);
        }
        mDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent data) {
        mDelegate.onNewIntent(data);
    }

    @Override
    public void onPause() {
        mDelegate.onPause();
    }

    @Override
    public void onResume() {
        mDelegate.onResume();
    }
}
