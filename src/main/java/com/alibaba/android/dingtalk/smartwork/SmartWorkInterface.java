package com.alibaba.android.dingtalk.smartwork;

import taurus.ServiceRegistry;

/**
 * What the attendance (smart work) module offers the runtime; the implementation is registered
 * in {@link ServiceRegistry} under this class's name.
 */
public abstract class SmartWorkInterface {
    public static SmartWorkInterface getInterfaceImpl() {
        return (SmartWorkInterface) ServiceRegistry.getInstance().getService(SmartWorkInterface.class.getName());
    }

    /** Whether punch events may be triggered without the user. */
    public abstract boolean enablePunchEventTouchOff();

    /** Whether punch event data is kept. */
    public abstract boolean enablePunchEventSaveData();

    /** A push with the result of a punch event arrived. */
    public abstract void onReceiveEventResultPush(String outerId, String bizCode);

    /** The success popup of a punch event was shown. */
    public abstract void commitSuccessPopupWindowShown(String outerId, String bizCode);
}
