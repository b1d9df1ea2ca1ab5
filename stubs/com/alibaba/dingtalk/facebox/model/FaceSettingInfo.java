// Stand-in for the face SDK's session settings: record (mode 0) or detect (mode 1) whose face, with which camera.
package com.alibaba.dingtalk.facebox.model;

public class FaceSettingInfo {
    public int mode;
    public String cameraFacing;
    public String corpId;
    public String deviceUid;
    public String targetUserId;
    public String groupId;
    public int faceMagic;
    public int settingMode;
    public String from;
    public DetectObject.Stickers mStickers;
    public boolean disablePoseFromServer;
    public boolean isMock;
    public boolean needFacePose;
}
