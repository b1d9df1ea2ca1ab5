/*
 * Checks that the calendar-facing mail interface reports the current account and the all-logged-in
 * state, and relays login, logout and current-account changes to registered listeners. The
 * listener records each callback as a string, and the test compares those strings in order.
 */
package com.alibaba.alimei.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import taurus.DataCallback;

@RunWith(RobolectricTestRunner.class)
public class MailCalendarInterfaceTest {

    /**
     * A CopyOnWriteArrayList lets the test read the list while callbacks append to it from other
     * threads.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final MailCalendarInterface.AccountListener listener = new MailCalendarInterface.AccountListener() {
        @Override
        public void onAccountLogin(String accountName) {
            heard.add("login " + accountName);
        }

        @Override
        public void onAccountLogout(String accountName) {
            heard.add("logout " + accountName);
        }

        @Override
        public void onCurrentAccountChanged(String accountName) {
            heard.add("current " + accountName);
        }
    };

    /**
     * Turns the callback into a value: the Boolean on success or the failure code otherwise,
     * waiting until one of them arrives.
     */
    private static Object allLogin(MailCalendarInterface mail) {
        Object[] answer = new Object[1];
        mail.isAllAccountLogin(new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String code, String msg) {
                answer[0] = code;
            }
        });
        SdkAccess.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void accountNameLoginsAndListenersFollowTheMailAccounts() {
        MailCalendarInterface mail = MailCalendarInterface.getInterfaceImpl();
        mail.registerAccountListener(listener);
        // The listener is registered twice, yet exactly two messages are expected after login, so
        // a repeated registration must not double the callbacks.
        mail.registerAccountListener(listener);

        String name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
        assertEquals(name, mail.getAccountName());
        assertEquals(true, allLogin(mail));
        SdkAccess.waitUntil(() -> heard.size() == 2);
        assertEquals(List.of("login " + name, "current " + name), heard);

        SdkAccess.get(r -> AlimeiFramework.getAccountApi().logout(name, r));
        SdkAccess.waitUntil(() -> heard.size() == 4);
        // After logout, the current-account callback carries whatever getAccountName now reports.
        assertEquals(List.of("logout " + name, "current " + mail.getAccountName()), heard.subList(2, 4));

        mail.unregisterAccountlistener(listener);
        SdkAccess.login(SdkAccess.newMailbox("pw"), "pw");
        // After unregistering, a further login must add nothing to the list.
        assertTrue(heard.size() == 4);
    }
}
