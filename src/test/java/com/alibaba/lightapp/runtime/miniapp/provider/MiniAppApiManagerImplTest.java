package com.alibaba.lightapp.runtime.miniapp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's JS API calls against its app's permission file, held in the container's API manager. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppApiManagerImplTest {

    static class Reply implements H5BridgeContext {
        JSONObject result;
        int error;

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

    private static H5Service container() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    private static Reply send(H5Page page, String action) {
        Reply reply = new Reply();
        container().sendEvent(new H5Event.Builder().action(action).target(page).build(), reply);
        return reply;
    }

    @Test
    public void callsOutsideTheAppsWhiteListAreRefused() {
        MiniAppApiManagerImpl manager = (MiniAppApiManagerImpl) container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        manager.putJson("perm1", JSON.parseObject("{\"JSAPI_List\":[\"getUtdid\"],"
                + "\"OpenApp_List\":[{\"appId\":\"other\",\"bizType\":\"2\"}]}"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("appId", "perm1");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Page page = container().createPage(screen, bundle);

        assertNotNull(send(page, "getUtdid").result.getString("utdid"));
        Reply refused = send(page, "getSystemInfo");
        assertNull(refused.result);
        assertEquals(H5Event.Error.FORBIDDEN.getCode(), refused.error);
        assertEquals(H5Event.Error.NOT_FOUND.getCode(), send(page, "noSuchApi").error);
        assertEquals("other", manager.getOpenAppList("perm1").get(0).getString("appId"));

        manager.clear("perm1");
        assertNotNull(send(page, "getSystemInfo").result);
    }
}
