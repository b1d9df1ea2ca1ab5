package taurus;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBeanV2;

import org.json.JSONException;

/**
 * The second counter protocol of a Bluetooth check: the first's fields plus the device's counter
 * and its signature.
 */
public class BleCounterProtocolV2 extends BleCounterProtocolV1 {
    public static BleCounterProtocolV2 fromDevice(DeviceModelBeanV2 device) {
        BleCounterProtocolV2 p = new BleCounterProtocolV2();
        p.put(device);
        try {
            p.json.put("version", 2);
            p.json.put("counter", device.counter);
            p.json.put("signature", device.signature);
        } catch (JSONException ignored) {
            // plain values
        }
        return p;
    }
}
