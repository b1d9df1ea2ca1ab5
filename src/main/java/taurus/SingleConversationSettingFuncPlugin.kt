/*
 * Single-chat settings row listing function items. On first creation it inflates the layout, wraps
 * it in a FuncMenuAdapter and binds the items from getFuncItems. getFuncItems is a slot that
 * returns null here, so the adapter is bound and shown only when an override supplies a non-empty
 * list.
 */
package taurus

import android.view.View

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot

/**
 * 单聊设置里面的功能插件
 *
 */
@RegisterPlugin(value = "im_single_conversationSetting_menu_func_plugin", description = "单聊设置里面的功能插件", cacheType = PluginCacheType.NO_CACHE)
open class SingleConversationSettingFuncPlugin : ConversationSettingPlugin() {

    private var menuAdapter: FuncMenuAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.single_con_setting_menu_item_func
    }

    override fun createPluginView(): View {
        // The cached view is returned as is, so the adapter is built at most once per plugin
        // instance.
        return pluginView ?: let {
            // layout文件里面响应的xml文件里面的布局
            inflatePluginView(layoutId)
            // inflate出来后的View处理
            menuAdapter = FuncMenuAdapter(pluginContext.activity, pluginView)
            val adapterList = getFuncItems()
            if (!CollectionUtils.isEmpty(adapterList)) {
                menuAdapter!!.bind(pluginContext.conversation, pluginContext.extras, adapterList)
                menuAdapter!!.setVisible(true)
            }
            pluginView
        }
    }

    @Slot
    open fun getFuncItems(): List<FuncMenuItem>? {
        return null
    }

}
