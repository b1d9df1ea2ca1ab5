/*
 * Builds the JSON payload of a sighted device: fromDevice creates an empty protocol, and put fills
 * in the version and signal fields. put is protected so BleCounterProtocolV2 can fill the same
 * fields and then overwrite version.
 */
package taurus;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first counter protocol of a Bluetooth check: the device and the signal it was seen with.
 */
public class BleCounterProtocolV1 {
    protected final JSONObject json = new JSONObject();

    protected BleCounterProtocolV1() {
    }

    public static BleCounterProtocolV1 fromDevice(DeviceModelBean device) {
        BleCounterProtocolV1 p = new BleCounterProtocolV1();
        p.put(device);
        return p;
    }

    protected void put(DeviceModelBean device) {
        try {
            json.put("version", 1);
            json.put("deviceId", device.deviceId);
            json.put("serviceId", device.serviceId);
            json.put("major", device.major);
            json.put("minor", device.minor);
            json.put("rssi", device.rssi);
            json.put("txPower", device.txPower);
            json.put("distance", device.distance);
        } catch (JSONException ignored) {
            // numbers only
        }
    }

    /**
     * Returns the object being filled, not a copy, so changes made by the caller show in it.
     */
    public JSONObject toJson() {
        return json;
    }
}
