package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;

/**
 * The JS actions of face check-in ("internal.facialRecognition"), served by either version.
 */
public interface IFaceRecognition {

    ActionResponse init(ActionRequest request);

    ActionResponse detectFace(ActionRequest request);
}
