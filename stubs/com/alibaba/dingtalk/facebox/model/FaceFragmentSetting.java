// Stand-in for the face SDK's view settings of its face fragment (sizes in px, text sizes in dp).
package com.alibaba.dingtalk.facebox.model;

public class FaceFragmentSetting {
    public boolean needFaceInfoTips;
    public int width;
    public int parentWidth;
    public int previewWidth;
    public int previewHeight;
    public int faceInfoTipsMarginTop;
    public int faceInfoTipsTextSizeDp;
    public int faceMessageTextHeight;
    public int faceMessageTextSizeDp;
    public String faceInfoTips;
}
