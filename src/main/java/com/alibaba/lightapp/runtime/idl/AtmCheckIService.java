package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmResp;
import com.alibaba.lightapp.runtime.idl.model.BluetoothCheckResp;
import com.alibaba.lightapp.runtime.idl.model.BluetoothReportRequestV2;
import com.alibaba.lightapp.runtime.idl.model.DingAtmRequestModel;

import taurus.ConvertCallback;
import taurus.LoadCallback;

/**
 * The server's Bluetooth checks: a check by an attendance machine, its confirmation, the
 * Bluetooth state report and the confirmation of a punch event.
 */
public interface AtmCheckIService {
    void bluetoothCheck(DingAtmRequestModel request, ConvertCallback<BluetoothCheckResp, ?> callback);

    void bluetoothCheckConfirm(BleCheckConfirmRequest request, ConvertCallback<BleCheckConfirmResp, ?> callback);

    void bluetoothReportV2(BluetoothReportRequestV2 request, LoadCallback<Void> callback);

    /** Confirms a punch event with the photo taken for it; the answer is whether it was accepted. */
    void confirmPunch(com.alibaba.android.dingtalk.smartwork.idl.model.PunchEventConfirmRequest request, String photoUrl,
                      LoadCallback<Boolean> callback);
}
