package com.alibaba.lightapp.runtime.activity.floating;

/**
 * Hears a tap on the floating window of a minimised mini app.
 */
public interface FloatOnClickListener {
    void onClick();
}
