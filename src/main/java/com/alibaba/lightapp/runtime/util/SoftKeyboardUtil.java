package com.alibaba.lightapp.runtime.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.lightapp.runtime.weex.WeexInterface;

/**
 * Watches a screen's layout for the soft keyboard: it counts as shown while it covers more than a
 * seventh of the screen's height.
 */
public final class SoftKeyboardUtil {
    private SoftKeyboardUtil() {
    }

    public interface OnKeyboardEventListener {
        void onKeyboardEvent(boolean isVisible, int keyboardHeightInPx);
    }

    /** Tells the listener each time the keyboard appears, changes height or goes. */
    public static WeexInterface.KeyBoardUnregister registerKeyboardEventListener(Activity activity,
            final OnKeyboardEventListener listener) {
        final View root = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int covered = Math.max(0, screenHeight - visible.bottom);
                int height = covered > screenHeight / 7 ? covered : 0;
                if (height != mLastHeight) {
                    mLastHeight = height;
                    listener.onKeyboardEvent(height > 0, height);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new WeexInterface.KeyBoardUnregister() {
            @Override
            public void execute() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }
}
