/*
 * Single-chat settings entry for the conversation's files, registered with no caching. It labels
 * the entry with the chat file title under the "single" key. It shows only for type 1
 * conversations that are not cross-org.
 */
package taurus

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * 单聊设置里面的文件功能插件
 */
@RegisterPlugin(value = "im_conversationSetting_file_single_plugin", description = "单聊设置里面的文件功能插件", cacheType = PluginCacheType.NO_CACHE)
open class SingleConversationSettingFilePlugin : ConversationSettingFilePlugin() {

    override fun setupTitle() {
        val str = AppContextHolder.getApplication().getString(R.string.chat_action_bar_title_file)
        bindFileEntry(str, "single")
    }

    override fun isVisibleForSingleChat(): Boolean {
        // 单聊展示，跨组织单聊不展示
        return pluginContext.conversation.type() == 1 && !ConversationUtils.isCrossOrgConversation(pluginContext.conversation)
    }
}
