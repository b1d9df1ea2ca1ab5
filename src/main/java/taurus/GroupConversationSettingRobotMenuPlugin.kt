/*
 * Group settings row for group robots. It sets the title and description, then asks BotManager for
 * the conversation's bots through an event-bus callback tied to the activity, and shows their
 * count. A tap runs openRobotManagePage, which builds a page URL from env config, the conversation
 * id and a hasPermission flag, then navigates to it. The row is shown only when robot operations
 * are enabled and the group is not external, departmental or unit.
 */
package taurus

import android.net.Uri
import android.view.View

import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.config.ConfigService

/**
 * 群机器人入口菜单插件
 */
@RegisterPlugin(value = "im_conversationSetting_menu_robot_plugin", description = "群机器人入口菜单")
open class GroupConversationSettingRobotMenuPlugin : ConversationSettingMenuPlugin() {

    override fun getPluginName(): String {
        return PLUGIN_NAME
    }

    override fun setupViews() {
        //设置标题
        getTitleView()?.text = pluginContext.activity.getString(R.string.dt_intelligence_group_assistant)
        //设置描述
        getDescView()?.text = pluginContext.activity.getString(R.string.dt_conv_settings_robot_desc)

        subscribeRobotList()
    }

    override fun openRobotManagePage() {
        //是群主
        val isOwner = GroupOwnerUtils.isOwner(pluginContext.conversation)
        //群主，或机器人管理权限项未开启时，有权限
        val hasPermission = isOwner || !hasManagePermission()

        //跳转H5页面
        val configSer = ServiceLocator.getService(ConfigService::class.java)
        var robotManagePage = configSer?.getEnvConfig()?.getConfigJson()?.getString("im_robot_manage_page")
        // If the config key is missing or empty, the method logs an error and stops before
        // building any URL.
        if (robotManagePage.isNullOrEmpty()) {
            ImLogger.logError(TAG, "robot manage page is empty!")
            return
        }
        // Any exception while building the URL or navigating is logged, and the tap then does
        // nothing.
        try {
            // This adds a separator so the conversation id becomes its own path segment. For
            // example, a base ending in manage becomes manage/, then manage/123 for conversation
            // 123, then manage/123?hasPermission=false.
            if (!robotManagePage.endsWith("/")) {
                robotManagePage += "/"
            }
            robotManagePage += "${pluginContext.conversation.conversationId()}"

            val httpUrl = Uri.parse(robotManagePage).buildUpon()
                    .appendQueryParameter("hasPermission", hasPermission.toString())
                    .build()
            //navigate
            val navigationSer = ServiceLocator.getService(NavigationService::class.java)
            navigationSer?.navigate(pluginContext.activity, httpUrl)
        } catch (e: Exception) {
            ImLogger.logException(TAG, "open robot manage page:", e)
        }
    }

    /**
     * This is true only when the conversation's manageRobot permission item has status 1. A
     * missing item or conversation gives false, which grants permission to every member above.
     */
    private fun hasManagePermission(): Boolean {
        val conversation = pluginContext.conversation ?: return false
        //机器人管理权限项
        val permissionObject = conversation.getPermissionObject("manageRobot")
        return permissionObject?.status == 1
    }

    override fun shouldDisplay(): Boolean {
        if (!IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
            return false
        }
        val isExternal = ExternalConversationUtils.isExternal(pluginContext.conversation)
        if (isExternal) {
            return false
        }
        if (StrictGroupUtils.isDepartmentGroup(pluginContext.conversation) || StrictGroupUtils.isUnitGroup(pluginContext.conversation)) {
            return false
        }
        return true

    }

    private fun subscribeRobotList() {
        //设置群机器人展示区域
        val eventBus = Doraemon.getArtifact("EVENTBUTLER") as EventButler
        // The callback is created through the event bus with the activity. Both result paths touch
        // views only while the activity is alive, so a late response after the page closes changes
        // nothing.
        val simpleCallback = eventBus.newCallback(object : ApiEventListener<List<BotModelObject>> {
            override fun onProgress(o: Any, progress: Int) {}
            override fun onDataReceived(robots: List<BotModelObject>?) {
                onRobotListReceived(robots)
            }
            fun onRobotListReceived(robots: List<BotModelObject>?) {
                if (ThreadManager.isActivityAlive(pluginContext.activity)) {
                    refreshRobotCount(robots)
                }
            }
            override fun onException(errorCode: String, errorMsg: String) {
                ThreadManager.handleError(errorCode, errorMsg)
                //没拿到机器人列表
                if (ThreadManager.isActivityAlive(pluginContext.activity)) {
                    refreshRobotCount(null)
                }
            }
        }, ApiEventListener::class.java, pluginContext.activity) as ApiEventListener<List<BotModelObject>>

        if (pluginContext.conversation != null) {
            BotManager.getInstance().getConversationBots(pluginContext.conversation.conversationId(), simpleCallback)
        }
    }

    private fun refreshRobotCount(robots: List<BotModelObject>?) {
        //设置群机器人数量
        getValueView()?.text = if (robots.isNullOrEmpty()) AppContextHolder.getApplication().getString(R.string.dt_robot_not_added)
        else AppContextHolder.getApplication().getString(R.string.dt_robot_count, robots.size.toString())
        //文本为空时隐藏
        getValueView()?.visibility = if (getValueView()?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun shouldCache(): Boolean {
        return true
    }

    companion object {
        //与 RegisterPlugin 的 value 一致
        private const val PLUGIN_NAME = "im_conversationSetting_menu_robot_plugin"
        private const val TAG = "GroupConversationSettingRobotMenuPlugin"
    }
}
