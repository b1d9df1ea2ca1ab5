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

    /** Step counting from the device's step counter; none where it has no such sensor. */
    @Override
    public void startStepCountService() {
        com.alibaba.lightapp.runtime.plugin.sensor.StepCountManager.getInstance(taurus.AppContext.getContext()).startStepCount();
    }
}
