/*
 * Queues JavaScript snippets from native code and runs them in a NuvaWebView through TaskExecutor.
 * post appends under the object lock and schedules a flush unless the bridge is paused, though a
 * config switch allows flushing while paused. onResume clears the pause and flushes. Each flush
 * joins and empties the whole queue and runs it as one script, so one flush may cover several
 * posts and a later flush may run an empty string.
 */
package com.alibaba.lightapp.runtime;

import android.os.Build;
import android.webkit.ValueCallback;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.LinkedList;

import taurus.ConfigManager;
import taurus.StringUtil;
import taurus.TaskExecutor;

/**
 * Queues js snippets and runs them in the webview.
 */
class NativeToJsBridge {
    private NuvaWebView mAppView;
    private LinkedList<String> mQueue = new LinkedList<>();
    /**
     * Volatile because onPause and onResume change it without the lock that post holds while
     * reading it.
     */
    private volatile boolean isPaused;


    public NativeToJsBridge(NuvaWebView mAppView) {
        this.mAppView = mAppView;
    }



    synchronized
    void post(String js) {
        mQueue.add(js);
        // The switch is read on every post; when it is enabled, the pause flag is ignored.
        boolean paused = ConfigManager.getInstance().isEnabled("f_jsapi_call_back_when_paused_enable");
        // call back js even while paused when the switch is enabled
        if (!isPaused || paused) {
            execute();
        }
    }

    void onPause() {
        isPaused = true;
    }

    void onResume() {
        isPaused = false;
        execute();
    }

    /**
     * Synchronized with post, so no snippet added between joining and clearing is lost.
     */
    synchronized
    private String popAll() {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        try {
            for (int i = 0; i < mQueue.size(); i++) {
                sb.append(mQueue.get(i));
            }

            mQueue.clear();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return sb.toString();
    }

    synchronized private void clear() {
        mQueue.clear();
    }

    private void execute() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // On API 19 and above, evaluateJavascript is used and a javascript: URL is the
                // fallback if it throws; older versions always use the URL form.
                if (Build.VERSION.SDK_INT >= 19) {
                    String js = NativeToJsBridge.this.popAll();
                    try {
                        mAppView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    } catch (Exception e) {
                        mAppView.loadUrlSuper(StringUtil.concat(new String[]{"javascript:", js}));
                    }
                } else {
                    mAppView.loadUrlSuper(StringUtil.concat(new String[]{"javascript:", NativeToJsBridge.this.popAll()}));
                }
            }
        });
    }

}
