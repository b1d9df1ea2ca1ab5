/*
 * Exercises the page bridge's "biz.dtcalendar" actions through a PageBridge that opens a page with
 * its screen, web view and bridge. Each action is run with bridge.exec under a callback id, and
 * the script answered for that id is checked for status and fields. Actions that open another
 * screen are checked through the next started intent, looked up on the application first and then
 * on the screen.
 */
package com.alibaba.lightapp.runtime.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.alibaba.alimei.oauth.OAuthLoginActivity;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.lightapp.runtime.PageBridge;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taurus.DataCallback;
import taurus.Await;

/** The mail calendar settings bridge (biz.dtcalendar), called from a page. */
@RunWith(RobolectricTestRunner.class)
public class BizBridgeF1Test {
    private CommonWebViewActivity screen;
    private PageBridge page;
    private WebView web;
    private RuntimeJsBridge bridge;

    /**
     * Copies the page's screen, web view and bridge into fields so the tests and started() can
     * reach them.
     */
    private void openPage() {
        page = new PageBridge("https://example.org/page");
        screen = page.screen;
        web = page.web;
        bridge = page.bridge;
    }

    private String answer(String callbackId) throws InterruptedException {
        return page.answer(callbackId);
    }

    /**
     * The lambda returns null while no activity has been started, so await keeps looking until one
     * has.
     */
    private Intent started() throws InterruptedException {
        return Await.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null ? next : shadowOf(screen).getNextStartedActivity();
        });
    }

    @Test
    public void calendarSettingGivesTimeZoneAndAccount() throws Exception {
        openPage();
        // The default time zone is swapped in only around the call and its answer, and then put
        // back.
        java.util.TimeZone was = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        bridge.exec("biz.dtcalendar", "getTimeZone", "{}", "t1");
        String js = answer("t1");
        java.util.TimeZone.setDefault(was);
        // The answer must carry status OK, the zone's id and a displayTimeZone field.
        assertTrue(js, js.contains("\"OK\"") && js.contains("Tokyo") && js.contains("\"displayTimeZone\""));
        bridge.exec("biz.dtcalendar", "getCmailAccount", "{}", "t2");
        js = answer("t2");
        String account = MailCalendarInterface.getInterfaceImpl().getAccountName();
        // A null account name is expected to be answered as an empty email string.
        assertTrue(js, js.contains("\"email\":\"" + (account == null ? "" : account) + "\""));
        bridge.exec("biz.dtcalendar", "nav2TimeZoneSetting", "{}", "t3");
        assertTrue(answer("t3").contains("\"OK\""));
        // Navigation to the time zone setting opens the system date settings screen.
        assertEquals(Settings.ACTION_DATE_SETTINGS, started().getAction());
    }

    @Test
    public void loginMailOpensSignInUnlessEveryAccountIsLoggedIn() throws Exception {
        openPage();
        final AtomicReference<Boolean> allIn = new AtomicReference<>();
        final CountDownLatch asked = new CountDownLatch(1);
        // The login state is asked first because the expected answer differs: OK with the account
        // name when every account is logged in, otherwise the mail sign-in screen.
        MailCalendarInterface.getInterfaceImpl().isAllAccountLogin(new DataCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                allIn.set(data);
                asked.countDown();
            }
        });
        // The supplier gives TRUE only once the latch is released, so the branch below reads a
        // value the callback has already set.
        Await.await(() -> asked.getCount() == 0 ? Boolean.TRUE : null);
        bridge.exec("biz.dtcalendar", "loginMail", "{}", "m1");
        if (Boolean.TRUE.equals(allIn.get())) {
            String js = answer("m1");
            assertTrue(js, js.contains("\"OK\"") && js.contains(MailCalendarInterface.getInterfaceImpl().getAccountName()));
        } else {
            Intent opened = started();
            assertNotNull(opened);
            assertEquals(OAuthLoginActivity.class.getName(), opened.getComponent().getClassName());
        }
    }
}
