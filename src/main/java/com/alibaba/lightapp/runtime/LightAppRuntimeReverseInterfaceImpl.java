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

    /** Step counting from the device's step counter; none where it has no such sensor. */
    @Override
    public void startStepCountService() {
        com.alibaba.lightapp.runtime.plugin.sensor.StepCountManager.getInstance(taurus.AppContext.getContext()).startStepCount();
    }
}
