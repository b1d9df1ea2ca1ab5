// Stand-in for the base SDK's beacon scan listener: beacons in range, and regions entered and left.
package com.alibaba.doraemon.bluetooth;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

import java.util.List;

public interface BeaconScanListener {
    void onBeaconRangeChange(List<Beacon> beacons);

    void didEnterRegion(Region region);

    void didExitRegion(Region region);
}
