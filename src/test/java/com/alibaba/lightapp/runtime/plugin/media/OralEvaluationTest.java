/*
 * Runs an oral-evaluation session through the page bridge. An init with a reference text answers
 * OK with a transactionId, a stickyInfo and a sendBytes of 3200. A final frag that carries those
 * values plus base64 voice data then makes the page receive an onResult script that echoes the
 * reference text. An init without refText answers with an ERROR that mentions 400. The script
 * helper returns what PageBridge.script finds for a marker, either a quoted callback id or an
 * event name.
 */
package com.alibaba.lightapp.runtime.plugin.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Oral evaluation ("media.oralEvaluation.init/frag") called from a page. */
@RunWith(RobolectricTestRunner.class)
public class OralEvaluationTest {
    private PageBridge page;
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        page = new PageBridge("https://example.org/oral");
        web = page.web;
        bridge = page.bridge;
    }

    private String script(String text) throws InterruptedException {
        return page.script(text);
    }

    @Test
    public void sessionTakesFragmentsAndPushesItsResult() throws Exception {
        openPage();
        bridge.exec("media.oralEvaluation", "init", "{\"refText\":\"hello world\"}", "o1");
        // The marker is quoted so it matches the o1 callback and not a longer id that starts with
        // the same characters.
        String js = script("\"o1\"");
        assertNotNull(js);
        assertTrue(js, js.contains("\"OK\"") && js.contains("\"sendBytes\":3200"));
        // Cuts from the first { to the last } to get the callback's JSON argument, which holds the
        // session values under result.
        String json = js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1);
        JSONObject result = new JSONObject(json).getJSONObject("result");

        // transactionId and stickyInfo are copied from the init result so that the fragment
        // belongs to that session; sequence 0 with isEnd true makes this the only and last
        // fragment.
        JSONObject frag = new JSONObject().put("transactionId", result.getString("transactionId"))
                .put("stickyInfo", result.getString("stickyInfo")).put("voiceData", "AAEC\nAwQ=")
                .put("sequence", 0).put("isEnd", true);
        bridge.exec("media.oralEvaluation", "frag", frag.toString(), "o2");
        // The result comes as a separate onResult event, not as the o2 callback, and must contain
        // the refText and the text oral_.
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
