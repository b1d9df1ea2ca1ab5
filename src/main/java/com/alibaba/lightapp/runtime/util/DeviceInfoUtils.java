/*
 * Gathers device radio and network facts for the runtime: nearby cell stations from
 * TelephonyManager, the last known location, scanned and connected Wi-Fi access points, and the
 * device MAC address. The Wi-Fi methods share getConnectWifi, which returns the current connection
 * only when the ThreadManager.isWifiOn check holds and the BSSID passes FCUtils.isNotZeroIp. Both
 * list builders mark that access point as connected. getMacAddress tries the connection info
 * first, then the network interface, then a sysfs file, and settles on the default address when
 * every source is empty. Most methods return null on a null context or a missing system service,
 * and they trace the reason through RuntimeTrace.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.enumeration.EnumBaseStationType;
import com.alibaba.lightapp.runtime.fastcheckin.FCUtils;
import com.alibaba.lightapp.runtime.model.BaseStation;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taurus.WifiEntry;
import taurus.ThreadManager;
import taurus.PermissionChecker;

/**
 * @Note: 设备相关的工具类
 */
public class DeviceInfoUtils {

	/**
	 * Tag passed to every RuntimeTrace call in this class.
	 */
	private static final String TAG = "DeviceInfoUtils";
	/**
	 * 获取MAC 地址文件路径
	 */
	private static final String GET_MAC_ADDRESS_PATH = "/sys/class/net/wlan0/address";
	/**
	 * 获取MAC 地址文件名称
	 */
	private static final String GET_MAC_ADDRESS_FILE_NAME = "wlan0";
	/**
	 * 默认MAC 地址
	 */
	private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";


	/**
	 * Converts each CellInfo from getAllCellInfo into a BaseStation, setting the type code and the
	 * identity and signal fields that fit that radio technology. Returns null for a null context
	 * or a missing TelephonyManager, and an empty list when the platform reports no cell info.
	 * Null entries are skipped, so the list can be shorter than the input.
	 */
	public static List<BaseStation> getBaseStationInfoList(Context context) {
		if (context == null) {
			return null;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return null;
		}

		List<BaseStation> list = new ArrayList<>();
		List<CellInfo> baseStationInfoList = telephonyManager.getAllCellInfo();
		if (baseStationInfoList == null) {
			return list;
		}
		for (CellInfo cellInfo : baseStationInfoList) {
			if (cellInfo == null) {
				continue;
			}
			BaseStation baseStation = new BaseStation();
			// Timestamp and registration state are set before the type dispatch, so every entry
			// carries them, including unknown types.
			baseStation.timestamp = cellInfo.getTimeStamp();
			baseStation.register = cellInfo.isRegistered();
			if (cellInfo instanceof CellInfoCdma) {
				CellInfoCdma cdma = (CellInfoCdma) cellInfo;
				CellIdentityCdma identityCdma = cdma.getCellIdentity();
				CellSignalStrengthCdma cdmaSignal = cdma.getCellSignalStrength();
				baseStation.type = EnumBaseStationType.BASE_STATION_TYPE_CDMA.getValue();
				// Identity or signal may be absent; the matching fields then keep whatever
				// BaseStation defaults to.
				if (identityCdma != null) {
					baseStation.sid = identityCdma.getSystemId();
					baseStation.nid = identityCdma.getNetworkId();
					baseStation.bid = identityCdma.getBasestationId();
				}
				if (cdmaSignal != null) {
					baseStation.dBm = cdmaSignal.getDbm();
					baseStation.asuLevel = cdmaSignal.getAsuLevel();
					baseStation.level = cdmaSignal.getLevel();
				}
			} else if (cellInfo instanceof CellInfoGsm) {
				CellInfoGsm gsm = (CellInfoGsm) cellInfo;
				CellIdentityGsm cellIdentityGsm = gsm.getCellIdentity();
				CellSignalStrengthGsm gsmSignal = gsm.getCellSignalStrength();
				baseStation.type = EnumBaseStationType.BASE_STATION_TYPE_GSM.getValue();
				if (cellIdentityGsm != null) {
					baseStation.mcc = cellIdentityGsm.getMcc();
					baseStation.mnc = cellIdentityGsm.getMnc();
					baseStation.lac = cellIdentityGsm.getLac();
					baseStation.cid = cellIdentityGsm.getCid();
				}
				if (gsmSignal != null) {
					baseStation.dBm = gsmSignal.getDbm();
					baseStation.asuLevel = gsmSignal.getAsuLevel();
					baseStation.level = gsmSignal.getLevel();
				}
			} else if (cellInfo instanceof CellInfoLte) {
				CellInfoLte lte = (CellInfoLte) cellInfo;
				CellIdentityLte cellIdentityLte = lte.getCellIdentity();
				CellSignalStrengthLte lteSignal = lte.getCellSignalStrength();
				baseStation.type = EnumBaseStationType.BASE_STATION_TYPE_LTE.getValue();
				if (cellIdentityLte != null) {
					baseStation.mcc = cellIdentityLte.getMcc();
					baseStation.mnc = cellIdentityLte.getMnc();
					baseStation.tac = cellIdentityLte.getTac();
					baseStation.ci = cellIdentityLte.getCi();
					baseStation.pci = cellIdentityLte.getPci();
				}
				if (lteSignal != null) {
					baseStation.dBm = lteSignal.getDbm();
					baseStation.asuLevel = lteSignal.getAsuLevel();
					baseStation.level = lteSignal.getLevel();
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
				CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
				CellIdentityWcdma cellIdentityWcdma = wcdma.getCellIdentity();
				CellSignalStrengthWcdma wcdmaSignal = wcdma.getCellSignalStrength();
				baseStation.type = EnumBaseStationType.BASE_STATION_TYPE_WCDMA.getValue();
				if (cellIdentityWcdma != null) {
					baseStation.mcc = cellIdentityWcdma.getMcc();
					baseStation.mnc = cellIdentityWcdma.getMnc();
					baseStation.lac = cellIdentityWcdma.getLac();
					baseStation.cid = cellIdentityWcdma.getCid();
					baseStation.psc = cellIdentityWcdma.getPsc();
				}
				if (wcdmaSignal != null) {
					baseStation.dBm = wcdmaSignal.getDbm();
					baseStation.asuLevel = wcdmaSignal.getAsuLevel();
					baseStation.level = wcdmaSignal.getLevel();
				}
			} else {
				// Any other subtype is still recorded, carrying only timestamp, registration and
				// the unknown type.
				baseStation.type = EnumBaseStationType.BASE_STATION_TYPE_UNKNOWN.getValue();
			}
			list.add(baseStation);
		}
		return list;
	}

	/**
	 * Picks the best enabled provider for fine accuracy, low power, no cost and no altitude or
	 * bearing, then returns that provider's cached last fix without requesting a new one. Returns
	 * null for a null context, no LocationManager, no matching enabled provider, or a provider
	 * with no cached fix.
	 */
	public static Location getLocationInfo(Context context) {
		if (context == null) {
			return null;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
		String locationProvider;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Passing true limits the choice to providers that are currently enabled.
		locationProvider = locationManager.getBestProvider(criteria, true);
		if (locationProvider == null) {
			return null;
		}
		Location location = locationManager.getLastKnownLocation(locationProvider);
		return location;
	}

	/**
	 * Builds entries from the latest Wi-Fi scan results and flags the one whose BSSID equals the
	 * connected access point. Returns null, with a trace, when Wi-Fi is off, location services are
	 * off on API 23 and up, the WifiManager is unavailable, or there are no scan results; an empty
	 * scan gives an empty list. Unlike getWifiListV2, a connected network that is missing from the
	 * scan does not appear.
	 */
	public static List<WifiEntry> getWifiList(Context context) {
		if (context == null) {
			return null;
		}
		if (!ThreadManager.isWifiOn()) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] getWifiList isWifiDisabled");
			return null;
		}
		if (isLocationServiceDisabled()) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] getWifiList isLocationServiceDisabled");
			return null;
		}
		WifiManager wifiManager = null;
		 try {
			 // Any exception while getting the WifiManager is traced and then handled like a
			 // missing manager.
			 wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		 } catch (Exception e) {
			 RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("[Device] get wifi manager err=", CommonUtils.getStackMsg(e)));
		 }
		if (wifiManager == null) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] get wifi manager is null");
			return null;
		}
		List<ScanResult> scanResultList = wifiManager.getScanResults();
		if (scanResultList == null) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] getWifiList scanResultList is null");
			return null;
		}
		List<WifiEntry> result = new ArrayList<>();
		// Looked up once, outside the loop, so every scan entry is compared against the same
		// connection.
		WifiInfo wifiInfo = getConnectWifi(wifiManager);
		String scanResultBssid = "";
		for (ScanResult scanResult : scanResultList) {
			if (scanResult == null) {
				continue;
			}
			WifiEntry wifiEntry = new WifiEntry();
			wifiEntry.bssid = scanResult.BSSID;
			scanResultBssid = wifiEntry.bssid;
			wifiEntry.rssi = scanResult.level;
			wifiEntry.ssid = scanResult.SSID;
			// ScanResult.timestamp exists only from API 17; on older devices the entry keeps its
			// default timestamp.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				wifiEntry.timestamp = scanResult.timestamp;
			}
			// 判断是否已连接上
			if (wifiInfo != null) {
				String wifiInfoBssid = wifiInfo.getBSSID();
				// Exact, case-sensitive string match: a connected "aa:bb:cc:dd:ee:01" and a
				// scanned "aa:bb:cc:dd:ee:01" give connected = 1, and other entries keep the
				// default.
				if (wifiInfoBssid != null && wifiInfoBssid.equals(scanResultBssid)) {
					wifiEntry.connected = 1;
				}
			}
			result.add(wifiEntry);
		}
		RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("[Device] getWifiList size=",result.size(),"; hasConnectedWifi=",wifiInfo != null));
		return result;
	}

	/**
	 * Puts the connected access point first, built from WifiInfo with connected = 1, then appends
	 * every other scanned access point. It does not check location services, and it still returns
	 * the connected entry when the scan list is null, so the result may hold a single entry.
	 * Returns null only for a null context, Wi-Fi off, or no WifiManager.
	 */
	public static List<WifiEntry> getWifiListV2(Context context) {
		if (context == null) {
			return null;
		}
		if (!ThreadManager.isWifiOn()) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] getWifiListV2 isWifiDisabled");
			return null;
		}
		WifiManager wifiManager = null;
		try {
			wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
			RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("[Device] get wifi manager err=", CommonUtils.getStackMsg(e)));
		}
		if (wifiManager == null) {
			RuntimeTrace.trace("lightapp", TAG, "[Device] get wifi manager is null");
			return null;
		}
		List<WifiEntry> result = new ArrayList<>();
		WifiInfo wifiInfo = getConnectWifi(wifiManager);
		WifiEntry existWifiEntry = null;
		// The connected entry is kept unless its BSSID equals the default MAC and the BeaconConfig
		// filter flag is on; with the flag off, even that BSSID is reported.
		if (wifiInfo != null && (!DEFAULT_MAC_ADDRESS.equals(wifiInfo.getBSSID()) || !BeaconConfig.isEnableFilterInvalidWifiMac())) {
			existWifiEntry = new WifiEntry();
			String wifiInfoBssid = wifiInfo.getBSSID();
			existWifiEntry.bssid = wifiInfoBssid;
			existWifiEntry.rssi = wifiInfo.getRssi();
			existWifiEntry.ssid = wifiInfo.getSSID();
			existWifiEntry.connected = 1;
			result.add(existWifiEntry);
		}
		List<ScanResult> scanResultList = wifiManager.getScanResults();
		if (scanResultList != null) {
			String scanResultBssid = "";
			for (ScanResult scanResult : scanResultList) {
				if (scanResult == null) {
					continue;
				}
				scanResultBssid = scanResult.BSSID;
				// A scan result for the already-added connected BSSID is not duplicated. It only
				// supplies its scan timestamp to the existing entry, which gets none from
				// WifiInfo.
				if (existWifiEntry != null && existWifiEntry.bssid != null && existWifiEntry.bssid.equals(scanResultBssid)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						existWifiEntry.timestamp = scanResult.timestamp;
					}
					continue;
				}
				WifiEntry wifiEntry = new WifiEntry();
				wifiEntry.bssid = scanResultBssid;
				wifiEntry.rssi = scanResult.level;
				wifiEntry.ssid = scanResult.SSID;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					wifiEntry.timestamp = scanResult.timestamp;
				}
				result.add(wifiEntry);
			}
		}
		RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("[Device] getWifiListV2 size=", result.size(), "; hasConnectedWifi=", wifiInfo != null));
		return result;
	}

	/**
	 * Returns null when the manager is null, the ThreadManager.isWifiOn check fails,
	 * getConnectionInfo throws or returns null, or the BSSID fails FCUtils.isNotZeroIp. A non-null
	 * result therefore always has a BSSID accepted by that check.
	 */
	public static WifiInfo getConnectWifi(WifiManager wifiManager) {
		if (wifiManager == null || !ThreadManager.isWifiOn()) {
			return null;
		}
		try {
			WifiInfo connectWifi = wifiManager.getConnectionInfo();
			if(connectWifi != null && FCUtils.isNotZeroIp(connectWifi.getBSSID())) {
				return connectWifi;
			}
		} catch (Exception e) {
			RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("getConnectWifi exception:", CommonUtils.getStackMsg(e)));
		}
		return null;
	}


	/**
	 * 判断定位服务是否被禁用
	 */
	private static boolean isLocationServiceDisabled() {
		// Only API 23 (M) and later can count as disabled; on older platforms this returns false
		// whatever ThreadManager reports.
		return Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M && !ThreadManager.isLocationServiceEnabled();
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		if (context == null) {
			return DEFAULT_MAC_ADDRESS;
		}
		WifiManager wifiManager = null;
		WifiInfo wifiInfo = null;
		String macAddress = "";

		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Connection info is read only when either location permission is granted (0 is
		// PackageManager.PERMISSION_GRANTED). Without one, wifiInfo stays null and the method goes
		// straight to the fallbacks.
		if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
				|| PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
			wifiInfo = getConnectWifi(wifiManager);
		}
		if (wifiInfo == null) {
			macAddress = DEFAULT_MAC_ADDRESS;
		} else {
			macAddress = wifiInfo.getMacAddress();
		}

		// 检查mac地址是否有效
		if (TextUtils.isEmpty(macAddress) || DEFAULT_MAC_ADDRESS.equals(macAddress)) {
			// 尝试从其他地方获取
			try {
				// The interface lookup runs first, and the file is read only if it gives null or
				// empty. If either throws, macAddress keeps its earlier value, which is empty,
				// null or the default, and the catch turns empty into the default.
				String otherMAcAddress = getMacAddressByInterface();
				if (TextUtils.isEmpty(otherMAcAddress)) {
					otherMAcAddress = getMacAddressByFile();
				}
				macAddress = otherMAcAddress;
				if (TextUtils.isEmpty(macAddress)) {
					macAddress = DEFAULT_MAC_ADDRESS;
				}
			} catch (Exception e) {
				RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("getMacAddress exception:", CommonUtils.getStackMsg(e)));
				if (TextUtils.isEmpty(macAddress)) {
					macAddress = DEFAULT_MAC_ADDRESS;
				}
			}
		}

		return macAddress;
	}



	/**
	 * Converts a scan timestamp, which is in microseconds since boot, to wall-clock milliseconds
	 * by estimating boot time as now minus elapsedRealtime. For example, 5,000,000 µs gives 5,000
	 * ms; with currentTimeMillis 1,000,000 and elapsedRealtime 60,000, boot time is 940,000 and
	 * the result is 945,000. Returns null for a null scan or below API 17.
	 */
	public static Long convertScanResultTimestamp(ScanResult scanResult) {
		if (scanResult == null) {
			return null;
		}
		Long wallTimeMillis = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			long elapsedMicros = scanResult.timestamp;
			long elapsedMillis = elapsedMicros / 1000;
			long currentWallMillis = System.currentTimeMillis();
			long sinceBootMillis = SystemClock.elapsedRealtime();
			long bootTimeMillis = currentWallMillis - sinceBootMillis;
			wallTimeMillis = bootTimeMillis + elapsedMillis;
		}
		return wallTimeMillis;
	}

	/**
	 * 根据网络接口获取MAC地址
	 *
	 */
	private static String getMacAddressByInterface() throws SocketException {
		// Walks the interfaces and stops at the first one named wlan0. Returns null if none
		// matches or if that interface has no hardware address.
		List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
		for (NetworkInterface nif : all) {
			if (nif == null) {
				continue;
			}
			if (GET_MAC_ADDRESS_FILE_NAME.equalsIgnoreCase(nif.getName())) {
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return null;
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits and a colon; bytes 0x0A and 0x1B
					// give "0A:1B:" before the trailing colon is removed below.
					res1.append(String.format("%02X:",b));
				}

				// Guards against an empty hardware address, which yields an empty string.
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		}

		return null;
	}

	/**
	 * 根据系统保存的文件路径获取MAC地址
	 *
	 */
	private static String getMacAddressByFile() throws IOException {
		// Reads the whole file and trims surrounding whitespace such as a trailing newline. Any
		// I/O error propagates to getMacAddress, which then falls back to the default.
		String result = "";
		File fl = new File(GET_MAC_ADDRESS_PATH);
		FileInputStream fis = new FileInputStream(fl);
		result = getStringFromStream(fis).trim();
		IOUtils.close(fis);
		return result;
	}

	/**
	 * 从输入流获取字符串表示
	 *
	 * @param is - 输入流
	 */
	private static String getStringFromStream(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		// Reads 2048-char chunks decoded as UTF-8 until end of stream, then closes the given
		// stream. Returns null only for a null stream.
		char[] buffer = new char[2048];
		Writer w = new StringWriter();
		Reader reader = new BufferedReader(
				new InputStreamReader(is, "UTF-8"));
		int n = 0;
		while((n = reader.read(buffer)) != -1)
		{
			w.write(buffer,0, n);
		}
		IOUtils.close(is);
		return w.toString();
	}
}
