package com.alibaba.lightapp.runtime.miniapp;

/** One page of a mini app, driven through the host's lifecycle. */
public interface IMiniPageInstance {
    void launchPage();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
