/*
 * Reports Wi-Fi link speed and received traffic using the context from ServiceRegistry. The app's
 * ApplicationInfo is cached in a static field after the first successful lookup.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import taurus.ServiceRegistry;

/**
 * @Note: NetHelper是网络帮助类，用于查询wifi连接速度、接收流量等信息。
 */

public class NetHelper {
	private static ApplicationInfo mApplicationInfo = null;

	/**
	 * Returns the link speed from WifiInfo, in Mbps, or 0 when there is no WifiManager or no
	 * connection info.
	 */
	public static int getWifiLinkSpeed() {
		Context context = ServiceRegistry.getInstance().getContext();
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getLinkSpeed();
			}
		}

		return 0;
	}
	
	public static long getTotalRxKBytes() {
		long totalRxKB = 0;
		try {
			long totalRxBytes = 0;
			// The per-UID receive count, for UID 0 when ApplicationInfo is unavailable, only
			// serves as a support check. The value returned is the device-wide received total
			// divided by 1024, so 2,048,000 bytes gives 2000. Any throwable leaves the result at
			// 0.
			if (TrafficStats.getUidRxBytes(getApplicationInfo() != null ? getApplicationInfo().uid : 0) != TrafficStats.UNSUPPORTED) {
				totalRxBytes = TrafficStats.getTotalRxBytes() / 1024;
			}
			totalRxKB = totalRxBytes;
		} catch (Throwable e) {
		}
		return totalRxKB;
	}
	
	private static ApplicationInfo getApplicationInfo() {
		// Once the value is cached, later calls skip PackageManager. A failed lookup leaves the
		// field null, so the next call tries again.
		if (mApplicationInfo != null) {
			return mApplicationInfo;
		}
		PackageManager packageManager = ServiceRegistry.getInstance().getContext().getPackageManager();
		if (packageManager != null) {
			try {
				mApplicationInfo = packageManager.getApplicationInfo(ServiceRegistry.getInstance().getContext().getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mApplicationInfo;
	}
}
