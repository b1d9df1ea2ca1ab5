/*
 * Holds one shared instance whose two methods each send a confirmation asynchronously and handle
 * the reply in callbacks. bluetoothCheckConfirm writes the photo url into the request and hands it
 * to KaoQinManager, while confirmPunch passes the url beside the request to AtmCheckIService. Both
 * return at once on a null request, trace the outcome and show failures to the user as a toast.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import com.alibaba.android.dingtalk.smartwork.idl.model.PunchEventConfirmRequest;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.idl.AtmCheckIService;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmResp;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.ServiceFactory;

import taurus.DataCallback;
import taurus.LoadCallback;
import taurus.ResourceUtil;

/**
 * Sends the confirmations that follow a check's photo: a Bluetooth check (through
 * {@link KaoQinManager}) or a punch event, each with the photo's url.
 */
public final class BleCheckRemoteHelper {
    private static final String TAG = "BleCheckRemoteHelper";
    private static final BleCheckRemoteHelper INSTANCE = new BleCheckRemoteHelper();

    private BleCheckRemoteHelper() {
    }

    public static BleCheckRemoteHelper getInstance() {
        return INSTANCE;
    }

    /** The request goes with the photo; a refusal is told to the user. */
    public void bluetoothCheckConfirm(final BleCheckConfirmRequest request, String photoUrl) {
        if (request == null) {
            return;
        }
        // The caller's request object is changed in place to carry the photo url.
        request.photoUrl = photoUrl;
        KaoQinManager.getInstance().bluetoothCheckConfirm(request, new DataCallback<BleCheckConfirmResp>() {
            @Override
            public void onDataReceived(BleCheckConfirmResp data) {
                // A null response or a null success flag counts as a refusal, just as false does.
                boolean ok = data != null && data.success != null && data.success;
                RuntimeTrace.trace("Beacon", TAG, "confirm ", request.corpId, " ", ok);
                if (!ok) {
                    DtToastTool.show(ResourceUtil.getString(R.string.dt_oa_attend_checkin_fail_server), 0);
                }
            }

            @Override
            public void onException(String code, String reason) {
                RuntimeTrace.trace("Beacon", TAG, "confirm failed ", code, " ", reason);
                // The server's reason text is shown to the user unchanged.
                DtToastTool.show(reason, 0);
            }
        });
    }

    public void confirmPunch(final PunchEventConfirmRequest request, String photoUrl) {
        if (request == null) {
            return;
        }
        ServiceFactory.get(AtmCheckIService.class).confirmPunch(request, photoUrl, new LoadCallback<Boolean>() {
            @Override
            public void onLoadSuccess(Boolean accepted) {
                // The answer is only traced: a false answer shows no toast, unlike a refused
                // Bluetooth confirmation.
                RuntimeTrace.trace("punch_event", TAG, "confirm punch ", request.outerId, " ", accepted);
            }

            @Override
            public void onException(String code, String reason, Throwable error) {
                RuntimeTrace.trace("punch_event", TAG, "confirm punch failed ", code, " ", reason);
                DtToastTool.show(reason, 0);
            }
        });
    }
}
