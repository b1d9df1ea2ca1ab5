package com.alibaba.lightapp.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import taurus.Await;

/** A runtime web page opened as the app opens it, and the JS bridge its scripts call. */
public final class PageBridge {
    public final ActivityController<CommonWebViewActivity> controller;
    public final CommonWebViewActivity screen;
    public final WebView web;
    public final RuntimeJsBridge bridge;

    public PageBridge(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("appId", "app1");
        controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        screen = controller.get();
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (RuntimeJsBridge) shadowOf(web).getJavascriptInterface(RuntimeJsBridge.NAME);
    }

    /** The script that answered the callback, waiting as {@link Await} does. */
    public String answer(String callbackId) throws InterruptedException {
        return Await.await(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            return last != null && last.contains("\"" + callbackId + "\"") ? last : null;
        });
    }

    /**
     * The first script run that holds {@code text}, waiting up to 15 s. It runs one task at a time,
     * as an event and a call's answer may be queued together.
     */
    public String script(String text) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                String last = shadowOf(web).getLastEvaluatedJavascript();
                if (last != null && last.contains(text)) {
                    return last;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
