/*
 * Asks LocationProxy for a single location fix and, whether the fix succeeds or fails, sends one
 * report to ATBeaconIService. The report carries the corp id, the request's parameters serialized
 * as JSON and the extra data. On failure the latitude, longitude and accuracy are sent as null.
 * The service's reply is only traced.
 */
package com.alibaba.lightapp.runtime.device.beacon.report;

import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.lightapp.runtime.idl.ATBeaconIService;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.amap.api.location.AMapLocation;
import com.laiwang.idl.client.ServiceFactory;

import org.json.JSONObject;

import taurus.LocationCallback;
import taurus.RpcCallback;
import taurus.ServiceRegistry;

/**
 * A location report the server asked for: one location fix, sent with the corp and the request's
 * parameters (a failed fix is reported without coordinates).
 */
public class ActionReportGps {
    private static final String TAG = "ActionReportGps";

    public void start(final String corpId, final JSONObject locationParams, final String extData) {
        // Serialized once up front; a null params object becomes the empty JSON object "{}".
        final String params = locationParams == null ? "{}" : locationParams.toString();
        LocationProxy.getInstance(ServiceRegistry.getInstance().getContext()).startOnceLocation(new LocationCallback() {
            @Override
            public void onSuccess(AMapLocation location) {
                report(corpId, location, params, extData);
            }

            @Override
            public void onError(AMapLocation location) {
                // The location passed with the error is not used, so the report goes out without
                // coordinates.
                report(corpId, null, params, extData);
            }
        }, false, false);
    }

    private static void report(final String corpId, AMapLocation location, String params, String extData) {
        // Boxed types let a missing fix reach the service as null rather than as 0.
        Double lat = location == null ? null : location.getLatitude();
        Double lon = location == null ? null : location.getLongitude();
        Float accuracy = location == null ? null : location.getAccuracy();
        ServiceFactory.get(ATBeaconIService.class).reportGps(corpId, lat, lon, accuracy, params, extData, new RpcCallback<Void>() {
            @Override
            public void onLoadSuccess(Void data) {
                RuntimeTrace.trace("Beacon", TAG, "reported gps of ", corpId);
            }

            @Override
            public void onException(String code, String reason, Throwable error) {
                RuntimeTrace.trace("Beacon", TAG, "report gps of ", corpId, " failed ", code, " ", reason);
            }
        });
    }
}
