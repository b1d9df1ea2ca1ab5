/*
 * Bridges light-app calls to DoorGuardInterface for IoT devices: binding and unbinding devices,
 * invoking a device service, binding a device to a meeting room and listing meeting rooms. Each
 * action validates its args, logs through RuntimeTrace, hands a DataCallback to the
 * DoorGuardInterface implementation and returns furtherResponse. The page therefore gets its
 * result later through success or callback with request.callbackId. Missing required values give a
 * synchronous error with code 16, a fastjson JSONException escaping the try block gives code 2,
 * and service errors pass their own code and reason through.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.guardinterface.DoorGuardInterface;
import com.alibaba.fastjson.JSONException;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.DataCallback;
import taurus.StringUtils;

public class Iot extends Plugin {
    private static final String TAG = "biz.iot";
    private static final String MODULE = "iot";

    //绑定物联网设备
    @PluginAction(async = true)
    public ActionResponse bind(final ActionRequest request) {
        try {
            final String bindParams = request.args.optString("bindParams", "");
            if (TextUtils.isEmpty(bindParams)) {
                // Both a missing key and an empty value land here, because the default is empty
                // and isEmpty treats the two alike.
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "bind params is null"));
            }
            RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot bind params :", bindParams));
            // On success the service's response string goes to the page unchanged; failures are
            // sent with callback and ERROR status rather than fail, carrying the service's code
            // and reason as strings.
            DoorGuardInterface.getInterfaceImpl().iotDeviceBind(bindParams, new DataCallback<String>() {
                @Override
                public void onProgress(Object object, int index) {

                }

                @Override
                public void onDataReceived(String response) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot bind result :", response));
                    success(response, request.callbackId);
                }

                @Override
                public void onException(String code, String reason) {
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(code, reason)), request.callbackId);
                }
            });
            return ActionResponse.furtherResponse();
        } catch (JSONException e) {
            // Reached synchronously, so the page gets this error as the direct return value rather
            // than through the callback id.
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
        }
    }

    //解绑物联网设备
    @PluginAction(async = true)
    public ActionResponse unbind(final ActionRequest request) {
        try {
            final String unbindParams = request.args.optString("unbindParams", "");
            // Unlike bind, the trace comes before the emptiness check, so an empty unbindParams is
            // still logged.
            RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot unbind params :", unbindParams));
            if (TextUtils.isEmpty(unbindParams)) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "unbind params is null"));
            }
            DoorGuardInterface.getInterfaceImpl().iotDevieUnbind(unbindParams, new DataCallback<String>() {
                @Override
                public void onProgress(Object object, int index) {

                }

                @Override
                public void onDataReceived(String response) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot unbind result :", response));
                    success(response, request.callbackId);
                }

                @Override
                public void onException(String code, String reason) {
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(code, reason)), request.callbackId);
                }
            });
            return ActionResponse.furtherResponse();
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
        }
    }

    /**
     * 功能描述 :当前用户调用物联网设备的服务
     */
    @PluginAction(async = true)
    public ActionResponse invokeThingService(final ActionRequest request) {
        try {
            // Missing ids read as 0 and are rejected, but the check is only against zero: negative
            // ids pass through to invokeThingService unchanged.
            final long deviceId = request.args.optLong("deviceId", 0L);
            final int devServerId = request.args.optInt("devServerId", 0);
            final String params = request.args.optString("params", "");
            if (deviceId == 0 || devServerId == 0) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "device or server id is illegal"));
            }
            // params is checked after the ids, so a request with deviceId 0 and empty params
            // reports the id error, not the params error.
            if (TextUtils.isEmpty(params)) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "params is null"));
            }
            RuntimeTrace.trace(MODULE, TAG, StringUtils.a("invoke iot service params :", params));
            DoorGuardInterface.getInterfaceImpl().invokeThingService(deviceId, devServerId, params, new DataCallback<String>() {

                @Override
                public void onProgress(Object object, int index) {

                }

                @Override
                public void onDataReceived(String response) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("invoke iot service result :", response));
                    success(response, request.callbackId);
                }

                @Override
                public void onException(String code, String reason) {
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(code, reason)), request.callbackId);
                }
            });
            return ActionResponse.furtherResponse();
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
        }
    }

    //绑定设备到会议室
    @PluginAction(async = true)
    public ActionResponse bindMeetingRoom(final ActionRequest request) {
        try {
            // Logs all args before any validation; the trace text reads queryRoomList, so log
            // lines from both meeting-room actions share that label.
            RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot queryRoomList params :", request.args.toString()));
            final String corpId = request.args.optString("corpId");
            // devId, devServId and roomId are not validated here; whatever optLong and optInt
            // yield, including 0 for a missing key, is forwarded.
            final long devId = request.args.optLong("devId");
            final int devServId = request.args.optInt("devServId");
            final int roomId = request.args.optInt("roomId");
            String serviceId = request.args.optString("appId");
            // The host's own app info overrides the page's appId arg: micrpAppId of the mini app
            // first, then appInfo.appId, then args. For example, args appId x with an empty
            // micrpAppId and appInfo.appId a yields a.
            if (request.miniAppInfo != null && !TextUtils.isEmpty(request.miniAppInfo.micrpAppId)) {
                serviceId = request.miniAppInfo.micrpAppId;
            } else if (request.appInfo != null && !TextUtils.isEmpty(request.appInfo.appId)) {
                serviceId = request.appInfo.appId;
            }
            final String appId = serviceId;
            // Only corpId and the resolved appId are required; a missing one returns code 16 with
            // the text invalid args, the same text used on the code 2 JSONException path.
            if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(appId)) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "invalid args"));
            }
            // Argument order differs from queryRoomList: here appId comes first and corpId fourth.
            DoorGuardInterface.getInterfaceImpl().bindDevToRoom(appId, devId, devServId, corpId, roomId, new DataCallback<Void>() {
                @Override
                public void onProgress(Object object, int index) {

                }

                @Override
                public void onDataReceived(Void aVoid) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot bindMeetingRoom result success"));
                    // The service delivers no payload on success, so the page receives only a
                    // success signal with no data.
                    success(request.callbackId);
                }

                @Override
                public void onException(String code, String reason) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot bindMeetingRoom exception code:", code, "reason:", reason));
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(code, reason)), request.callbackId);
                }
            });
            return ActionResponse.furtherResponse();
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
        }
    }

    //查询会议室列表
    @PluginAction(async = true)
    public ActionResponse queryMeetingRoomList(final ActionRequest request) {
        // Same app id resolution and corpId/appId checks as bindMeetingRoom, minus roomId; the
        // room list string from the service is returned to the page as is.
        try {
            RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot queryRoomList params :", request.args.toString()));
            final String corpId = request.args.optString("corpId");
            final long devId = request.args.optLong("devId");
            final int devServId = request.args.optInt("devServId");
            String serviceId = request.args.optString("appId");
            if (request.miniAppInfo != null && !TextUtils.isEmpty(request.miniAppInfo.micrpAppId)) {
                serviceId = request.miniAppInfo.micrpAppId;
            } else if (request.appInfo != null && !TextUtils.isEmpty(request.appInfo.appId)) {
                serviceId = request.appInfo.appId;
            }
            final String appId = serviceId;
            if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(appId)) {
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(16, "invalid args"));
            }
            DoorGuardInterface.getInterfaceImpl().queryRoomList(corpId, appId, devId, devServId, new DataCallback<String>() {
                @Override
                public void onProgress(Object object, int index) {

                }

                @Override
                public void onDataReceived(String response) {
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot queryRoomList result :", response));
                    success(response, request.callbackId);
                }

                @Override
                public void onException(String code, String reason) {
                    // Failures here are both traced and forwarded, whereas bind, unbind and
                    // invokeThingService forward them without a trace.
                    RuntimeTrace.trace(MODULE, TAG, StringUtils.a("iot queryRoomList exception code:", code, "reason:", reason));
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(code, reason)), request.callbackId);
                }
            });
            return ActionResponse.furtherResponse();
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid args"));
        }
    }
}
