package com.alibaba.lightapp.runtime.fragment;

import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;

/**
 * The navigation bar as one fragment of a page sees it: while the fragment is in front its title
 * goes to the bar; while it is paused the title is kept and shown when it comes back.
 */
public class FrameNavigationModel extends NavigationModel {
    private final NavigationModel mNavigationModel;
    private boolean mPaused;
    private String mTitle;

    public FrameNavigationModel(NavigationModel navigationModel) {
        super(null);
        mNavigationModel = navigationModel;
    }

    public void handleNavPause() {
        mPaused = true;
    }

    public void handleNavResume() {
        mPaused = false;
        if (mTitle != null) {
            mNavigationModel.setTitle(mTitle);
        }
    }

    /** Sets the fragment's title (the flags are the bar's display options, kept as they are). */
    public void setActionBarTitle(String title, boolean fromWeb, boolean showLoading, boolean force) {
        mTitle = title;
        if (!mPaused) {
            mNavigationModel.setTitle(title);
        }
    }

    @Override
    public void setTitle(String title) {
        setActionBarTitle(title, false, false, true);
    }
}
