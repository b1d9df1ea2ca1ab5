/*
 * Settings row that shows the group type for cross-org, department or unit groups and hides itself
 * for any other conversation. The view is inflated once and reused through pluginView. Department
 * and unit groups get a plain description. Cross-org groups get the external type text plus tips,
 * with an optional trailing link that opens a configured URL.
 */
package taurus

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * 群组类型入口
 */
@RegisterPlugin(value = "im_conversationSetting_menu_groupType_plugin", description = "群设置页面群类型")
open class GroupConversationSettingGroupTypePlugin : ConversationSettingPlugin() {

    override fun createPluginView(): View {
        // The cached view is returned when present, so everything below runs only on first
        // creation.
        return pluginView ?: let {
            val pluginView = LayoutInflater.from(pluginContext.activity).inflate(R.layout.con_setting_menu_item_pure_text_plugin, null)
            this.pluginView = pluginView
            val timi = ConversationUtils.isCrossOrgConversation(pluginContext.conversation)
            // A hidden row still stores and returns the inflated view, so later calls get the same
            // GONE view.
            if (!timi && !StrictGroupUtils.isDepartmentGroup(pluginContext.conversation.extension()) && !StrictGroupUtils.isUnitGroup(pluginContext.conversation.extension())) {
                pluginView.visibility = View.GONE
                return pluginView
            }
            val title = pluginView.findViewById<View>(R.id.menu_item_title) as TextView
            val desc = pluginView.findViewById<View>(R.id.menu_item_desc) as TextView
            val tips = pluginView.findViewById<View>(R.id.menu_item_tips) as TextView
            val devider = pluginView.findViewById<View>(R.id.menu_top_divider)
            if (devider != null)
                devider.visibility = View.GONE

            title.text = pluginContext.activity.getString(R.string.dt_im_conversation_confirm_type)

            // Department is checked before unit. Given the check above, only a cross-org
            // conversation reaches the external branch.
            when {
                StrictGroupUtils.isDepartmentGroup(pluginContext.conversation.extension()) -> desc.text = pluginContext.activity.getString(R.string.im_strict_group_department_type)
                StrictGroupUtils.isUnitGroup(pluginContext.conversation.extension()) -> desc.text = pluginContext.activity.getString(R.string.im_strict_group_unit_type)
                else -> {
                    desc.setText(R.string.group_type_external)
                    val content = pluginContext.activity.getString(R.string.external_group_type_tips)
                    val spannableString = SpannableStringBuilder(content)
                    val url = UrlConfig.getUrl(R.string.external_group_info_url)
                    // The link text is added only when the URL is configured. The span covers just
                    // the appended part, from the end of the base tips to the end of the builder;
                    // for example, 20 base chars and 4 link chars give the range 20 to 24.
                    if (!TextUtils.isEmpty(url))  {
                        val more = pluginContext.activity.getString(R.string.external_group_type_tips_more)
                        spannableString.append(more)
                        spannableString.setSpan(
                                object : ClickableSpan() {
                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = pluginContext.activity.resources.getColor(R.color.text_color_blue)
                                        ds.isUnderlineText = false
                                    }

                                    override fun onClick(widget: View) {
                                        AppBase.getInstance().getNavigator().openUrl(pluginContext.activity, url)
                                    }
                                }, content.length, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    tips.visibility = View.VISIBLE
                    tips.text = spannableString
                }
            }

            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            tips.movementMethod = LinkMovementMethod.getInstance()

            pluginView
        }
    }

    /**
     * This must match the layout inflated in createPluginView.
     */
    override fun getLayoutId(): Int {
        return R.layout.con_setting_menu_item_pure_text_plugin
    }
}
