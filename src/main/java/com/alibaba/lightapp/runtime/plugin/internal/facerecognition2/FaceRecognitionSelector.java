package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;

/**
 * The face check-in plugin ("internal.facialRecognition"): picks the second version of face
 * recognition when its switch is on.
 */
public class FaceRecognitionSelector extends Plugin {

    /** Whether the second version (page data kept across the detection screen) is used. */
    public static boolean isNewFaceRecognitionEnable() {
        return RuntimeFeatureManager.getInstance().isFeatureOpen("face_recognition_2", true);
    }
}
