package com.alibaba.lightapp.runtime.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.alimei.oauth.OAuthLoginActivity;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.webview.RuntimeJsBridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taurus.DataCallback;

/** The mail calendar settings bridge (biz.dtcalendar), called from a page. */
@RunWith(RobolectricTestRunner.class)
public class BizBridgeF1Test {
    private CommonWebViewActivity screen;
    private WebView web;
    private RuntimeJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/page").putExtra("appId", "app1");
        screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (RuntimeJsBridge) shadowOf(web).getJavascriptInterface(RuntimeJsBridge.NAME);
    }

    private String answer(String callbackId) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && last.contains("\"" + callbackId + "\"")) {
                return last;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private Intent started() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void calendarSettingGivesTimeZoneAndAccount() throws Exception {
        openPage();
        java.util.TimeZone was = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        bridge.exec("biz.dtcalendar", "getTimeZone", "{}", "t1");
        String js = answer("t1");
        java.util.TimeZone.setDefault(was);
        assertTrue(js, js.contains("\"OK\"") && js.contains("Tokyo") && js.contains("\"displayTimeZone\""));
        bridge.exec("biz.dtcalendar", "getCmailAccount", "{}", "t2");
        js = answer("t2");
        String account = MailCalendarInterface.getInterfaceImpl().getAccountName();
        assertTrue(js, js.contains("\"email\":\"" + (account == null ? "" : account) + "\""));
        bridge.exec("biz.dtcalendar", "nav2TimeZoneSetting", "{}", "t3");
        assertTrue(answer("t3").contains("\"OK\""));
        assertEquals(Settings.ACTION_DATE_SETTINGS, started().getAction());
    }

    @Test
    public void loginMailOpensSignInUnlessEveryAccountIsLoggedIn() throws Exception {
        openPage();
        final AtomicReference<Boolean> allIn = new AtomicReference<>();
        final CountDownLatch asked = new CountDownLatch(1);
        MailCalendarInterface.getInterfaceImpl().isAllAccountLogin(new DataCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                allIn.set(data);
                asked.countDown();
            }
        });
        for (int i = 0; i < 250 && !asked.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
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
