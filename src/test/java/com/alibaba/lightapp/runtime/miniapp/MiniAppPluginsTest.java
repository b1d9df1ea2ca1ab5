package com.alibaba.lightapp.runtime.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.server.OpenAuthServer;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mini-app JS actions, sent by a page through the web container the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPluginsTest {

    /** Records the one reply of a call. */
    static class Reply implements H5BridgeContext {
        volatile JSONObject result;
        volatile int error;

        @Override
        public boolean sendBridgeResult(JSONObject r) {
            result = r;
            return true;
        }

        @Override
        public boolean sendError(int code, String message) {
            error = code;
            return true;
        }
    }

    static H5Service container() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    static H5Page page(String appId) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("appId", appId);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        return container().createPage(screen, bundle);
    }

    static Reply send(H5Page page, String action, JSONObject param) {
        Reply reply = new Reply();
        container().sendEvent(new H5Event.Builder().action(action).param(param).target(page).build(), reply);
        return reply;
    }

    @Test
    public void getUtdidAnswersTheInstallsId() {
        H5Page page = page("app1");
        String first = send(page, "getUtdid", new JSONObject()).result.getString("utdid");
        assertEquals(24, first.length());
        assertEquals(first, send(page("app2"), "getUtdid", new JSONObject()).result.getString("utdid"));
    }

    @Test
    public void internalResendsItsMethodWithItsArgs() {
        H5Page page = page("app1");
        JSONObject args = new JSONObject();
        args.put("showShareMenu", false);
        JSONObject param = new JSONObject();
        param.put("method", "setShowShareMenu");
        param.put("args", args);
        Reply reply = send(page, "internal", param);
        assertTrue(reply.result.getBooleanValue("success"));
        assertFalse(page.getParams().getBoolean("SHOW_SHARE_POP_MENU", true));

        param.put("method", "internal");
        assertEquals(2, send(page, "internal", param).error);
        assertEquals(2, send(page, "internal", new JSONObject()).error);
    }

    @Test
    public void menuActionsWriteThePageParams() {
        H5Page page = page("app1");
        send(page, "showBackHome", new JSONObject());
        assertTrue(page.getParams().getBoolean("SHOW_BACK_HOME"));
        send(page, "setShowShareMenu", new JSONObject());
        assertTrue(page.getParams().getBoolean("SHOW_SHARE_POP_MENU"));
        Reply reply = new Reply();
        container().sendEvent(new H5Event.Builder().action("hideShareMenu").build(), reply);
        assertEquals(3, reply.error);
    }

    @Test
    public void requestTemplateDataAnswersTheServersFormId() throws InterruptedException {
        JSONObject param = new JSONObject();
        param.put("codeType", 1);
        Reply reply = send(page("tpl1"), "requestTemplateData", param);
        for (int i = 0; i < 250 && reply.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(reply.result);
        String formId = reply.result.getString("formId");
        assertEquals(OpenAuthServer.getInstance().formIds("tpl1").get(0), formId);
        assertTrue(formId.startsWith("1_"));
    }

    @Test
    public void urlTitlesAreBlanked() {
        JSONObject param = new JSONObject();
        param.put("title", "https://example.org/a");
        send(page("app1"), "h5PageReceivedTitle", param);
        assertEquals("", param.getString("title"));
        param.put("title", "Home");
        send(page("app1"), "h5PageReceivedTitle", param);
        assertEquals("Home", param.getString("title"));
    }
}
