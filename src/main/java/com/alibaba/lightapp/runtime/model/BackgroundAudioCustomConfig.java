package com.alibaba.lightapp.runtime.model;

/**
 * A mini app's own settings for background audio.
 */
public class BackgroundAudioCustomConfig {
    private final boolean hideBanner;

    public BackgroundAudioCustomConfig(boolean hideBanner) {
        this.hideBanner = hideBanner;
    }

    /** True when the app plays without the now-playing banner. */
    public boolean isHideBanner() {
        return hideBanner;
    }
}
