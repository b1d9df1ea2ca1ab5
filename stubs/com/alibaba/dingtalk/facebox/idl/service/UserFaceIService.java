// Stand-in for the face SDK's face-record RPC interface (answered by the server stand-in through ServiceFactory).
package com.alibaba.dingtalk.facebox.idl.service;

import com.alibaba.dingtalk.facebox.idl.model.UserFaceModel;
import com.alibaba.dingtalk.facebox.model.UserFaceResult;

import taurus.LoadCallback;

public interface UserFaceIService {
    void getUserFace(UserFaceModel model, LoadCallback<UserFaceResult> callback);
}
