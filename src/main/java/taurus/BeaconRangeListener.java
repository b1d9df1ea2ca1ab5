package taurus;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;

/**
 * Hears a door-guard scan: its start and stop, each sighting of a registered device (isNew on the
 * first one) and the loss of a device.
 */
public interface BeaconRangeListener {
    void onStartScan();

    void onStopScan();

    void onEnterRange(boolean isNew, DeviceModelBean device);

    void onExitRange(DeviceModelBean device);
}
