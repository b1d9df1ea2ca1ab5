/*
 * Robolectric tests for the chat title-menu and conversation-setting plugins that are looked up
 * from PluginRegistry. Each test signs in as user 100, registers conversations in
 * ConversationService and binds a plugin to a context holding the test activity and the
 * conversation before using it. getMenuObject, isVisible, onMenuClick and createPluginView read
 * that bound context, so bindContext has to come first. The asserts check menu titles, visibility,
 * the started intent's URI or extras, and row texts, which vary with conversation type, tag and
 * extension values such as group_type, call_forbidden and cross_org.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.user.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatPluginsTest {
    private Activity activity;

    @Before
    public void signIn() {
        // Signs in as uid 100, which the call-menu test treats as the user's own id.
        LoginManager.getInstance().login("100", "t1");
        // setup() takes the activity through its lifecycle, so plugins can start activities from
        // it and its shadow records them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Conversation conversation(String cid, int type) {
        // In these tests type 2 is used for group chats and type 1 for one-to-one chats.
        Conversation c = new Conversation(cid, type);
        // The conversation is registered with ConversationService as well as returned, so the
        // service and the plugin context hold the same object.
        ConversationService.getInstance().putConversation(c);
        return c;
    }

    private ChatTitleMenuPlugin titleMenu(Class<?> type, Conversation c) {
        ChatTitleMenuPlugin plugin = (ChatTitleMenuPlugin) PluginRegistry.getInstance().getPlugin(type);
        // Of the context arguments, 7L comes back as the intent_key_menu_seed extra in the
        // settings-page test.
        plugin.bindContext(new ChatTitleMenuPlugin.MenuContext(activity, c, 0, 7L));
        return plugin;
    }

    private ConversationSettingPlugin settingRow(Class<?> type, Conversation c) {
        ConversationSettingPlugin plugin = (ConversationSettingPlugin) PluginRegistry.getInstance().getPlugin(type);
        // An empty Bundle gives the setting plugins no extra arguments.
        plugin.bindContext(new ConversationSettingPlugin.PluginContext(activity, c, new Bundle()));
        return plugin;
    }

    @Test
    public void groupTitleMenuOpensConfiguredSettingsPage() {
        ServiceLocator.getService(ConfigService.class).put("im", "conversation_setting_page", "https://settings.local/conv");
        ChatTitleMenuPlugin plugin = titleMenu(ChatTitleSettingMenu.class, conversation("g1", 2));
        assertEquals("Group info", plugin.getMenuObject().title);

        plugin.onMenuClick(activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://settings.local/conv/g1"), opened.getData());
        // The seed 7L bound in titleMenu travels along with the intent.
        assertEquals(7L, opened.getLongExtra("intent_key_menu_seed", 0));
    }

    @Test
    public void serviceWindowAndPublicChatsUseTheirOwnPages() {
        UserProfileObject shop = new UserProfileObject();
        shop.uid = 200;
        // A peer that is a service window and has a serviceSettingUrl gives the title "Chat
        // settings", and a click opens that URL.
        shop.isServiceWindow = true;
        shop.serviceSettingUrl = "https://shop.local/settings";
        UserService.getInstance().putProfile(shop);
        ChatTitleMenuPlugin plugin = titleMenu(ChatTitleSettingMenu.class, conversation("100:200", 1));
        assertEquals("Chat settings", plugin.getMenuObject().title);
        plugin.onMenuClick(activity);
        // opened in the app's web screen, however the light-app module opens it
        assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).contains("shop.local"));

        Conversation publicChat = conversation("g5", 2);
        // Tag 5 marks a public chat, which opens a fixed public settings page instead of a
        // per-conversation address.
        publicChat.setTag(5);
        titleMenu(ChatTitleSettingMenu.class, publicChat).onMenuClick(activity);
        assertEquals(Uri.parse("https://qr.chatapp.example/conversation/public_settings.html"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void callMenuShowsForOthersAndDispatchesToTheAddMenu() {
        final Conversation[] called = new Conversation[1];
        // Registers an add menu whose listener records the conversation the call menu passes on.
        ChatAddMenuRegistry.register(new ChatAddMenu(0, new ChatAddMenu.OnChatAddMenuClickListener() {
            @Override
            public void onChatAddMenuClick(Activity a, ChatAddMenu menu, Conversation c) {
                called[0] = c;
            }
        }));
        Conversation peer = conversation("100:300", 1);
        // Peer 300 differs from the signed-in user 100, so the call menu is visible.
        peer.setPeerId(300);
        ChatTitleMenuPlugin plugin = titleMenu(ChatTitleTelMenu.class, peer);
        MenuObject menu = plugin.getMenuObject();
        assertEquals("Call", menu.title);
        assertTrue(plugin.isVisible());
        plugin.onMenuClick(activity);
        assertSame(peer, called[0]);

        Conversation self = conversation("100:100", 1);
        // Peer 100 is the signed-in user, so a call to oneself is hidden.
        self.setPeerId(100);
        assertFalse(titleMenu(ChatTitleTelMenu.class, self).isVisible());
        // Setting call_forbidden on the same conversation hides the menu even for another user;
        // titleMenu binds again, so the new extension value is read.
        peer.extension().put("call_forbidden", "1");
        assertFalse(titleMenu(ChatTitleTelMenu.class, peer).isVisible());
    }

    @Test
    public void groupTypeRowShowsStrictGroupsOnly() {
        Conversation dept = conversation("g7", 2);
        // department is a group_type the row names as "Department group", while a group with no
        // group_type gets a row that is GONE.
        dept.extension().put("group_type", "department");
        View row = settingRow(ImConversationSettingMenuGroupTypePlugin.class, dept).createPluginView();
        assertEquals("Department group", ((TextView) row.findViewById(R.id.menu_item_desc)).getText().toString());

        View plain = settingRow(ImConversationSettingMenuGroupTypePlugin.class, conversation("g8", 2)).createPluginView();
        assertEquals(View.GONE, plain.getVisibility());
    }

    @Test
    public void robotRowCountsTheGroupsRobots() throws Exception {
        Conversation group = conversation("g9", 2);
        ConversationService.getInstance().addBot("g9", new BotModelObject(1, "weather"));
        ConversationService.getInstance().addBot("g9", new BotModelObject(2, "build"));
        View row = settingRow(ImConversationSettingMenuRobotPlugin.class, group).createPluginView();
        TextView value = row.findViewById(R.id.menu_item_value);
        // The robot count is filled in asynchronously, and the wait ends once the value text is
        // non-empty.
        Await.await(() -> value.getText().length() == 0 ? null : value);
        assertEquals("2 robots", value.getText().toString());
        // the manage page is a web address with a path: it opens on the web screen
        ServiceLocator.getService(ConfigService.class).put("env", "im_robot_manage_page", "https://robots.local/manage");
        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened URL is the configured page plus /g9 and the query hasPermission=true, and it
        // is passed as the url extra.
        assertEquals("https://robots.local/manage/g9?hasPermission=true", opened.getStringExtra("url"));

        Conversation unit = conversation("g10", 2);
        // A unit group hides the robot row altogether.
        unit.extension().put("group_type", "unit");
        assertEquals(View.GONE, settingRow(ImConversationSettingMenuRobotPlugin.class, unit).createPluginView().getVisibility());
    }

    @Test
    public void fileRowIsForOneToOneChatsOnly() {
        View single = settingRow(ImConversationSettingFileSinglePlugin.class, conversation("100:400", 1)).createPluginView();
        assertEquals("Files", ((TextView) single.findViewById(R.id.menu_item_title)).getText().toString());
        Conversation crossOrg = conversation("100:500", 1);
        // cross_org on a one-to-one chat hides the Files row.
        crossOrg.extension().put("cross_org", "1");
        assertEquals(View.GONE, settingRow(ImConversationSettingFileSinglePlugin.class, crossOrg).createPluginView().getVisibility());
    }
}
