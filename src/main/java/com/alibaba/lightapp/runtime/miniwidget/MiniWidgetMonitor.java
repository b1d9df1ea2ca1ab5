/*
 * Counts link opens from interactive cards through the app monitor. The singleton registers its
 * monitor point exactly once, when the instance is built. reportOpenLink then pulls the user,
 * conversation, card instance and message ids out of the widget JSON and commits one record per
 * call. Registration must come before any commit, and the holder-based constructor ensures that
 * ordering.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import taurus.AppMonitorManager;

public class MiniWidgetMonitor {
    /**
     * Holder idiom: the JVM loads Holder, and so builds INSTANCE, only on the first getInstance
     * call. Class loading makes this lazy init thread-safe without locks.
     */
    static final class Holder {
        final static MiniWidgetMonitor INSTANCE = new MiniWidgetMonitor();

        private Holder() {}
    }

    public static MiniWidgetMonitor getInstance() {
        return MiniWidgetMonitor.Holder.INSTANCE;
    }

    private static final String TAG = "MiniWidgetMonitor";

    //**************************  AppMonitor *****************************
    // 打开链接次数
    private static final String MONITOR_OPEN_LINK_MODULE_NAME = "web_chatbox";
    /**
     * Module and point names must match between register and commit, or commits land on an
     * unregistered point.
     */
    private static final String MONITOR_OPEN_LINK_POINT = "interactiveCardOpenLink";
    private static final String DIMENSION_MID_KEY = "mid";
    private static final String DIMENSION_USER_ID_KEY = "uid";
    private static final String DIMENSION_CONVERSATION_ID_KEY = "cid";
    private static final String DIMENSION_CARD_INSTANCE_ID_KEY = "cardInstanceId";
    private static final String DIMENSION_URL_KEY = "url";

    /**
     * Constructing the singleton registers the dimensions up front, so every reportOpenLink call
     * can commit against the same point.
     */
    private MiniWidgetMonitor() {
        registerOpenLinkMonitor();
    }

    private void registerOpenLinkMonitor() {
        // The dimension keys declared here are the same ones reportOpenLink fills in. A key added
        // here also needs a value set in reportOpenLink.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(DIMENSION_USER_ID_KEY); // 用户id
        dimensionSet.addDimension(DIMENSION_CONVERSATION_ID_KEY); // 群id
        dimensionSet.addDimension(DIMENSION_CARD_INSTANCE_ID_KEY); //miniwidget的instanceid
        dimensionSet.addDimension(DIMENSION_MID_KEY); // 消息id
        dimensionSet.addDimension(DIMENSION_URL_KEY);
        // The measure set is empty, so each commit records only its dimension values.
        MeasureSet measureSet = MeasureSet.create();
        AppMonitorManager.b()
                .register(MONITOR_OPEN_LINK_MODULE_NAME, MONITOR_OPEN_LINK_POINT, dimensionSet, measureSet);


    }

    /**
     * For {"data":{"renderContext":{"cid":..,"mid":..},"cardInstanceId":..}}, the nested data
     * object is used. cid and mid come from renderContext, and cardInstanceId comes from that
     * nested object. If there is no renderContext, nothing is reported. Any exception, including a
     * null miniWidget, is caught and logged, so reporting never breaks the caller.
     */
    public void reportOpenLink(JSONObject miniWidget, String url) {
        try {
            // 优先使用嵌套的 data 对象
            JSONObject data = miniWidget;

            // Falls back to the top-level object when there is no nested data object.
            if (miniWidget.getJSONObject(MiniWidgetConstant.DX_FORMAT_RESULT_DATA) != null) {
                data = miniWidget.getJSONObject(MiniWidgetConstant.DX_FORMAT_RESULT_DATA);
            }

            JSONObject context = null;

            if (data != null) {
                context = data.getJSONObject(MiniWidgetConstant.DX_RENDER_CONTEXT);
            }

            if (context == null) {
                return;
            }

            DimensionValueSet set = DimensionValueSet.create();
            // The uid comes from the current logged-in user, not from the widget JSON.
            set.setValue(DIMENSION_USER_ID_KEY, String.valueOf(MainModuleInterface.getInterfaceImpl().getUid()));
            set.setValue(DIMENSION_CONVERSATION_ID_KEY, context.getString("cid"));
            set.setValue(DIMENSION_CARD_INSTANCE_ID_KEY, data.getString("cardInstanceId"));
            set.setValue(DIMENSION_MID_KEY, context.getString("mid"));
            set.setValue(DIMENSION_URL_KEY, url);
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            AppMonitorManager.b()
                    .commit(MONITOR_OPEN_LINK_MODULE_NAME, MONITOR_OPEN_LINK_POINT, set, measureValueSet);
        } catch (Exception e) {
            MiniLogger.traceWidget(TAG, "report openLink fail: " + e.getMessage());
        }

    }

}
