// Stand-in for the face SDK's face-record query: the corp member, the corp and the app.
package com.alibaba.dingtalk.facebox.idl.model;

public class UserFaceModel {
    public String userId;
    public String corpId;
    public String appId;
}
