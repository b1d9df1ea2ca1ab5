package com.alibaba.lightapp.runtime.activity.floating;

/**
 * The floating window of a minimised mini app: the screenshot file and title it shows (none yet:
 * nothing in the app minimises a mini app).
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public String getScreenShotFilePath() {
        return null;
    }

    public String getScreenShotTitleName() {
        return null;
    }
}
