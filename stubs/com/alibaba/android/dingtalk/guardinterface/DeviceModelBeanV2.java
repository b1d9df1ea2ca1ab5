// Stand-in for the door-guard SDK's sighting of a device that speaks the second counter protocol: its counter and the counter's signature.
package com.alibaba.android.dingtalk.guardinterface;

public class DeviceModelBeanV2 extends DeviceModelBean {
    public long counter;
    public String signature;
}
