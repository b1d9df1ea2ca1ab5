/*
 * Answers the attendance module's switch queries from ConfigService's "app_config" group and
 * reports two punch events to Analytics under "smartwork".
 */
package com.alibaba.taurus.lightapp

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface
import com.alibaba.taurus.config.ConfigService
import taurus.Analytics
import taurus.ServiceLocator

/**
 * The attendance module's switches ("app_config/punch_event_touch_off", "punch_event_save_data",
 * off unless set) and its punch-event tracking.
 */
class SmartWorkImpl : SmartWorkInterface() {
    /**
     * Gives false both when no config service is registered and when the key is unset.
     */
    private fun on(key: String): Boolean =
        ServiceLocator.get(ConfigService::class.java)?.getBoolean("app_config", key, false) ?: false

    override fun enablePunchEventTouchOff(): Boolean = on("punch_event_touch_off")

    override fun enablePunchEventSaveData(): Boolean = on("punch_event_save_data")

    /**
     * Null ids go into the event map as they are.
     */
    override fun onReceiveEventResultPush(outerId: String?, bizCode: String?) {
        Analytics.trackEvent("smartwork", "punch_event_result", mapOf("outerId" to outerId, "bizCode" to bizCode))
    }

    override fun commitSuccessPopupWindowShown(outerId: String?, bizCode: String?) {
        Analytics.trackEvent("smartwork", "punch_success_popup", mapOf("outerId" to outerId, "bizCode" to bizCode))
    }
}
