package com.alibaba.lightapp.runtime.miniapp;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

/** A mini-app page shown by the web container: its main H5 page, added to its session on launch. */
public class MiniPageInstance implements IMiniPageInstance {
    private H5Page mMainPage;
    private int mState;

    public MiniPageInstance(H5Page mainPage) {
        mMainPage = mainPage;
    }

    public H5Page getMainPage() {
        return mMainPage;
    }

    private com.alibaba.lightapp.runtime.miniapp.callback.MiniPageRenderCallback mWeexCallback;

    /** The callback that hears how the page renders when it is rendered natively. */
    public void registerWeexCallback(com.alibaba.lightapp.runtime.miniapp.callback.MiniPageRenderCallback callback) {
        mWeexCallback = callback;
    }

    /** 0 created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 destroyed. */
    public int getState() {
        return mState;
    }

    @Override
    public void launchPage() {
        H5Session session = mMainPage == null ? null : mMainPage.getSession();
        if (session != null) {
            session.addPage(mMainPage);
        }
    }

    @Override
    public void onStart() {
        mState = 1;
    }

    @Override
    public void onResume() {
        mState = 2;
    }

    @Override
    public void onPause() {
        mState = 3;
    }

    @Override
    public void onStop() {
        mState = 4;
    }

    @Override
    public void onDestroy() {
        mState = 5;
        mMainPage = null;
    }
}
