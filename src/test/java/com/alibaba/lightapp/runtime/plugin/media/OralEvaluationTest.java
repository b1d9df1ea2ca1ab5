package com.alibaba.lightapp.runtime.plugin.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Oral evaluation ("media.oralEvaluation.init/frag") called from a page. */
@RunWith(RobolectricTestRunner.class)
public class OralEvaluationTest {
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/oral").putExtra("appId", "app1");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (RuntimeJsBridge) shadowOf(web).getJavascriptInterface(RuntimeJsBridge.NAME);
    }

    /** The first script run that holds {@code text}, waiting up to 5 s. */
    private String script(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // one task at a time: the event and the call's answer may be queued together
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

    @Test
    public void sessionTakesFragmentsAndPushesItsResult() throws Exception {
        openPage();
        bridge.exec("media.oralEvaluation", "init", "{\"refText\":\"hello world\"}", "o1");
        String js = script("\"o1\"");
        assertNotNull(js);
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"sendBytes\":3200"));
        String json = js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1);
        JSONObject result = new JSONObject(json).getJSONObject("result");

        JSONObject frag = new JSONObject().put("transactionId", result.getString("transactionId"))
                .put("stickyInfo", result.getString("stickyInfo")).put("voiceData", "AAEC\nAwQ=")
                .put("sequence", 0).put("isEnd", true);
        bridge.exec("media.oralEvaluation", "frag", frag.toString(), "o2");
        String event = script("onResult");
        assertNotNull(event);
        assertTrue(event, event.contains("hello world") && event.contains("oral_"));
    }

    @Test
    public void initWithoutTextFails() throws Exception {
        openPage();
        bridge.exec("media.oralEvaluation", "init", "{}", "o3");
        String js = script("\"o3\"");
        assertNotNull(js);
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("400"));
    }
}
