/*
 * Robolectric tests that drive the app's navigation, web-screen, event, staff-search and
 * page-preload services, each fetched from ServiceLocator. Most tests call a service and then read
 * the intent it started through nextStarted, checking the target screen and its extras. Some also
 * build the started CommonWebViewActivity to check the live screen. Tests share state through
 * singletons (Router, ConfigService values, SearchServer, LocalServer, H5ResourceCache), so a
 * value one test writes can still be there for another. Results that arrive later are read through
 * Await.await on a supplier that stays null until the value is set.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.cpic.LauncherActivity;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.server.LocalServer;
import com.alibaba.taurus.server.SearchServer;
import com.alibaba.taurus.web.core.WebActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Robolectric hands back the oldest started intent not yet read and removes it from its queue,
     * or null when nothing was started.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void navigationOpensWebAddressInWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.get(NavigationService.class).navigate(app, Uri.parse("https://example.org"));
        Intent intent = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org", intent.getStringExtra("url"));
    }

    @Test
    public void navigationRoutesPagePathToItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().register("/demo/page.html", LauncherActivity.class);
        Bundle extra = new Bundle();
        extra.putString("from", "test");
        // The test expects the query parameter id=7 to become a string extra, merged with the
        // extras from the passed Bundle.
        ServiceLocator.get(NavigationService.class).navigate(app, Uri.parse("taurus://app/demo/page.html?id=7"), extra);
        Intent intent = nextStarted();
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals("test", intent.getStringExtra("from"));

        // This path was never registered, so the test expects no screen to start and nextStarted
        // to give null.
        ServiceLocator.get(NavigationService.class).navigate(app, Uri.parse("taurus://app/none/page.html"));
        assertNull(nextStarted());
    }

    @Test
    public void webScreenShowsPageWithUrlRules() {
        // The test expects dd_full_screen=true to turn the title bar off and the hex text FF0000
        // to become the int 0xFF0000 (16711680). It also expects the orientation to be portrait,
        // although the URL does not name one.
        ServiceLocator.get(UrlHandler.class).openUrl("https://example.org/p?dd_full_screen=true&dd_nav_bgcolor=FF0000");
        Intent intent = nextStarted();
        assertFalse(intent.getBooleanExtra("showTitleBar", true));
        assertEquals(0xFF0000, intent.getIntExtra("titleBarColor", 0));
        assertEquals("portrait", intent.getStringExtra("orientation"));

        // setup() runs the activity through create, start and resume, so the action bar state and
        // the loaded URL can be read. The URL is expected back whole, query included.
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertFalse(screen.getActionBar().isShowing());
        assertEquals("https://example.org/p?dd_full_screen=true&dd_nav_bgcolor=FF0000", screen.getUrl());
    }

    @Test
    public void openAppUsesConfiguredAppIdMapping() {
        // The config value is a JSON map from old app ids to new ones; openApp("old") is expected
        // to put the mapped id "new1" into both the URL and the appId extra.
        ServiceLocator.get(ConfigService.class).put("app_config", "foundation_miniapp_ids", "{\"old\":\"new1\"}");
        ServiceLocator.get(UrlHandler.class).openApp("old");
        Intent intent = nextStarted();
        assertEquals("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=new1", intent.getStringExtra("url"));
        assertEquals("new1", intent.getStringExtra("appId"));
        assertTrue(intent.getBooleanExtra("mainTask", false));
    }

    @Test
    public void eventsReachOnlyOpenPagesOfTheApp() {
        // Holds the last outcome: "ok" on success, otherwise the error code, so one reference
        // checks both calls.
        AtomicReference<String> error = new AtomicReference<>();
        EventCallback callback = new EventCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                error.set("ok");
            }

            @Override
            public void onError(String code, String msg) {
                error.set(code);
            }
        };
        UrlHandler web = ServiceLocator.get(UrlHandler.class);
        // No page of app9 is open yet, so the test expects error code 100002.
        web.sendEventToApps("app9", "refresh", new JSONObject(), callback);
        assertEquals("100002", error.get());

        // Opening a web screen whose appId extra is app9 gives the app an open page, so the second
        // send is expected to succeed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/app9").putExtra("appId", "app9");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web.sendEventToApps("app9", "refresh", new JSONObject(), callback);
        assertEquals("ok", error.get());
        // The WebView is expected to be the first child of the content view. The event is checked
        // by finding its quoted name in the last script the page ran.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"refresh\""));
    }

    @Test
    public void staffSearchAsksTheSearchServer() throws Exception {
        JSONObject doc = new JSONObject();
        doc.put("uid", "42");
        doc.put("name", "Ada Lovelace");
        doc.put("organizationCode", "org1");
        // Indexes one employee document; the lower-case query "lovelace" below is expected to
        // match the name "Ada Lovelace" anyway.
        SearchServer.getInstance().write("employee", doc);
        AtomicReference<StaffListModel> got = new AtomicReference<>();
        ServiceLocator.get(SearchService.class).searchStaff(new SearchRequest("lovelace"), new ResultCallback<StaffListModel>() {
            @Override
            public void onSuccess(StaffListModel data) {
                got.set(data);
            }
        });
        // The callback can come after searchStaff returns, so the test waits until got holds a
        // value before reading total and list.
        assertNotNull(Await.await(got::get));
        assertEquals(1, got.get().total);
        assertEquals("Ada Lovelace", got.get().list.get(0).name);
    }

    @Test
    public void webModuleStartCachesListedPageResources() throws Exception {
        LocalServer server = LocalServer.getInstance();
        // Serves the three bytes "PNG" as image/png at this path, so the test needs no network.
        server.route("/res/logo.png", r -> new LocalServer.Response(200, "PNG".getBytes(StandardCharsets.UTF_8), "image/png"));
        // ignoreCacheKeys=t is expected to leave t out of the cache key. That is why the t=5
        // address checked below counts as cached, while v still counts.
        String url = server.getBaseUrl() + "/res/logo.png?v=1&t=9&ignoreCacheKeys=t";
        ServiceLocator.get(ConfigService.class).put("app_config", "h5_preload_urls", "[\"" + url + "\"]");
        Map<String, Object> context = new HashMap<>();
        // WebActivator reads the application from the context map under its APPLICATION key.
        context.put(WebActivator.APPLICATION, RuntimeEnvironment.getApplication());
        new WebActivator().start(context);
        // The supplier returns null until the address is cached, so the wait ends only once
        // preloading has stored it.
        Await.await(() -> H5ResourceCache.isCached(url) ? Boolean.TRUE : null);
        assertTrue(H5ResourceCache.isCached(server.getBaseUrl() + "/res/logo.png?v=1&t=5&ignoreCacheKeys=t"));
        // try-with-resources closes the cached stream even when the assertion fails.
        try (InputStream in = H5ResourceCache.getResource(url)) {
            assertEquals("PNG", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
