package com.alibaba.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The runtime's JS plugins, called from a page through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeTest {
    private CommonWebViewActivity screen;
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/page").putExtra("appId", "app1");
        screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        bridge = new RuntimeJsBridge(screen, web, "app1");
    }

    /** The script that answered the callback, waiting up to 5 s. */
    private String answer(String callbackId) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && last.contains("\"" + callbackId + "\"")) {
                return last;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void securityCheckAnswersThePage() throws Exception {
        openPage();
        bridge.exec("internal.security", "asgCheck", "{}", "cb1");
        String js = answer("cb1");
        assertNotNull(js);
        assertTrue(js, js.contains("\"OK\""));
        // the check is switched off: every flag is there, empty
        assertTrue(js, js.contains("\"methodDE\":\"\"") && js.contains("\"methodDAType1\":\"\""));
    }

    @Test
    public void unknownModuleOrActionIsInvalidApi() throws Exception {
        openPage();
        bridge.exec("internal.nosuch", "go", "{}", "cb2");
        String js = answer("cb2");
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("\"errorCode\":1"));
        bridge.exec("internal.security", "noSuchAction", "{}", "cb3");
        js = answer("cb3");
        assertTrue(js, js.contains("\"ERROR\"") && js.contains("\"errorCode\":1"));
        bridge.exec("internal.security", "asgCheck", "not json", "cb4");
        js = answer("cb4");
        assertTrue(js, js.contains("\"ERROR\""));
    }

    @Test
    public void schemaOpensWifiSettings() throws Exception {
        openPage();
        bridge.exec("internal.schema", "openWifiSetting", "{}", "cb5");
        assertTrue(answer("cb5").contains("\"OK\""));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    }
}
