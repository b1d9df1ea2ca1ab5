// Stand-in for the door-guard SDK's Bluetooth side: a directory by MAC address of the attendance machines it is told to listen for (their corp and uid synced from the attendance server), a BLE scan that reports sightings of registered devices with a distance estimated from the signal, and beacon broadcasts through the BLE advertiser.
package com.alibaba.android.dingtalk.guardinterface;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.taurus.server.AttendanceServer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import taurus.BeaconBroadcastModel;
import taurus.BroadcastCallback;
import taurus.DeviceBeaconReceiver;
import taurus.ServiceRegistry;

public final class DoorGuardBle {
    /** A device is lost when not seen for this long. */
    static final long LOST_MS = 10_000;
    private static final int DEFAULT_TX_POWER = -59;
    private static final DoorGuardBle INSTANCE = new DoorGuardBle();

    private final Map<String, DeviceModelBean> directory = new ConcurrentHashMap<>();
    private final List<DeviceBeaconReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Map<String, DeviceModelBean> found = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private volatile boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onSighting(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult r : results) {
                onSighting(r);
            }
        }
    };

    public static DoorGuardBle getInstance() {
        return INSTANCE;
    }

    private static BluetoothAdapter adapter() {
        Context context = ServiceRegistry.getInstance().getContext();
        BluetoothManager bm = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm == null ? null : bm.getAdapter();
    }

    public synchronized void register(List<DeviceBeaconReceiver> list) {
        for (DeviceBeaconReceiver r : list) {
            DingAtmInfoModel m = AttendanceServer.getInstance().machine(r.deviceId, r.serviceId);
            if (m != null && r.macAddress != null && !r.macAddress.isEmpty()) {
                DeviceModelBean d = new DeviceModelBean();
                d.mac = r.macAddress.toUpperCase();
                d.corpId = m.corpId;
                d.deviceUid = m.deviceUid;
                d.deviceId = r.deviceId;
                d.serviceId = r.serviceId;
                directory.put(d.mac, d);
            }
        }
        receivers.addAll(list);
        if (!scanning && !receivers.isEmpty()) {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            try {
                scanner.startScan(scanCallback);
            } catch (SecurityException e) {
                return;
            }
            scanning = true;
            for (DeviceBeaconReceiver r : receivers) {
                if (r.listener != null) {
                    r.listener.onStartScan();
                }
            }
        }
    }

    public synchronized void unregister(List<DeviceBeaconReceiver> list) {
        receivers.removeAll(list);
        if (scanning && receivers.isEmpty()) {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            try {
                if (scanner != null) {
                    scanner.stopScan(scanCallback);
                }
            } catch (SecurityException ignored) {
                // the scan ends with the app anyway
            }
            scanning = false;
            found.clear();
            for (DeviceBeaconReceiver r : list) {
                if (r.listener != null) {
                    r.listener.onStopScan();
                }
            }
        }
    }

    private void onSighting(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        String mac = result.getDevice().getAddress().toUpperCase();
        DeviceModelBean known = directory.get(mac);
        long now = System.currentTimeMillis();
        expire(now);
        if (known == null) {
            return;
        }
        for (DeviceBeaconReceiver r : receivers) {
            boolean macMatches = r.macAddress == null || r.macAddress.isEmpty() || r.macAddress.equalsIgnoreCase(mac);
            if (r.deviceId != known.deviceId || r.serviceId != known.serviceId || !macMatches || r.listener == null) {
                continue;
            }
            DeviceModelBean previous = found.get(mac);
            DeviceModelBean bean = copy(known);
            bean.rssi = result.getRssi();
            bean.smoothRssi = previous == null ? bean.rssi : Math.round(previous.smoothRssi * 0.7f + bean.rssi * 0.3f);
            int tx = result.getTxPower();
            bean.txPower = tx == ScanResult.TX_POWER_NOT_PRESENT ? DEFAULT_TX_POWER : tx;
            bean.momentDistance = distance(bean.txPower, bean.rssi);
            bean.distance = distance(bean.txPower, bean.smoothRssi);
            found.put(mac, bean);
            lastSeen.put(mac, now);
            r.listener.onEnterRange(previous == null, bean);
        }
    }

    private void expire(long now) {
        for (Map.Entry<String, Long> e : lastSeen.entrySet()) {
            if (now - e.getValue() > LOST_MS) {
                DeviceModelBean lost = found.remove(e.getKey());
                lastSeen.remove(e.getKey());
                if (lost != null) {
                    for (DeviceBeaconReceiver r : receivers) {
                        if (r.listener != null && r.deviceId == lost.deviceId && r.serviceId == lost.serviceId) {
                            r.listener.onExitRange(lost);
                        }
                    }
                }
            }
        }
    }

    /** Metres from the log-distance path loss model (exponent 2). */
    static int distance(int txPower, int rssi) {
        return (int) Math.round(Math.pow(10, (txPower - rssi) / 20.0));
    }

    private static DeviceModelBean copy(DeviceModelBean d) {
        DeviceModelBean c = new DeviceModelBean();
        c.mac = d.mac;
        c.corpId = d.corpId;
        c.deviceUid = d.deviceUid;
        c.deviceId = d.deviceId;
        c.serviceId = d.serviceId;
        c.major = d.major;
        c.minor = d.minor;
        return c;
    }

    public List<DeviceModelBean> getAllFoundDevices() {
        return new ArrayList<>(found.values());
    }

    public List<DeviceModelBean> findDevicesByCorpId(String corpId) {
        List<DeviceModelBean> out = new ArrayList<>();
        for (DeviceModelBean d : found.values()) {
            if (corpId != null && corpId.equals(d.corpId)) {
                out.add(d);
            }
        }
        return out;
    }

    /**
     * Advertises the beacon for durationMs (service data of its uuid: protocol, service, device,
     * major, minor, user, duty, check time and expiry); the callback hears whether it started.
     */
    public void broadcast(BeaconBroadcastModel model, long durationMs, final BroadcastCallback callback) {
        BluetoothAdapter adapter = adapter();
        final BluetoothLeAdvertiser advertiser = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            if (callback != null) {
                callback.onFail(1, "bluetooth off");
            }
            return;
        }
        ByteBuffer payload = ByteBuffer.allocate(25);
        payload.put((byte) model.protocolType).putShort((short) model.serviceId).putInt(model.deviceId)
                .putShort((short) model.major).putShort((short) model.minor).putInt((int) model.atmUserId)
                .put((byte) model.dutyType).putInt(model.checkTimeSeconds).putShort((short) model.expireSeconds)
                .put((byte) (model.syncTimestamp ? 1 : 0));
        ParcelUuid uuid = ParcelUuid.fromString(model.getUuid());
        AdvertiseData data = new AdvertiseData.Builder().addServiceData(uuid, payload.array()).build();
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(false)
                .setTimeout((int) Math.min(Math.max(durationMs, 0), 180_000)).build();
        final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onStartFailure(int errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode, "advertise failed");
                }
            }
        };
        try {
            advertiser.startAdvertising(settings, data, advertiseCallback);
        } catch (SecurityException e) {
            if (callback != null) {
                callback.onFail(2, "no permission");
            }
            return;
        }
        if (durationMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    advertiser.stopAdvertising(advertiseCallback);
                } catch (SecurityException ignored) {
                    // stopped with the app
                }
            }, durationMs);
        }
    }
}
