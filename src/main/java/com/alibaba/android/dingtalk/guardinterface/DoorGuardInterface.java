package com.alibaba.android.dingtalk.guardinterface;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.server.IotServer;

import taurus.DataCallback;

/**
 * The door-guard (IoT) module: binds devices, calls their services and places them in meeting
 * rooms through the IoT server; each answer comes to the callback off the caller's thread.
 */
public class DoorGuardInterface {
    private static final DoorGuardInterface INSTANCE = new DoorGuardInterface();

    public static DoorGuardInterface getInterfaceImpl() {
        return INSTANCE;
    }

    private interface Call<T> {
        T run() throws IotServer.IotException;
    }

    private static <T> void call(Call<T> call, DataCallback<T> callback) {
        ThreadPool.execute(() -> {
            try {
                T result = call.run();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } catch (IotServer.IotException e) {
                if (callback != null) {
                    callback.onFailure(e.code, e.getMessage());
                }
            }
        });
    }

    public void iotDeviceBind(String bindParams, DataCallback<String> callback) {
        call(() -> IotServer.getInstance().bind(bindParams), callback);
    }

    public void iotDevieUnbind(String unbindParams, DataCallback<String> callback) {
        call(() -> IotServer.getInstance().unbind(unbindParams), callback);
    }

    public void invokeThingService(long deviceId, int devServerId, String params, DataCallback<String> callback) {
        call(() -> IotServer.getInstance().invoke(deviceId, devServerId, params), callback);
    }

    public void bindDevToRoom(String appId, long devId, int devServId, String corpId, int roomId, DataCallback<Void> callback) {
        call(() -> {
            IotServer.getInstance().bindRoom(corpId, devId, devServId, roomId);
            return null;
        }, callback);
    }

    public void queryRoomList(String corpId, String appId, long devId, int devServId, DataCallback<String> callback) {
        call(() -> IotServer.getInstance().roomList(corpId, devId, devServId), callback);
    }

    /** The attendance machines seen by the running scan. */
    public java.util.List<DeviceModelBean> getAllFoundDevices() {
        return DoorGuardBle.getInstance().getAllFoundDevices();
    }

    public java.util.List<DeviceModelBean> findDevicesByCorpId(String corpId) {
        return DoorGuardBle.getInstance().findDevicesByCorpId(corpId);
    }

    /** Listens for the devices; the scan runs while any device is listened for. */
    public void registerDeviceBeaconReceiver(java.util.List<taurus.DeviceBeaconReceiver> receivers) {
        DoorGuardBle.getInstance().register(receivers);
    }

    public void unregisterDeviceBeaconReceiver(java.util.List<taurus.DeviceBeaconReceiver> receivers) {
        DoorGuardBle.getInstance().unregister(receivers);
    }

    /** Advertises the beacon for durationMs, cut to the expiredSeconds left before it expires (0: no expiry). */
    public void broadcastBeacon(taurus.BeaconBroadcastModel model, long durationMs, long expiredSeconds, taurus.BroadcastCallback callback) {
        if (expiredSeconds > 0) {
            durationMs = Math.min(durationMs, expiredSeconds * 1000);
        }
        DoorGuardBle.getInstance().broadcast(model, durationMs, callback);
    }

    /** This SDK reports the counter protocol of the devices it sees. */
    public boolean isSupportBleCounterProtocol() {
        return true;
    }

    /** Devices of service ids above 0 take their check distance from the server's config. */
    public boolean isDeviceSupportDistanceConfig(int serviceId) {
        return serviceId > 0;
    }

    /** In range: within 5 metres by the smoothed signal. */
    public boolean isDeviceInRange(DeviceModelBean device) {
        return device != null && device.distance <= 5;
    }

    /** 0: devices are measured by signal strength where configured; 1: always by distance. */
    public int getBeaconMeasureType() {
        return 0;
    }
}
