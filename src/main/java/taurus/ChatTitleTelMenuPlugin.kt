/*
 * Title-bar call entry that hands clicks to the add-menu registered under id 0. isVisible
 * refetches that menu through canShowCallMenu. It hides the entry when the peer is the current
 * user, for cross-org chats, for call-forbidden groups, or when CallMenuFilter says so. A click
 * stores the activity and lets CallInterceptor consume type-0 actions before the menu's own
 * listener runs.
 */
package taurus

import android.app.Activity

import com.alibaba.android.dingtalk.extension.action.MenuObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.base.plugin.ChatAddMenu

@RegisterPlugin(value = "chat_title_tel_menu")
open class ChatTitleTelMenuPlugin : BaseChatTitleMenuPlugin() {

    /**
     * This is set only inside canShowCallMenu, so a click reuses whatever isVisible last fetched.
     * When it is null, a click does nothing.
     */
    private var addMenu: ChatAddMenu? = null

    override fun getMenuObject(): MenuObject {
        val menuObject = MenuObject()
        menuObject.icon = createMenuIcon(BaseR.string.icon_videomeeting, false)
        menuObject.title = AppContextHolder.getApplication().getString(BaseR.string.dt_accessibility_make_call)
        return menuObject
    }

    override fun isVisible(): Boolean {
        val isVisible = canShowCallMenu() && conversation != null
        return if (CallMenuFilter.shouldHide(conversation)) false else isVisible
    }

    override fun onMenuClick(activity: Activity) {
        this.activity = activity
        dispatchClick()
    }

    private fun canShowCallMenu(): Boolean {
        var canshow = false
        addMenu = ChatAddMenuRegistry.getMenu(0)
        if (addMenu != null) {
            val conversation = conversation
            if (conversation == null || conversation.getPeerId() != AccountUtils.getCurrentUid()) {
                if (!ConversationUtils.isCrossOrgConversation(conversation) && !StrictGroupUtils.isCallForbidden(conversation)) {
                    canshow = true
                }
            }
        }
        return canshow
    }

    private fun dispatchClick() {
        // This path dereferences conversation and activity with !!, so a type-0 click needs both
        // to be set.
        if (addMenu != null && addMenu!!.actionType == 0 && CallInterceptor.intercept(conversation!!, activity!!))
            return
        if (addMenu != null) {
            val delegate = addMenu!!.clickListener
            delegate?.onChatAddMenuClick(activity, addMenu, conversation)
        }
    }
}
