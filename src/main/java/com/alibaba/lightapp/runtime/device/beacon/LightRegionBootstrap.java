/*
 * Turns BLE scan results into iBeacon region enter and exit events for one listener. enable, which
 * the constructor also runs, stores the regions and starts a scan whose callback feeds onResults.
 * onResults parses each advertisement, stamps each matching region in inside with the current
 * time, reports new entries, then leaves regions whose stamp is stale. disable stops the scan and
 * leaves every region still inside. exit alone clears a stamp and fires didExitRegion, finding the
 * Region to report in the current region list.
 */
package com.alibaba.lightapp.runtime.device.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.alibaba.doraemon.bluetooth.BeaconScanListener;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import taurus.ServiceRegistry;

/**
 * Monitors iBeacon regions with a BLE scan: an iBeacon advertisement (Apple manufacturer data
 * 0x02 0x15, uuid, major, minor, tx power) matching a region enters it; a region not seen for
 * {@link #EXIT_MS} is left. The listener hears the beacons seen and the regions entered and left.
 */
public class LightRegionBootstrap {
    /**
     * Exit delay in ms, compared strictly: a region last matched at 4000 ms is left by a scan
     * callback at 14001 ms or later, not at 14000.
     */
    static final long EXIT_MS = 10_000;
    private static final int APPLE = 0x004C;

    private final BeaconScanListener listener;
    private final List<Region> regions = new CopyOnWriteArrayList<>();
    /**
     * Unique id of each entered region mapped to the ms it was last matched; presence means
     * didEnterRegion fired and didExitRegion has not.
     */
    private final Map<String, Long> inside = new ConcurrentHashMap<>();
    /**
     * Starts true so results before a scan has started are dropped; becomes false only when
     * startScan returns normally.
     */
    private volatile boolean disabled = true;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResults(Collections.singletonList(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            onResults(results);
        }
    };

    public LightRegionBootstrap(BeaconScanListener listener, List<Region> regions) {
        this.listener = listener;
        enable(regions);
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Monitors these regions (replacing the old ones) and starts scanning. */
    public synchronized void enable(List<Region> list) {
        // Old regions missing from the new list are left before the clear, because exit can only
        // report a region still in regions; a null list leaves every entered one.
        for (Region r : regions) {
            if (list == null || !list.contains(r)) {
                exit(r.getUniqueId());
            }
        }
        regions.clear();
        addRegions(list);
        BluetoothLeScanner scanner = scanner();
        // With no scanner (no context, manager or adapter, or Bluetooth off) or a refused scan,
        // the regions stay stored but disabled keeps its previous value.
        if (scanner == null) {
            RuntimeTrace.trace("SW", "LightRegionBootstrap", "no BLE scanner");
            return;
        }
        try {
            scanner.startScan(scanCallback);
            disabled = false;
        } catch (SecurityException e) {
            RuntimeTrace.trace("SW", "LightRegionBootstrap", "scan not allowed");
        }
    }

    /**
     * Adds without starting a scan, skipping nulls and regions already listed by equals.
     */
    public void addRegions(List<Region> list) {
        if (list != null) {
            for (Region r : list) {
                if (r != null && !regions.contains(r)) {
                    regions.add(r);
                }
            }
        }
    }

    /** Stops scanning; regions still entered are left. */
    public synchronized void disable() {
        BluetoothLeScanner scanner = scanner();
        try {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (SecurityException ignored) {
            // the scan ends with the app anyway
        }
        disabled = true;
        for (String id : new ArrayList<>(inside.keySet())) {
            exit(id);
        }
    }

    private static BluetoothLeScanner scanner() {
        Context context = ServiceRegistry.getInstance().getContext();
        BluetoothManager bm = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private void onResults(List<ScanResult> results) {
        if (disabled) {
            return;
        }
        // Exits are checked only here, so a region is left only when some later scan callback
        // arrives, even one with no iBeacon in it.
        long now = System.currentTimeMillis();
        List<Beacon> beacons = new ArrayList<>();
        for (ScanResult r : results) {
            Beacon b = parse(r);
            if (b == null) {
                continue;
            }
            beacons.add(b);
            for (Region region : regions) {
                if (region.matchesBeacon(b)) {
                    // put returns the previous stamp, so enter fires only on the first match after
                    // an exit; later matches just refresh the time.
                    Long before = inside.put(region.getUniqueId(), now);
                    if (before == null) {
                        listener.didEnterRegion(region);
                    }
                }
            }
        }
        if (!beacons.isEmpty()) {
            listener.onBeaconRangeChange(beacons);
        }
        for (Map.Entry<String, Long> e : inside.entrySet()) {
            if (now - e.getValue() > EXIT_MS) {
                exit(e.getKey());
            }
        }
    }

    private void exit(String uniqueId) {
        // A region not inside yields null, so a repeated exit, or one for a region never entered,
        // reports nothing.
        if (inside.remove(uniqueId) == null) {
            return;
        }
        for (Region region : regions) {
            if (region.getUniqueId().equals(uniqueId)) {
                listener.didExitRegion(region);
            }
        }
    }

    /** The iBeacon of the advertisement, or null when it is none. */
    static Beacon parse(ScanResult result) {
        ScanRecord record = result == null ? null : result.getScanRecord();
        byte[] d = record == null ? null : record.getManufacturerSpecificData(APPLE);
        if (d == null || d.length < 23 || d[0] != 0x02 || d[1] != 0x15) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        // Bytes 2 to 17 become 32 lowercase hex digits, masked so a negative byte such as 0x9A
        // prints as 9a, then split 8-4-4-4-12.
        for (int i = 2; i < 18; i++) {
            hex.append(String.format(Locale.ROOT, "%02x", d[i] & 0xFF));
        }
        String u = hex.toString();
        String uuid = u.substring(0, 8) + "-" + u.substring(8, 12) + "-" + u.substring(12, 16) + "-"
                + u.substring(16, 20) + "-" + u.substring(20);
        // Major and minor are big-endian unsigned 16-bit values, e.g. bytes 0x01 0x02 give 258;
        // byte 22 goes to tx power unmasked, so it stays signed.
        int major = ((d[18] & 0xFF) << 8) | (d[19] & 0xFF);
        int minor = ((d[20] & 0xFF) << 8) | (d[21] & 0xFF);
        return new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setTxPower(d[22]).setRssi(result.getRssi())
                .setBluetoothAddress(result.getDevice() == null ? null : result.getDevice().getAddress()).build();
    }
}
