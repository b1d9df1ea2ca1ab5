package com.alibaba.lightapp.runtime;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * The runtime's implementation of what it asks of the app; an app module extends it to change
 * how pages open.
 */
public class LightAppRuntimeReverseInterfaceImpl extends LightAppRuntimeReverseInterface {

    /** The runtime's business start: the interactive-card data center (tcore). */
    @Override
    public void initBiz() {
        taurus.CardApiHolder.init(taurus.AppContext.getContext());
    }

    /**
     * Render mode "dx": a DX-rendered card, driven by the widget's JS when the widget JS runtime is
     * switched on, else template-only. None for other modes.
     */
    @Override
    public com.alibaba.lightapp.runtime.miniapp.IMiniWidget getMiniWidgetInstance(android.content.Context context,
            android.os.Bundle params) {
        if (params == null || !"dx".equals(params.getString("renderMode"))) {
            return null;
        }
        return com.alibaba.lightapp.runtime.miniwidget.MiniWidgetSwitch.enableJSI()
                ? new com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget(context)
                : new com.alibaba.lightapp.runtime.miniwidget.DXWidget(context);
    }

    /**
     * Formats the cards ({@link taurus.FormatCardRequest}) of a mini app in one batch: each
     * card's data, as {data}, goes through its widget's format.js. The callback gets one
     * {@link taurus.FormatItem} a card, with the script's answer and its status.
     */
    @Override
    public void execMiniAppJS(String miniAppId, java.util.List<?> requests, final com.alibaba.wukong.Callback callback) {
        java.util.List<taurus.FormatResult> items = new java.util.ArrayList<>();
        for (Object request : requests) {
            taurus.FormatCardRequest card = (taurus.FormatCardRequest) request;
            taurus.FormatItem item = new taurus.FormatItem();
            item.cardInstanceId = card.cardInstanceId;
            item.widgetId = card.widgetName;
            item.input = new com.alibaba.fastjson.JSONObject().fluentPut("data", com.alibaba.fastjson.JSON.parseObject(card.cardData));
            items.add(item);
        }
        new com.alibaba.lightapp.runtime.miniwidget.jsi.JSIExecutor(miniAppId, items,
                new com.alibaba.wukong.Callback<java.util.List<taurus.FormatResult>>() {
                    @Override
                    public void onSuccess(java.util.List<taurus.FormatResult> results) {
                        for (taurus.FormatResult result : results) {
                            ((taurus.FormatItem) result).formatData = result.result;
                            ((taurus.FormatItem) result).formatStatus = result.status;
                        }
                        callback.onSuccess(results);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        callback.onException(code, reason);
                    }

                    @Override
                    public void onProgress(java.util.List<taurus.FormatResult> results, int progress) {
                    }
                }).doBatchExec();
    }

    /** Step counting from the device's step counter; none where it has no such sensor. */
    @Override
    public void startStepCountService() {
        com.alibaba.lightapp.runtime.plugin.sensor.StepCountManager.getInstance(taurus.AppContext.getContext()).startStepCount();
    }
}
