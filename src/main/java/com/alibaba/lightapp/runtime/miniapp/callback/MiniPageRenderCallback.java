package com.alibaba.lightapp.runtime.miniapp.callback;

import android.view.View;

/** Hears a mini-app page's rendering: its view, its first render and refreshes, and failures. */
public interface MiniPageRenderCallback {
    void onRenderSuccess(int width, int height);

    void onViewCreated(View view);

    void onException(String errCode, String errMsg);

    void applyReload();

    void onRefreshSuccess(int width, int height);
}
