// Stand-in for the base SDK's lifecycle artifact ("LIFECYCLE"): the screen in front.
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import taurus.ContextHolder;

public class LifecycleMonitor {
    private volatile boolean background;
    private final Map<APPStateListener, taurus.AppForegroundState.ForegroundListener> appStateListeners = new HashMap<>();

    public LifecycleMonitor() {
        taurus.AppForegroundState.getInstance().addListener(new taurus.AppForegroundState.ForegroundListener() {
            @Override
            public void onBackground() {
                background = true;
            }

            @Override
            public void onForeground() {
                background = false;
            }
        });
    }

    /** True after the app went to the background, until it comes back. */
    public boolean isBackground() {
        return background;
    }

    /** The listener hears each later move to the background and back. */
    public void registerAppStateListener(APPStateListener listener) {
        taurus.AppForegroundState.ForegroundListener forwarder = new taurus.AppForegroundState.ForegroundListener() {
            @Override
            public void onBackground() {
                listener.onEnterBackground();
            }

            @Override
            public void onForeground() {
                listener.onEnterForeground();
            }
        };
        appStateListeners.put(listener, forwarder);
        taurus.AppForegroundState.getInstance().addListener(forwarder);
    }

    /** The listener hears no more moves. */
    public void unregisterAppStateListener(APPStateListener listener) {
        taurus.AppForegroundState.ForegroundListener forwarder = appStateListeners.remove(listener);
        if (forwarder != null) {
            taurus.AppForegroundState.getInstance().removeListener(forwarder);
        }
    }

    /** The resumed screen the app's activity tracker last reported; null before the first. */
    public Activity getForegroundTopActivity() {
        return ContextHolder.getCurrentActivity();
    }
}
