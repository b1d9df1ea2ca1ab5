// Stand-in for the face SDK's face record of a user.
package com.alibaba.dingtalk.facebox.model;

public class UserFaceResult {
    public String faceUrl;
    public boolean hasFace;
    public long recordTime;
    public String userName;
}
