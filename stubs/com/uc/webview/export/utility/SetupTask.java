// Stand-in for the third-party web engine's core set-up task: no engine core ships with the app, so it always loads the system WebView core, or fails when that is not allowed.
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class SetupTask {
    /** What went wrong in a set-up. */
    public static class SetupException extends RuntimeException {
        private final int mErrCode;

        public SetupException(int errCode, String message) {
            super(message);
            mErrCode = errCode;
        }

        public int errCode() {
            return mErrCode;
        }
    }

    /** The engine core that was loaded; the system core has no shell class loader. */
    public static class LoadedCore {
        public ClassLoader shellClassLoader;
    }

    private final Map<String, Object> mOptions = new HashMap<>();
    private final Map<String, ValueCallback<SetupTask>> mEvents = new HashMap<>();
    private SetupException mException;
    private LoadedCore mLoaded;
    private boolean mStarted;

    public SetupTask setup(String key, Object value) {
        mOptions.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        mEvents.put(event, callback);
        return this;
    }

    public SetupException getException() {
        return mException;
    }

    public LoadedCore getLoadedUCM() {
        return mLoaded;
    }

    /** Runs the set-up once, on its own thread when "init_setup_thread" is set. */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (Boolean.TRUE.equals(mOptions.get("init_setup_thread"))) {
            new Thread(this::run, "core-setup").start();
        } else {
            run();
        }
    }

    private void run() {
        if (mOptions.get("CONTEXT") == null) {
            fail(1001, "no context");
            return;
        }
        boolean systemAllowed = Boolean.TRUE.equals(mOptions.get("SYSTEM_WEBVIEW"))
                || Boolean.TRUE.equals(mOptions.get("MULTI_CORE_TYPE"));
        if (!systemAllowed) {
            fail(4001, "no engine core available");
            return;
        }
        WebView.setCoreType(WebView.CORE_TYPE_ANDROID);
        fire("switch");
        fire("success");
    }

    private void fail(int code, String message) {
        mException = new SetupException(code, message);
        fire("exception");
    }

    private void fire(String event) {
        ValueCallback<SetupTask> callback = mEvents.get(event);
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }
}
