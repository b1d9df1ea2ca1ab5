package taurus;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;

/**
 * Hears the attendance machines around: the scan's start and stop, a machine coming into its check
 * range or leaving it, and a machine moving within range.
 */
public interface DingAtmListener {
    void onStartScan();

    void onStopScan();

    void onEnterRange(DeviceModelBean device, DingAtmInfoModel model);

    void onExitRange(DeviceModelBean device);

    void onRangeChange(DeviceModelBean device, DingAtmInfoModel model);
}
