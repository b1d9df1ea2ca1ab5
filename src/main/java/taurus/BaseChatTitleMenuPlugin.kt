/*
 * Base for chat title-bar menu plugins: it stores the activity, conversation and menu context
 * passed to bindContext, forwards bindData to onBindConversation as a ConversationModel, and
 * builds 24dp icon-font drawables for subclasses. bindContext must run before createMenuIcon,
 * because createMenuIcon dereferences contextInfo with !!.
 */
package taurus

import android.app.Activity
import android.graphics.drawable.Drawable

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.wukong.im.Conversation

abstract class BaseChatTitleMenuPlugin : ChatTitleMenuPlugin() {
    protected var activity: Activity? = null
    protected var conversation: Conversation? = null
        private set
    protected var contextInfo: ChatTitleMenuPlugin.MenuContext? = null
        private set

    /**
     * The cast is unchecked, so any data other than a ConversationModel throws ClassCastException.
     */
    override fun bindData(data: Any) {
        onBindConversation(data as ConversationModel)
    }

    open fun onBindConversation(conversation: ConversationModel) {

    }

    override fun bindContext(context: ChatTitleMenuPlugin.MenuContext) {
        activity = context.activity
        conversation = context.conversation
        contextInfo = context
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * The color is the context's iconColor when it is nonzero, else the common action icon color.
     * A skin-enabled base activity then replaces it with its toolbar skin color, and the red dot
     * is applied last.
     */
    protected fun createMenuIcon(iconId: Int, isHighlighted: Boolean): Drawable {
        var colorId = UiResources.getColor(BaseR.color.ui_common_action_icon_color)
        if (contextInfo!!.iconColor != 0)
            colorId = contextInfo!!.iconColor
        val size = ThreadManager.dp2px(activity, 24f)
        val drawable = IconFontDrawable(UiResources.getString(iconId), colorId)
        drawable.setWidth(size)
        drawable.setHeight(size)

        if (activity is DingtalkBaseActivity) {
            val baseActivity = activity as DingtalkBaseActivity?
            if (baseActivity!!.isSupportSkin) {
                drawable.setColor(baseActivity.toolbarSkinColor)
            }
        }
        // 需要时在图标上加红点
        if (isHighlighted)
            return IconUtils.attachRedDotToIcon(drawable)
        return drawable
    }
}
