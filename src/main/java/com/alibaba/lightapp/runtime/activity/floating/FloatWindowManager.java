package com.alibaba.lightapp.runtime.activity.floating;

/**
 * The floating window of a minimised mini app: the screenshot file and title it shows.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private String mScreenShotFilePath;
    private String mScreenShotTitleName;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /** Sets what the floating window shows for the app being minimised. */
    public void setScreenShot(String filePath, String titleName) {
        mScreenShotFilePath = filePath;
        mScreenShotTitleName = titleName;
    }

    public String getScreenShotFilePath() {
        return mScreenShotFilePath;
    }

    public String getScreenShotTitleName() {
        return mScreenShotTitleName;
    }
}
