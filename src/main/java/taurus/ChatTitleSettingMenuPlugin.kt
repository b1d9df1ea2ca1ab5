/*
 * Title-bar entry that opens conversation settings. getMenuObject picks an icon and title from the
 * conversation's type and tag, and from whether the peer's profile is a service window. A click
 * calls openSettings. That either opens the peer's service settings page in a web view, or reports
 * statistics and launches the conversation settings page. Both paths read the conversation set by
 * bindContext.
 */
package taurus

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.dingtalk.extension.action.MenuObject
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface

@RegisterPlugin(value = "chat_title_setting_menu")
open class ChatTitleSettingMenuPlugin : BaseChatTitleMenuPlugin() {

    override fun getMenuObject(): MenuObject {
        // The peer profile is looked up for every conversation, group ones included, but only the
        // second branch below reads it.
        val pro = ContactInterface.getInterfaceImpl().getUserProfile(ConversationUtils.getPeerUid(conversation!!.conversationId()))
        val menuObject = MenuObject()
        // Branch order matters: a type 2 conversation without tag 24 always gets the group info
        // title, so the service-window check applies only to the rest. For example, a type 1
        // conversation with tag 5 skips both and ends in the generic branch.
        if (conversation!!.type() == 2 && conversation!!.tag() != 24) {
            menuObject.icon = createMenuIcon(BaseR.string.icon_more, false)
            menuObject.title = AppContextHolder.getApplication()
                    .getString(BaseR.string.dt_accessibility_conversation_group_chat_info)
        } else if (!ConversationUtils.isFileHelper(conversation) && conversation!!.tag() != 5 && conversation!!.tag() != 24 && ServiceWindowUtils.isServiceWindow(pro)) {
            menuObject.icon = createMenuIcon(BaseR.string.icon_servicewindow_line, false)
            menuObject.title = AppContextHolder.getApplication().getString(BaseR.string.conversation_setting_OTO)
        } else {
            menuObject.icon = createMenuIcon(BaseR.string.icon_more, false)
            menuObject.title = AppContextHolder.getApplication().getString(BaseR.string.conversation_setting_OTO)
        }
        return menuObject
    }

    override fun onMenuClick(activity: Activity) {
        openSettings()
    }

    override fun isVisible(): Boolean {
        return true
    }

    protected open fun openSettings() {
        val conversation = this.conversation ?: return
        if (!ConversationUtils.isSelfConversation(conversation.conversationId())) {
            Statistics.getInstance().ctrlClicked("GroupSetting_Click", null)
        }
        // Only type 1 conversations look up the peer profile; otherwise null is passed. A
        // non-empty service settings URL sends the user to the web view instead of the settings
        // launcher.
        var userProfileObject: UserProfileObject? = null
        if (conversation.type() == 1) {
            val cInterface = ContactInterface.getInterfaceImpl()
            userProfileObject = cInterface.getUserProfile(ConversationUtils.getPeerUid(conversation.conversationId()))
        }
        val h5Url = ServiceWindowUtils.getServiceSettingUrl(userProfileObject)
        if (!TextUtils.isEmpty(h5Url)) {
            val bundle = Bundle()
            bundle.putString("url", h5Url)
            val interaction = LightAppRuntimeReverseInterface.getInterfaceImpl()
            interaction.navToCommonWebView(activity, bundle)
        } else {
            //是否群管理员
            val isGroupManager = GroupRoleUtils.isGroupManager(conversation)
            //上报事件
            val data = HashMap<String, String>()
            data.put("is_group_manager", if (isGroupManager) "1" else "0")
            ConversationStatistics.track(conversation, "chat_detailset_click", data)

            //先获取设置页 URL
            var url = ConversationUtils.getSettingUrl(conversation)
            // These cases override the default settings URL. The file helper uses its own page
            // unless new settings are enabled, and tags 5, 24 and 12 share the public settings
            // page.
            if (ConversationUtils.isFileHelper(conversation) && !ConversationUtils.isNewSettingEnabled()) {
                //文件传输助手
                url = "https://qr.chatapp.example/fileshelper/settings.html"
            } else if (conversation.tag() == 5
                    || conversation.tag() == 24
                    || conversation.tag() == 12) {
                url = "https://qr.chatapp.example/conversation/public_settings.html"
            }
            val bdl = Bundle()
            // The menu seed falls back to 0 when no context has been bound.
            bdl.putLong("intent_key_menu_seed", contextInfo?.menuSeed ?: 0L)
            ConversationSettingLauncher.launch(activity, url, conversation, bdl)
        }
    }
}
