package com.alibaba.lightapp.runtime.device.beacon.contract;

import org.altbeacon.beacon.Region;

import java.util.List;

/**
 * The iBeacon check-in's data contract.
 */
public interface BeaconContract {
    /** Where the regions come from. */
    interface DataSource {
        /** Hears the regions to monitor (null or empty when there are none). */
        interface GetBeaconDataCallback {
            void listMonitorBeaconCallback(List<Region> regions);
        }
    }
}
