package com.alibaba.lightapp.runtime.miniwidget;

import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

/**
 * A widget rendered by a mini-app page; it can give up and fall back, with the reason.
 */
public interface MiniWidget extends IMiniWidget {
    void fallback(String reason);
}
