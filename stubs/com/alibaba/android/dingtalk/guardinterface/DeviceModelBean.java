// Stand-in for the door-guard SDK's device sighting: the device, its corp, and the signal it was seen with.
package com.alibaba.android.dingtalk.guardinterface;

public class DeviceModelBean {
    public int serviceId;
    public long deviceId;
    public long deviceUid;
    public String corpId;
    public int major;
    public int minor;
    /** Estimated distance in metres, from the smoothed signal. */
    public int distance;
    /** Estimated distance in metres, from the latest signal. */
    public int momentDistance;
    public int rssi;
    public int smoothRssi;
    public int txPower;
    public String mac;
    /** Data the device asks to pass to the server as is. */
    public String retainData;
}
