package com.alibaba.lightapp.runtime.miniapp;

/** Hears how making a mini-app page went: the page made, then ready, or the failure. */
public interface IMiniPageInstanceInitListener {
    void onPrepare(IMiniPageInstance instance);

    void onSuccess();

    void onFail(String errCode, String errMsg);
}
