/*
 * Checks the permission gate on JS API calls: the container's MiniAppApiManagerImpl gets a
 * permission JSON per app id through putJson, and pages of that app send actions through
 * MiniAppPluginsTest.send. Listed APIs answer, while unlisted known ones fail with FORBIDDEN and
 * no result, and unknown ones fail with NOT_FOUND. A pluginId in the param cannot pull in another
 * id's list, and uploadFile is also limited to the hosts in the allowed-domain list. Each test
 * uses its own app id.
 */
package com.alibaba.lightapp.runtime.miniapp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.MiniAppPluginsTest;
import com.alibaba.lightapp.runtime.miniapp.MiniAppPluginsTest.Reply;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taurus.Await;

/** A page's JS API calls against its app's permission file, held in the container's API manager. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppApiManagerImplTest {

    /**
     * Sends an action with an empty param.
     */
    private static Reply send(H5Page page, String action) {
        return MiniAppPluginsTest.send(page, action, new JSONObject());
    }

    @Test
    public void callsOutsideTheAppsWhiteListAreRefused() {
        // The manager is looked up under the H5ApiManager name and cast, so the test fails if
        // another implementation is registered.
        MiniAppApiManagerImpl manager = (MiniAppApiManagerImpl) MiniAppPluginsTest.container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        // JSAPI_List whitelists only getUtdid, and OpenApp_List is kept as a list of objects that
        // getOpenAppList reads back.
        manager.putJson("perm1", JSON.parseObject("{\"JSAPI_List\":[\"getUtdid\"],"
                + "\"OpenApp_List\":[{\"appId\":\"other\",\"bizType\":\"2\"}]}"));
        H5Page page = MiniAppPluginsTest.page("perm1");

        assertNotNull(send(page, "getUtdid").result.getString("utdid"));
        Reply refused = send(page, "getSystemInfo");
        // A refused call carries no result at all, only the error code.
        assertNull(refused.result);
        assertEquals(H5Event.Error.FORBIDDEN.getCode(), refused.error);
        // An action nothing handles reports NOT_FOUND rather than FORBIDDEN, even though it is
        // also unlisted.
        assertEquals(H5Event.Error.NOT_FOUND.getCode(), send(page, "noSuchApi").error);
        assertEquals("other", manager.getOpenAppList("perm1").get(0).getString("appId"));

        // After clear the app has no permission file, and getSystemInfo succeeds again, so a
        // missing file means no restriction.
        manager.clear("perm1");
        assertNotNull(send(page, "getSystemInfo").result);
    }

    @Test
    public void aPageCannotBorrowTheListsOfAPluginItsAppDoesNotUse() {
        MiniAppApiManagerImpl manager = (MiniAppApiManagerImpl) MiniAppPluginsTest.container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        manager.putJson("perm2", JSON.parseObject("{\"JSAPI_List\":[\"getUtdid\"]}"));
        manager.putJson("wide", JSON.parseObject("{\"JSAPI_List\":[\"getSystemInfo\"]}"));
        // pluginId "wide" names a list that allows getSystemInfo, but the call comes from a perm2
        // page, so it must still be refused.
        Reply refused = MiniAppPluginsTest.send(MiniAppPluginsTest.page("perm2"), "getSystemInfo",
                new JSONObject().fluentPut("pluginId", "wide"));
        assertEquals(H5Event.Error.FORBIDDEN.getCode(), refused.error);
    }

    @Test
    public void uploadsGoOnlyToTheListedDomains() throws InterruptedException {
        MiniAppApiManagerImpl manager = (MiniAppApiManagerImpl) MiniAppPluginsTest.container().getProviderManager()
                .getProvider(H5ApiManager.class.getName());
        // uploadFile is whitelisted, and the allowed-domain key limits requests to the host
        // example.org.
        manager.putJson("net1", JSON.parseObject("{\"JSAPI_List\":[\"uploadFile\"],"
                + "\"JSAPI_SP_Config_httpRequest_allowedDomain\":[\"example.org\"]}"));
        H5Page page = MiniAppPluginsTest.page("net1");
        JSONObject param = new JSONObject().fluentPut("name", "file").fluentPut("url", "https://example.org/up");

        // a listed host reaches the upload, which finds no file
        Reply listed = MiniAppPluginsTest.send(page, "uploadFile", param);
        // The reply arrives later, so this waits until an error code is set.
        Await.await(() -> listed.error != 0 ? listed : null);
        // INVALID_PARAM shows the call passed the domain check and failed only because there is no
        // file.
        assertEquals(H5Event.Error.INVALID_PARAM.getCode(), listed.error);

        // This host begins with the listed name but is a different host, so it must not pass the
        // check.
        param.put("url", "https://example.org.cn/up");
        Reply unlisted = MiniAppPluginsTest.send(page, "uploadFile", param);
        Await.await(() -> unlisted.error != 0 ? unlisted : null);
        assertEquals("example.org.cn is not listed", H5Event.Error.FORBIDDEN.getCode(), unlisted.error);
    }
}
