/*
 * Tests more actions of the mini-app bridge, each sent by a page's script, together with the
 * widget plugin's package lookup. Each test first writes its data into the taurus test servers,
 * the user service or the config service. It then opens a screen with open or
 * MiniAppPluginsTest.page and sends actions to the page on top. Replies are read straight from the
 * Reply, or awaited through render or MiniAppPluginsTest.await when the action answers later. Some
 * actions are also sent as worker events to show they are refused off the page's bridge.
 */
package com.alibaba.lightapp.runtime.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadRequest;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadResult;
import com.alibaba.lightapp.runtime.miniapp.MiniAppPluginsTest.Reply;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppMainComponentActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.module.ModuleManifest;
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetResourcePlugin;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.taurus.server.MiniAppServer;
import com.alibaba.taurus.server.UserDataOpenServer;
import com.alibaba.wukong.user.UserService;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppLaunchPathStatusManager;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taurus.Await;

/** Mini-app session and bridge actions, sent by a page of a mini-app screen. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPluginsMoreTest {

    static <T extends Activity> T open(Class<T> screen, String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("appId", appId).putExtra("url", "https://m.example.org/" + appId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Actions in these tests go to whatever page is on top of the shared container at the moment
     * of the call, so the order in which screens and pages are made decides the target.
     */
    static H5Page top() {
        return MiniAppPluginsTest.container().getTopH5Page();
    }

    @Test
    public void tabBarActionsGoToTheAppsInstance() {
        open(MiniappActivity.class, "tab1");
        JSONArray items = new JSONArray();
        items.add(new JSONObject().fluentPut("pagePath", "pages/a"));
        items.add(new JSONObject().fluentPut("pagePath", "pages/b"));
        // The two tab items are set before any switchTab, because switchTab is checked against
        // these paths.
        assertTrue(MiniAppPluginsTest.send(top(), "setTabBar", new JSONObject().fluentPut("items", items))
                .result.getBooleanValue("success"));
        assertTrue(MiniAppPluginsTest.send(top(), "switchTab", new JSONObject().fluentPut("url", "pages/b"))
                .result.getBooleanValue("success"));
        // pages/x is not among the items set above, so switchTab answers error code 2 instead of a
        // result.
        assertEquals(2, MiniAppPluginsTest.send(top(), "switchTab", new JSONObject().fluentPut("url", "pages/x")).error);
    }

    @Test
    public void popToClosesThePagesAboveTheTarget() {
        MiniAppMainComponentActivity screen = open(MiniAppMainComponentActivity.class, "pop1");
        H5Page first = top();
        // Pushes pages b and c onto the session of the screen's first page, giving three pages in
        // that session.
        for (String path : new String[]{"b", "c"}) {
            H5Bundle bundle = new H5Bundle();
            bundle.getParams().putString("appId", "pop1");
            bundle.getParams().putString("url", "https://m.example.org/" + path);
            MiniAppPluginsTest.container().createPage(screen, bundle);
        }
        H5SessionImpl session = (H5SessionImpl) first.getSession();
        // A url that matches no page in the session fails with error 10, and the size check that
        // follows shows nothing was popped.
        assertEquals(10, MiniAppPluginsTest.send(top(), "popTo",
                new JSONObject().fluentPut("url", "https://m.example.org/none")).error);
        assertEquals(3, session.getPages().size());

        // The target is the first page's own url, so the pages above it close, leaving one, and
        // the data string is stored in the session.
        Reply reply = MiniAppPluginsTest.send(top(), "popTo", new JSONObject()
                .fluentPut("url", "https://m.example.org/pop1").fluentPut("data", "back"));
        // No result without an error key reached the reply, because result is only set by such a
        // payload.
        assertNull(reply.result);
        assertEquals(1, session.getPages().size());
        assertEquals(first, session.getPages().peek());
        assertEquals("back", session.getData().get("h5_session_pop_param"));
    }

    @Test
    public void ddExecRunsTheCallInTheAppsPluginManager() throws InterruptedException {
        open(MiniappActivity.class, "nuva1");
        JSONObject call = new JSONObject().fluentPut("serviceName", "internal.security").fluentPut("actionName", "asgCheck");
        // ddExec answers asynchronously, so the reply is awaited before its content, which must
        // name methodDE, is read.
        Reply reply = MiniAppPluginsTest.send(top(), "ddExec", call);
        assertNotNull(MiniAppPluginsTest.await(reply));
        assertTrue(reply.result.getBooleanValue("success"));
        assertTrue(reply.result.getString("content"), reply.result.getString("content").contains("methodDE"));

        // An unknown service still gets an answer, but with success false rather than an error
        // code.
        Reply bad = MiniAppPluginsTest.send(top(), "ddExec", new JSONObject().fluentPut("serviceName", "internal.nosuch")
                .fluentPut("actionName", "go"));
        assertFalse(MiniAppPluginsTest.await(bad).getBooleanValue("success"));
        // webDdExec sent from this mini-app page with no parameters answers error 10001.
        assertEquals(10001, MiniAppPluginsTest.send(top(), "webDdExec", new JSONObject()).error);
    }

    @Test
    public void ddExecAppTakesTheSameWayOnAPageWithoutItsScreen() throws InterruptedException {
        // The mini-app instance for nuva2 is created against a plain activity, and the page is
        // made from the same options, so the page has no mini-app screen behind it.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        android.os.Bundle options = new android.os.Bundle();
        options.putString("appId", "nuva2");
        MiniAppInstanceManager.getInstance().getMiniAppInstance(plain, options);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(options);
        H5Page page = MiniAppPluginsTest.container().createPage(plain, bundle);
        Reply reply = MiniAppPluginsTest.send(page, "ddExecApp",
                new JSONObject().fluentPut("serviceName", "internal.security").fluentPut("actionName", "asgCheck"));
        assertTrue(MiniAppPluginsTest.await(reply).getBooleanValue("success"));

        // A fresh bundle is used for appId unknown, which has no instance made for it; its
        // ddExecApp call answers error 10002.
        bundle = new H5Bundle();
        bundle.getParams().putString("appId", "unknown");
        Reply none = MiniAppPluginsTest.send(MiniAppPluginsTest.container().createPage(plain, bundle), "ddExecApp",
                new JSONObject().fluentPut("serviceName", "internal.security").fluentPut("actionName", "asgCheck"));
        assertEquals(10002, none.error);
    }

    /**
     * Sends an action and returns its answer payload once it arrives; used for actions that reply
     * after send has returned.
     */
    static JSONObject render(H5Page page, String action, JSONObject param) throws InterruptedException {
        return MiniAppPluginsTest.await(MiniAppPluginsTest.send(page, action, param));
    }

    @Test
    public void openDataMapsTheAppsIdsToProfilesForTheRenderOnly() throws InterruptedException {
        UserProfileObject user = new UserProfileObject();
        user.uid = 7001;
        user.nick = "Ann";
        user.avatarMediaId = "@ann";
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.corpId = "corp1";
        org.staffId = "s1";
        user.orgEmployees = java.util.Collections.singletonList(org);
        UserService.getInstance().putProfile(user);
        H5Page page = MiniAppPluginsTest.page("od1");
        // The open id that app od1 sees for uid 7001; getUserOpenData must map it back to the
        // profile put into the user service.
        String openId = UserDataOpenServer.getInstance().openId("od1", 7001);

        JSONArray ids = new JSONArray();
        ids.add(openId);
        // bogus has no mapping, yet it still gets an entry that echoes its id with a non-empty
        // errorMessage, so the answer keeps both inputs in their order.
        ids.add("bogus");
        JSONObject result = render(page, "getUserOpenData", new JSONObject().fluentPut("userIds", ids));
        assertTrue(result.getBooleanValue("success"));
        JSONArray data = result.getJSONArray("data");
        assertEquals(2, data.size());
        assertEquals(openId, data.getJSONObject(0).getString("userId"));
        assertEquals("Ann", data.getJSONObject(0).getString("nickName"));
        assertEquals("@ann", data.getJSONObject(0).getString("avatar"));
        assertEquals("bogus", data.getJSONObject(1).getString("userId"));
        assertFalse(data.getJSONObject(1).getString("errorMessage").isEmpty());

        JSONArray staff = new JSONArray();
        staff.add("s1");
        // With corpId given, the ids are read as staff ids of that corp: s1 resolves through the
        // org employee record of the same profile.
        result = render(page, "getUserOpenData", new JSONObject().fluentPut("userIds", staff).fluentPut("corpId", "corp1"));
        assertEquals("s1", result.getJSONArray("data").getJSONObject(0).getString("userId"));
        assertEquals("Ann", result.getJSONArray("data").getJSONObject(0).getString("nickName"));

        JSONArray uids = new JSONArray();
        uids.add("7001");
        // getUserProfileByUids takes plain uids as strings; even with onlyCache set, the profile
        // put into the user service is found.
        result = render(page, "getUserProfileByUids", new JSONObject().fluentPut("userIds", uids).fluentPut("onlyCache", true));
        assertEquals("Ann", result.getJSONArray("data").getJSONObject(0).getString("nickName"));

        // The same call sent as a worker event instead of through the page's bridge is refused
        // with error 60001.
        assertEquals(60001, MiniAppPluginsTest.worker(page, "getUserOpenData", new JSONObject().fluentPut("userIds", ids)).error);
    }

    @Test
    public void getUserFaceAnswersTheMembersFaceRecord() throws InterruptedException {
        UserProfileObject user = new UserProfileObject();
        user.uid = 7002;
        user.nick = "Bo";
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.corpId = "corp2";
        org.staffId = "s2";
        user.orgEmployees = java.util.Collections.singletonList(org);
        UserService.getInstance().putProfile(user);
        H5Page page = MiniAppPluginsTest.page("face1");
        JSONObject param = new JSONObject().fluentPut("corpId", "corp2").fluentPut("userId", "s2");

        // Before any face is recorded, hasFace is false, yet the user's name is still answered
        // from the profile.
        JSONObject result = render(page, "getUserFace", param);
        assertFalse(result.getBooleanValue("hasFace"));
        assertEquals("Bo", result.getString("userName"));
        // Once a face url is recorded for corp2 and s2, the same call answers hasFace true and
        // that url.
        UserDataOpenServer.getInstance().recordFace("corp2", "s2", "https://face.example.org/s2.jpg");
        result = render(page, "getUserFace", param);
        assertTrue(result.getBooleanValue("hasFace"));
        assertEquals("https://face.example.org/s2.jpg", result.getString("faceUrl"));
        // As for open data, the worker path is refused with 60001.
        assertEquals(60001, MiniAppPluginsTest.worker(page, "getUserFace", param).error);
    }

    @Test
    public void theDebugPanelGoesUnderTheOtherAppsAndGetsTheirConsoleLines() throws InterruptedException {
        // A page of app dbg1 is opened first, and the debug panel app's screen is opened on top of
        // it.
        MiniAppPluginsTest.page("dbg1");
        open(MiniappActivity.class, "<VCONSOLE_APP_ID>");
        H5Page panel = top();
        assertTrue(MiniAppPluginsTest.send(panel, "shouldShowConsoleBtn", new JSONObject()).result.getBooleanValue("show"));
        // the debug panel's session goes under the other app's
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("session_<VCONSOLE_APP_ID>", MiniAppPluginsTest.container().getSessions().get(0).getId());
        // page opens a fresh dbg1 screen and sends from its top page; the log line must then
        // appear as a script run in the panel's web view, carrying both content and type.
        MiniAppPluginsTest.send(MiniAppPluginsTest.page("dbg1"), "tinyDebugConsole",
                new JSONObject().fluentPut("type", "log").fluentPut("content", "hello"));
        String line = MiniAppPluginsTest.awaitJs(panel, "onTinyDebugConsole");
        assertNotNull(line);
        assertTrue(line, line.contains("\"content\":\"hello\"") && line.contains("\"type\":\"log\""));
    }

    @Test
    public void appPerfEventsRecordTheLaunchStages() {
        H5Page page = MiniAppPluginsTest.page("perf1");
        MiniAppLaunchPathStatusManager stages = MiniAppLaunchPathStatusManager.getInstance();
        assertTrue(MiniAppPluginsTest.send(page, "onAppPerfEvent", new JSONObject().fluentPut("state", "firstRender"))
                .result.getBooleanValue("success"));
        // firstRender is kept as the first common perf event of app perf1, as a pair whose first
        // element is the state.
        assertEquals("firstRender", stages.getCommonPerfEvents("perf1").get(0).first);
        MiniAppPluginsTest.send(page, "onAppPerfEvent", new JSONObject().fluentPut("state", "renderFrameworkLoaded"));
        // renderFrameworkLoaded records a timestamp no earlier than the page's creation time and
        // leaves the common event list empty.
        assertTrue(stages.getRenderFrameworkTimestamp("perf1") >= page.getPageData().getCreate());
        assertTrue(stages.getCommonPerfEvents("perf1").isEmpty());
        assertTrue(MiniAppPluginsTest.send(page, "onAppPerfEvent", new JSONObject().fluentPut("state", "appLoaded"))
                .result.getBooleanValue("success"));
    }

    @Test
    public void openAppOpensOnlyListedAppsByTheirLink() throws InterruptedException {
        JSONArray list = new JSONArray();
        // The permission record lists t1 with a link template whose $PAGE$ placeholder takes the
        // openPage value.
        list.add(new JSONObject().fluentPut("appId", "t1").fluentPut("bizType", "4")
                .fluentPut("linkUrl", "https://m.example.org/t1?page=$PAGE$"));
        // JSAPI_List grants openApp to opener1, and OpenApp_List limits which apps that call may
        // open and how.
        MiniAppServer.getInstance().writeApiPermission("opener1", new JSONObject().fluentPut("OpenApp_List", list)
                .fluentPut("JSAPI_List", new JSONArray(java.util.Collections.singletonList("openApp"))));
        MiniappActivity screen = open(MiniappActivity.class, "opener1");
        H5ApiManager permissions = (H5ApiManager) MiniAppPluginsTest.container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        // Waits until the permission file of opener1 is held for the top page, since openApp is
        // checked against it; the supplier answers null until then.
        Await.await(() -> permissions.hasPermissionFile("opener1", top()) ? true : null);

        Reply reply = MiniAppPluginsTest.send(top(), "openApp", new JSONObject().fluentPut("appId", "t1").fluentPut("openPage", "pages/a b"));
        // The main looper is idled again so the answer and the started activity are recorded
        // before they are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(reply.result.getBooleanValue("success"));
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // openPage is URL-encoded into the template: in pages/a b the slash becomes %2F and the
        // space %20, giving page=pages%2Fa%20b.
        assertEquals("https://m.example.org/t1?page=pages%2Fa%20b", next.getStringExtra("url"));

        // t2 is not in OpenApp_List, so openApp fails with error 50001.
        assertEquals(50001, MiniAppPluginsTest.send(top(), "openApp", new JSONObject().fluentPut("appId", "t2")).error);
    }

    @Test
    public void openAppOpensAnIsvAppUnderTheChosenOrg() throws InterruptedException {
        taurus.LoginManager.getInstance().login("43", "t1");
        UserProfileObject user = new UserProfileObject();
        user.uid = 43;
        user.orgEmployees = new java.util.ArrayList<>();
        // The logged-in user, uid 43, belongs to orgs 101 to 103, whose corpIds are corp101 to
        // corp103.
        for (long orgId = 101; orgId <= 103; orgId++) {
            OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
            org.orgId = orgId;
            org.corpId = "corp" + orgId;
            user.orgEmployees.add(org);
        }
        UserService.getInstance().putProfile(user);
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        // The config lists all three orgs for miniAppId isv1, the id the t3 entry below points to.
        config.put("oa", "mini_app_orgs_isv1", "101,102,103");
        // org 101 has no name, so the dialog shows only B and C
        config.put("oa", "org_name_102", "B");
        config.put("oa", "org_name_103", "C");
        JSONArray list = new JSONArray();
        // This entry, with bizType 1 and a $CORPID$ template, leads to an org choice dialog before
        // the link is opened.
        list.add(new JSONObject().fluentPut("appId", "t3").fluentPut("bizType", "1").fluentPut("miniAppId", "isv1")
                .fluentPut("linkUrl", "https://m.example.org/t3?corpId=$CORPID$"));
        MiniAppServer.getInstance().writeApiPermission("opener2", new JSONObject().fluentPut("OpenApp_List", list)
                .fluentPut("JSAPI_List", new JSONArray(java.util.Collections.singletonList("openApp"))));
        MiniappActivity screen = open(MiniappActivity.class, "opener2");
        H5ApiManager permissions = (H5ApiManager) MiniAppPluginsTest.container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        Await.await(() -> permissions.hasPermissionFile("opener2", top()) ? true : null);

        Reply reply = MiniAppPluginsTest.send(top(), "openApp", new JSONObject().fluentPut("appId", "t3"));
        android.app.AlertDialog dialog = Await.dialog();
        // The list shows B then C, so item 1 is C, org 103, and the link gets corp103; the
        // positive button then confirms the choice.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MiniAppPluginsTest.await(reply).getBooleanValue("success"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://m.example.org/t3?corpId=corp103", next.getStringExtra("url"));
    }

    @Test
    public void exitAppClosesTheMiniAppScreenOnce() {
        MiniappActivity screen = open(MiniappActivity.class, "exit1");
        Reply reply = MiniAppPluginsTest.send(top(), "exitApp", new JSONObject());
        assertTrue(reply.result.getBooleanValue("success"));
        assertEquals(0, reply.error);
        // A single exitApp answers success with no error code, and the mini-app screen is
        // finishing.
        assertTrue(screen.isFinishing());
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("appId", "exit2");
        // A page made on a plain activity has no mini-app screen to close, so exitApp answers
        // 10001.
        H5Page plain = MiniAppPluginsTest.container().createPage(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        assertEquals(10001, MiniAppPluginsTest.send(plain, "exitApp", new JSONObject()).error);
    }

    @Test
    public void pluginPackagesAreTheLastVersionsWrittenToTheServer() throws InterruptedException {
        // Two versions of wp1 are written; the lookup must answer only the later one, 1.1.0, with
        // its own package url.
        MiniAppServer.getInstance().writePlugin("wp1", "1.0.0", "https://cdn.example.org/wp1-1.zip");
        MiniAppServer.getInstance().writePlugin("wp1", "1.1.0", "https://cdn.example.org/wp1-2.zip");
        MiniAppAriverPluginPackageDownloadRequest request = new MiniAppAriverPluginPackageDownloadRequest();
        // none has no package written, so two ids yield a single plugin in the answer.
        request.pluginIds = java.util.Arrays.asList("wp1", "none");
        java.util.concurrent.atomic.AtomicReference<MiniAppAriverPluginPackageDownloadResult> got =
                new java.util.concurrent.atomic.AtomicReference<>();
        ((MiniWidgetResourcePlugin) ModuleManifest.getsProxyBuilderMap().get(MiniWidgetResourcePlugin.class).build())
                .getPluginPackage(request, new taurus.ResultCallback<MiniAppAriverPluginPackageDownloadResult>() {
                    @Override
                    public void onSuccess(MiniAppAriverPluginPackageDownloadResult result) {
                        got.set(result);
                    }
                });
        // got::get answers null until onSuccess has run, so the wait ends with the result.
        java.util.List<MiniAppAriverPluginPackageDownloadResult.Plugin> plugins = Await.await(got::get).plugins;
        assertEquals(1, plugins.size());
        assertEquals("1.1.0", plugins.get(0).version);
        assertEquals("https://cdn.example.org/wp1-2.zip", plugins.get(0).packageUrl);
    }
}
