/*
 * Exercises the page's "biz.telephone" actions against a local conference-call server that records
 * every placed call. Tests set up server or user state first, open a page, run an action with
 * bridge.exec and read its answer by callback id. Menu actions open a dialog found through
 * Await.dialog, and a click on one of its items decides the answer and any dial intent.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.taurus.server.TeleConfServer;
import com.alibaba.wukong.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import taurus.Await;

/** biz.telephone, called from a page through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class TelephoneTest {

    /**
     * Returns the most recent call the server recorded; it throws when no call has been recorded
     * yet.
     */
    private static TeleConfServer.Call lastCall() {
        java.util.List<TeleConfServer.Call> calls = TeleConfServer.getInstance().getCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void callResolvesStaffIdsToAFreeCall() throws Exception {
        // User 501 is employee "s1" of corp "corpT", so the call action can turn that staff id
        // into a uid.
        UserProfileObject user = new UserProfileObject();
        user.uid = 501;
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.corpId = "corpT";
        org.staffId = "s1";
        user.orgEmployees = Collections.singletonList(org);
        UserService.getInstance().putProfile(user);
        PageBridge page = new PageBridge("https://example.org/tel");

        page.bridge.exec("biz.telephone", "call", "{\"corpId\":\"corpT\",\"users\":[\"s1\"]}", "t1");
        String js = page.answer("t1");
        assertTrue(js, js.contains("\"OK\""));
        // The callee list is compared to a list with one Long, 501L, since callees hold uid
        // numbers.
        assertEquals(Collections.singletonList(501L), lastCall().callees);

        // A staff id with no matching employee must produce an error answer.
        page.bridge.exec("biz.telephone", "call", "{\"corpId\":\"corpT\",\"users\":[\"nobody\"]}", "t2");
        assertTrue(page.answer("t2").contains("\"ERROR\""));
    }

    @Test
    public void callMenuOffersTheBizCallAndDialsTheChosenPhoneCall() throws Exception {
        // Enables the biz number for the current user, which should add a "Biz call" entry to the
        // menu.
        TeleConfServer.getInstance().writeBizNumber(MainModuleInterface.getInterfaceImpl().getUid(), true);
        PageBridge page = new PageBridge("https://example.org/tel");

        page.bridge.exec("biz.telephone", "showCallMenu", "{\"phoneNumber\":\"10086\"}", "m1");
        AlertDialog dialog = Await.dialog();
        // The third menu entry is "Biz call".
        assertEquals("Biz call", shadowOf(dialog).getItems()[2].toString());
        // Clicks list position 1, which the answer reports as clickIndex 2: one more than the
        // position.
        shadowOf(dialog).clickOnItem(1);
        String js = page.answer("m1");
        assertTrue(js, js.contains("\"clickIndex\":2"));
        Intent dial = shadowOf(page.screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The chosen entry dials the number given in the request.
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void quickCallListPlacesTheChosenFreeCall() throws Exception {
        PageBridge page = new PageBridge("https://example.org/tel");

        page.bridge.exec("biz.telephone", "quickCallList", "{\"phoneNumber\":\"13800000001\",\"typeList\":[1,2]}", "q1");
        // Picks the first entry of the list built from typeList [1,2], which the answer reports as
        // callType 1.
        shadowOf(Await.dialog()).clickOnItem(0);
        String js = page.answer("q1");
        assertTrue(js, js.contains("\"callType\":1"));
        TeleConfServer.Call call = lastCall();
        assertTrue(js, js.contains(call.callId));
        // The callee is the user found or created for that mobile number.
        assertEquals(UserService.getInstance().getOrCreateByMobile("13800000001").uid, (long) call.callees.get(0));

        // A one-digit number with no type list must be answered with errorCode 2.
        page.bridge.exec("biz.telephone", "quickCallList", "{\"phoneNumber\":\"1\"}", "q2");
        assertTrue(page.answer("q2").contains("\"errorCode\":2"));
    }

    @Test
    public void checkBizCallAnswersWhetherTheCorpOpenedIt() throws Exception {
        // Only corpB opens the biz call, so corpC below must answer false.
        TeleConfServer.getInstance().openBizCall("corpB");
        PageBridge page = new PageBridge("https://example.org/tel");

        page.bridge.exec("biz.telephone", "checkBizCall", "{\"corpId\":\"corpB\"}", "b1");
        String js = page.answer("b1");
        assertNotNull(js);
        assertTrue(js, js.contains("\"isSupport\":true"));
        page.bridge.exec("biz.telephone", "checkBizCall", "{\"corpId\":\"corpC\"}", "b2");
        assertTrue(page.answer("b2").contains("\"isSupport\":false"));
    }
}
