/*
 * Robolectric tests for the mini app runtime services, each using in-process fakes. PageBridge
 * opens a page, lets a test call a JS API, and returns the JavaScript answer for a callback id.
 * MiniAppServer holds the app metadata that the service proxies built from ModuleManifest query.
 * Other tests drive the share sheet, the title bar's about item, the embedded web view proxy and
 * the activity result manager. They check the clipboard text, the started intents, the loaded URL,
 * the evaluated JavaScript and the delivered result code.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageDownloadRequest;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageDownloadResult;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverDevelopPackageIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppMetaDataQueryModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppPackageModel;
import com.alibaba.lightapp.runtime.module.ModuleManifest;
import com.alibaba.lightapp.runtime.module.plugin.runtime.TitleBarMenuClickPlugin;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.taurus.server.MiniAppServer;
import com.alibaba.taurus.web.core.activity.TinyAboutMenuActivity;
import com.alibaba.taurus.web.kit.widget.share.H5ShareActionSheetFragment;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiniAppServicesTest {

    @Test
    public void pageCallsJsApiThroughBridge() throws Exception {
        PageBridge page = new PageBridge("https://example.org/app1");
        // The callback id cb1 tags the answer so that page.answer can fetch it.
        page.bridge.exec("taurus.common", "getEnv", "{}", "cb1");
        String js = page.answer("cb1");
        assertNotNull(js);
        // The answer has status OK and the appId app1, which comes from the page URL's path.
        assertTrue(js.contains("\"OK\""));
        assertTrue(js.contains("\"appId\":\"app1\""));

        page.bridge.exec("taurus.common", "noSuchAction", "{}", "cb2");
        js = page.answer("cb2");
        assertTrue(js.contains("\"ERROR\""));
        // An unknown action is answered with status ERROR and code 1.
        assertTrue(js.contains("\"1\""));
    }

    @Test
    public void miniAppServiceAsksTheServer() throws Exception {
        MiniAppServer.getInstance().writeApp("m1", "1.0.2", "https://cdn.example/m1.zip");
        // m1 is written and authorized before any proxy queries it.
        MiniAppServer.getInstance().authorize("m1");
        // Proxies are built from builders registered in ModuleManifest's map, keyed by the service
        // interface.
        MiniAppIService service = (MiniAppIService) ModuleManifest.getsProxyBuilderMap().get(MiniAppIService.class).build();

        MiniAppMetaDataQueryModel query = new MiniAppMetaDataQueryModel();
        query.miniAppId = "m1";
        AtomicReference<MiniAppPackageModel> meta = new AtomicReference<>();
        service.getMiniAppMetaData(Collections.singletonList(query), new ResultCallback<MiniAppPackageModel>() {
            @Override
            public void onSuccess(MiniAppPackageModel data) {
                meta.set(data);
            }
        });
        // await(meta::get) polls until the callback has stored the model; the first package
        // carries the version written above, 1.0.2.
        assertEquals("1.0.2", await(meta::get).packages.get(0).version);

        MiniAppAriverDevelopPackageIService dev = (MiniAppAriverDevelopPackageIService)
                ModuleManifest.getsProxyBuilderMap().get(MiniAppAriverDevelopPackageIService.class).build();
        MiniAppAriverDevelopPackageDownloadRequest req = new MiniAppAriverDevelopPackageDownloadRequest();
        req.miniAppId = "m1";
        req.version = "1.1.0-dev";
        AtomicReference<MiniAppAriverDevelopPackageDownloadResult> pkg = new AtomicReference<>();
        dev.getPackage(req, new DataCallback<MiniAppAriverDevelopPackageDownloadResult>() {
            @Override
            public void onSuccess(MiniAppAriverDevelopPackageDownloadResult data) {
                pkg.set(data);
            }
        });
        // The develop package URL is the app's package URL with dev= and the requested version
        // appended.
        assertEquals("https://cdn.example/m1.zip?dev=1.1.0-dev", await(pkg::get).packageUrl);
        // req is reused with an unknown id and must end in onException, which is the only callback
        // overridden here.
        req.miniAppId = "unknown";
        AtomicReference<String> failure = new AtomicReference<>();
        dev.getPackage(req, new DataCallback<MiniAppAriverDevelopPackageDownloadResult>() {
            @Override
            public void onException(String code, String reason) {
                failure.set(reason);
            }
        });
        assertNotNull("an unknown app's package is refused to the caller", await(failure::get));

        AtomicReference<String> allowed = new AtomicReference<>();
        // Version 1.0.3 with an empty list is allowed for the authorized app m1.
        service.checkPermission4TmpVersion("m1", "1.0.3", Collections.emptyList(), new DataCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                allowed.set("yes");
            }
        });
        assertEquals("yes", await(allowed::get));
    }

    @Test
    public void shareSheetCopiesThePageLink() throws Exception {
        CommonWebViewActivity screen = new PageBridge("https://example.org/app2").screen;
        // Menu item 1 opens the share sheet; idling the main looper runs the posted work, so the
        // fragment is attached before it is looked up by tag.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        H5ShareActionSheetFragment sheet = (H5ShareActionSheetFragment) screen.getSupportFragmentManager().findFragmentByTag("shareFragment");
        assertNotNull(sheet);
        View copy = sheet.getView().findViewById(R.id.share_action_copy);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the page URL on the clipboard.
        assertEquals("https://example.org/app2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void titleBarAboutOpensMiniAppInfo() {
        // appId and appName reappear as the intent extras appId and title.
        Bundle params = new Bundle();
        params.putString("appId", "m9");
        params.putString("appName", "Expenses");
        ((TitleBarMenuClickPlugin) ModuleManifest.getsProxyBuilderMap().get(TitleBarMenuClickPlugin.class).build())
                .toMiniAppInfoActivity(params);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TinyAboutMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m9", intent.getStringExtra("appId"));
        assertEquals("Expenses", intent.getStringExtra("title"));
    }

    @Test
    public void webViewProxyLoadsAndDispatchesEvents() {
        // initLayout hands its built view to the callback before returning, so laid is set
        // immediately after the call.
        ServiceInterface proxy = ServiceLocator.get(ServiceInterface.class);
        AtomicReference<View> laid = new AtomicReference<>();
        proxy.initLayout(RuntimeEnvironment.getApplication(), laid::set);
        assertNotNull(laid.get());
        proxy.loadUrl("https://example.org/embedded");
        // The web view is the first child of the layout.
        WebView web = (WebView) ((ViewGroup) laid.get()).getChildAt(0);
        assertEquals("https://example.org/embedded", shadowOf(web).getLastLoadedUrl());
        // handleEvent evaluates JavaScript that names the event, here refresh.
        proxy.handleEvent("p1", "refresh", null, null);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"refresh\""));
    }

    @Test
    public void screenResultReachesTheWaitingPage() {
        AtomicReference<Integer> got = new AtomicReference<>();
        // The listener is registered under request code 42, the same code the activity uses below.
        H5ActivityResultManager.getInstance().put(42, (requestCode, resultCode, data) -> got.set(resultCode));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/pick");
        org.robolectric.android.controller.ActivityController<CommonWebViewActivity> c =
                Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        c.get().startActivityForResult(new Intent("pick"), 42);
        // The shadow delivers RESULT_OK for request 42, and the activity must pass it on to the
        // manager's listener.
        shadowOf(c.get()).receiveResult(new Intent("pick"), android.app.Activity.RESULT_OK, new Intent());
        assertEquals(Integer.valueOf(android.app.Activity.RESULT_OK), got.get());
    }
}
