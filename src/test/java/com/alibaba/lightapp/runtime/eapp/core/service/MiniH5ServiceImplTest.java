/*
 * Asks the container's mini page service for a page of app weex1 whose parameters request a weex
 * render, and checks what comes back. The page renders in the web view instead, and its url gains
 * a __pageId__ parameter after the fragment's own query. The page parameter holds that fragment,
 * and the app record written to the test server is merged into the start parameters.
 */
package com.alibaba.lightapp.runtime.eapp.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.taurus.server.MiniAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taurus.Await;

/** Mini app pages made through the container's mini page service. */
@RunWith(RobolectricTestRunner.class)
public class MiniH5ServiceImplTest {

    @Test
    public void aNativePageFallsBackToTheWebViewWithAPageIdAndAsksTheAppsRecord() throws Exception {
        // The record stored here for weex1 is the source of the appName that the merged start
        // parameters answer at the end.
        MiniAppServer.getInstance().writeAppInfo("weex1", "Sales", "https://example.org/sales.png");
        MiniH5Service service = (MiniH5Service) H5Utils.findServiceByInterface(MiniH5Service.class.getName());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("appId", "weex1");
        // The route and its query sit after the #, so the page id has to be added inside the
        // fragment and not to the url's own query.
        params.putString("url", "https://example.org/index.html#pages/a/a?x=1");
        params.putString("bundle_page_render", "weex");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);

        H5Page page = service.createPage(screen, screen, bundle);

        assertEquals("webview", page.getParams().getString("bundle_page_render"));
        String url = page.getParams().getString("url");
        // The fragment already carries the query x=1, so the page id is joined with & and the rest
        // of the url is kept as given.
        assertTrue(url, url.startsWith("https://example.org/index.html#pages/a/a?x=1&__pageId__="));
        // The page parameter is everything after the #, page id included, for example
        // pages/a/a?x=1&__pageId__= followed by the id.
        assertEquals(url.substring(url.indexOf('#') + 1), page.getParams().getString("page"));
        // the app's record, asked of the server for the page, names the app in its start parameters
        assertEquals("Sales", Await.await(() -> MiniAppUtil.mergeAppConfigInfo(params).getString("appName")));
    }
}
