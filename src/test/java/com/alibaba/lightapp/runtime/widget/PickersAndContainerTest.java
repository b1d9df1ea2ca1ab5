/*
 * Exercises the money-request pickers, the client container's app-statement cache and the calendar
 * widget presenter against in-process services. Picker results leave as local broadcasts, which
 * listen collects into received for each action a test subscribes to. The handlers take the picker
 * activity and an Object[] whose first element is the picker's result, and on success the picker
 * is expected to finish. GatewayServer.write stages the reply for a gateway path before the code
 * under test asks for it. await is given a supplier that yields null until the value is ready, so
 * asynchronous fetches are waited on without fixed sleeps.
 */
package com.alibaba.lightapp.runtime.widget;

import static taurus.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.lightapp.runtime.helper.ClientContainerHelper;
import com.alibaba.lightapp.runtime.idl.model.AppStatementModel;
import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.lightapp.runtime.money.ChooseResultHandler;
import com.alibaba.lightapp.runtime.money.ConversationResultHandler;
import com.alibaba.lightapp.runtime.money.RequestMoneyConversation;
import com.alibaba.lightapp.runtime.money.RequestMoneyUser;
import com.alibaba.lightapp.runtime.mvp.presenter.CalendarWidgetPresent;
import com.alibaba.taurus.server.GatewayServer;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import taurus.CalendarBean;
import taurus.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class PickersAndContainerTest {

    /**
     * JUnit makes a new test instance per method, so this list starts empty in each test; it
     * gathers every intent heard by receivers registered through listen.
     */
    private final List<Intent> received = new ArrayList<>();

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent through that manager in this
     * process are caught.
     */
    private void listen(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void chosenContactsAreBroadcastAndThePickerCloses() {
        listen("action_request_money_pick_result_contact");
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        UserIdentityObject user = new UserIdentityObject();
        user.uid = 7;
        user.nick = "Ann";
        // The mediaId starts with "@" and the expected avatar URL ends with "/media/abc", so the
        // marker is dropped when the URL is built.
        user.mediaId = "@abc";
        ArrayList<UserIdentityObject> chosen = new ArrayList<>(Collections.singletonList(user));

        // The chosen users travel in the result intent under "choose_user_identities", the form in
        // which the handler reads them.
        new ChooseResultHandler("cb1").doLogic(picker, new Object[]{new Intent().putExtra("choose_user_identities", chosen)});
        // Local broadcasts are delivered on the main looper, so idling lets the receiver run
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("cb1", received.get(0).getStringExtra("extra_callback_id"));
        List<?> users = (List<?>) received.get(0).getSerializableExtra("extra_contact_list");
        RequestMoneyUser first = (RequestMoneyUser) users.get(0);
        assertEquals(7, first.uid);
        assertTrue(first.avatarURL, first.avatarURL.endsWith("/media/abc"));
        // After broadcasting, the handler closes the picker it was given.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void chosenConversationIsBroadcastUnlessBillsAreOff() {
        listen("action_request_money_pick_result_conversation");
        Conversation group = new Conversation("c1", 2);
        group.setTitle("Team");
        group.setTotalMembers(5);
        // The conversation is registered with the service so the handler can find its title and
        // member count from the id in the result bundle.
        ConversationService.getInstance().putConversation(group);
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle result = new Bundle();
        result.putString("conversation_id", "c1");

        // Only "conversation_id" is passed; the broadcast conversation is filled in from the
        // registered Conversation, giving cName "Team" and memberCount 5.
        new ConversationResultHandler(10, "cb2").doLogic(picker, new Object[]{result});
        shadowOf(Looper.getMainLooper()).idle();
        RequestMoneyConversation conv = (RequestMoneyConversation) received.get(0).getSerializableExtra("extra_conversation");
        assertEquals("Team", conv.cName);
        assertEquals(5, conv.memberCount);

        // With the group_bill permission set to 1 on the same conversation, the handler must not
        // broadcast: the count stays at 1, a tip dialog shows and the second picker stays open.
        group.setPermission("group_bill", 1);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        new ConversationResultHandler(10, "cb3").doLogic(second, new Object[]{result});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void appStatementIsFetchedOnceAndKept() throws Exception {
        AppStatementModel model = new AppStatementModel();
        model.expireTime = 3600L;
        model.showAnnounce = true;
        model.showStability = false;
        model.showLoading = true;
        GatewayServer.getInstance().write("/r/Adaptor/ClientContainerIService/getAppStatement", model);

        // The first read finds nothing stored and returns null; await then waits until the fetched
        // model is stored under the same corp, app and 1 key.
        assertNull(ClientContainerHelper.getAppStatement("corp", "app", 1));
        AppStatementModel kept = await(() -> ClientContainerHelper.getAppStatement("corp", "app", 1));
        assertNotNull(kept);
        assertTrue(kept.showLoading);

        // Each check answers true once for a key and false afterwards, even though showLoading
        // stays true, so both act as one-shot flags rather than plain reads of the model.
        assertTrue(ClientContainerHelper.checkLoadingExpire("corp", "app", 1));
        assertFalse(ClientContainerHelper.checkLoadingExpire("corp", "app", 1));
        assertTrue(ClientContainerHelper.checkShowAnnounce("corp", "app", 1));
        assertFalse(ClientContainerHelper.checkShowAnnounce("corp", "app", 1));
    }

    @Test
    public void calendarMonthIsFetchedForAKnownCorp() throws Exception {
        // The profile put here belongs to the logged-in uid 42 and lists one org with corpId
        // "corp9"; only a presenter built for that corp id is expected to fetch.
        LoginManager.getInstance().login("42", "t1");
        UserProfileObject me = new UserProfileObject();
        me.uid = 42;
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.orgId = 9;
        org.corpId = "corp9";
        me.orgEmployees = Collections.singletonList(org);
        UserService.getInstance().putProfile(me);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 10, 12, 0);
        OACalDailyItem item = new OACalDailyItem();
        // The reply holds a single daily item timed on a day inside the requested month, which the
        // cache must later return for a query on that day.
        item.itemDate = day.getTimeInMillis();
        OACalResponse response = new OACalResponse();
        response.items = Collections.singletonList(item);
        GatewayServer.getInstance().write("/r/Adaptor/OACalendarIService/get", response);

        final int[] updates = new int[1];
        // The presenter for "other" is asked first, and its update callback bumps the same counter
        // as the known presenter's.
        CalendarWidgetPresent unknown = new CalendarWidgetPresent("other", new int[]{1}, null);
        unknown.getOACalendarInfo(new CalendarBean(2026, Calendar.MARCH, 1), () -> updates[0]++);
        CalendarWidgetPresent presenter = new CalendarWidgetPresent("corp9", new int[]{1}, null);
        presenter.getOACalendarInfo(new CalendarBean(2026, Calendar.MARCH, 1), () -> updates[0]++);
        // Moves the main looper clock 600 ms forward so work posted with a delay up to that long
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        // the screen is told after the cache is filled
        assertNotNull(await(() -> updates[0] > 0 ? presenter.getOACalDailyItemCache().query(new CalendarBean(2026, Calendar.MARCH, 10)) : null));
        // One update in total shows the "other" presenter never called back, and its empty cache
        // shows it stored nothing.
        assertEquals(1, updates[0]);
        assertEquals(0, unknown.getOACalDailyItemCache().size());
    }
}
