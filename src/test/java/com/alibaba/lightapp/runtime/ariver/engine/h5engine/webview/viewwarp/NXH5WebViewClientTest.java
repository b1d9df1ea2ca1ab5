/*
 * Robolectric tests of the WebViewClient that engine pages use on MiniappActivity. open registers
 * a PageFinishedPoint that records each context it receives, then starts the mini-app screen for a
 * URL. It takes the top page from H5Service to get that page's web view shadow. tearDown
 * unregisters the recorder, so one test's records do not leak into the next. One test reports a
 * page start and finish and expects one recorded context. The other reports a load error and
 * inspects the HTML loaded in its place.
 */
package com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.viewwarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.context.PageFinishedContext;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.PageFinishedPoint;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NXH5WebViewClientTest {
    private static final String URL = "https://m.example.org/index.html";
    private final List<PageFinishedContext> finished = new ArrayList<>();
    /**
     * One method-reference instance is kept in a field, so the exact object registered can be
     * unregistered later.
     */
    private final PageFinishedPoint recorder = finished::add;

    /** Opens an engine page on the mini-app screen; its web view and the client's callbacks. */
    private ShadowWebView open(String appId) {
        ExtensionPoint.register(recorder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniappActivity.class)
                .putExtra("appId", appId).putExtra("url", URL).putExtra("ddAriver", true);
        Robolectric.buildActivity(MiniappActivity.class, intent).setup();
        // The top page is cast to TheOneH5PageNode; any other page type on top fails here with a
        // ClassCastException.
        TheOneH5PageNode page = (TheOneH5PageNode) ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName()))
                .getTopH5Page();
        return shadowOf(page.getWebView());
    }

    @After
    public void tearDown() {
        ExtensionPoint.unregister(recorder);
    }

    @Test
    public void aFinishedPageReachesTheEngine() {
        ShadowWebView web = open("nx1");
        WebViewClient client = web.getWebViewClient();
        // Start is reported before finish, in the order a real load would follow.
        client.onPageStarted(null, URL, null);
        client.onPageFinished(null, URL);
        // Idling the main looper runs work posted by the client, so the recorder has the context
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one context is expected, so a duplicate finish report would fail this test.
        assertEquals(1, finished.size());
        assertEquals(URL, finished.get(0).url);
        assertEquals("back", finished.get(0).backBehavior);
    }

    @Test
    public void aFailedLoadShowsTheErrorPage() {
        ShadowWebView web = open("nx2");
        // This uses the older onReceivedError overload: an int error code, a description and the
        // failing URL.
        web.getWebViewClient().onReceivedError(null, -2, "host lookup", URL);

        // The error page is loaded with the failing URL as its base URL.
        ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
        assertEquals(URL, page.baseUrl);
        // The HTML must contain the message, the code and a location.replace script pointing back
        // to the URL. The data is passed as the assert message to show it on failure.
        assertTrue(page.data, page.data.contains("Page failed to load") && page.data.contains("-2")
                && page.data.contains("location.replace('" + URL + "')"));
    }
}
