// Stand-in for the security SDK's location-risk component: it is handed the fixes the app gets.
package com.alibaba.wireless.security.open.lbsrisk;

import android.location.Location;

public interface ILBSRiskComponent {
    void putLocationData(Location location);
}
