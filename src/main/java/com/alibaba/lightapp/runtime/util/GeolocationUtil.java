/*
 * Turns an AMap location result into a JSON object, adding device state such as network type,
 * operator, IMEI, the GPS, Wi-Fi and mobile-data flags, and a mock-location verdict. isMock
 * combines a SecurityGuard simulator check with the platform mock flag for successful GPS fixes.
 * isMobileEnabled reads the mobile-data switch by reflection and falls back to the connection
 * state of the mobile network. checkLocationService encodes which providers are on as a single
 * int, and openGps opens the system location settings screen.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.lightapp.runtime.task.MultiTaskManager;
import com.amap.api.location.AMapLocation;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.ServiceRegistry;
import taurus.LocationHelper;
import taurus.ThreadManager;

public class GeolocationUtil {

	/**
	 * Negative error codes from checkLocationService, kept apart from its positive provider flags.
	 */
	public static final int ERROR_CODE_INVALID_CONTEXT = -1;
	public static final int ERROR_CODE_NULL_LOCATION_MANAGER = -2;

	private static final String LOCATION_GPS = "gps";
	/**
	 * Filled with the AMap error code and message when the result code is nonzero.
	 */
	public static final String LOCATION_ERROR_FORMAT = "AMap error code = %s, error message = %s.";

	/**
	 * A simulator reported by SecurityGuard marks the fix as mock whatever the provider. Otherwise
	 * only a result code of 0 from the "gps" provider is examined: API 18 and up use
	 * isFromMockProvider, and older platforms treat a fix without extras as mock. Any other
	 * provider or result code gives false.
	 */
	public static boolean isMock(AMapLocation locationObject, int resultCode, String provider, Context context) {
		boolean isMock = false;
        SecurityGuardManager sgManager = SecurityGuardManager.getInstance(context);
		if (sgManager != null) {
			ISimulatorDetectComponent simulatorDetectComp = sgManager.getSimulatorDetectComp();
			if (simulatorDetectComp != null && simulatorDetectComp.isSimulator()) {
				isMock = true;
			}
		}
		if (!isMock && resultCode == 0 && LOCATION_GPS.equals(provider)) {
			Bundle extras = locationObject.getExtras();
			if (Build.VERSION.SDK_INT >= 18) {
				isMock = locationObject.isFromMockProvider();
			} else {
				isMock = extras == null;
			}
		}
		return isMock;
	}

	public static boolean isMobileEnabled() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ServiceRegistry.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (connectivityManager == null) {
			return result;
		}
		try {
			// getMobileDataEnabled is a hidden ConnectivityManager method reached by reflection,
			// and its value is returned directly when the call succeeds.
			Method method = connectivityManager.getClass().getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(connectivityManager);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when the reflection throws one of the caught exceptions; then a mobile
		// network that is connected or connecting counts as enabled.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null) {
			result = networkInfo.isConnectedOrConnecting();
		}
		return result;
	}

	/**
	 * A null result yields only errorCode 3 and errorMessage; otherwise every key is filled, with
	 * resultMessage empty for resultCode 0. On a JSONException the stack trace is printed and the
	 * keys put so far are returned.
	 */
	public static JSONObject buildResultDataNew(AMapLocation result, int resultCode, Context context) {
		JSONObject data = new JSONObject();
		try {
			if (result != null) {
                String resultMessage = "";
                if (resultCode != 0) {
                    resultMessage = String.format(LOCATION_ERROR_FORMAT, String.valueOf(result.getErrorCode()), result.getErrorInfo());
                }
                data.put("aMapCode", result.getErrorCode());
                data.put("resultCode", LocationHelper.getResultCode(resultCode));
                data.put("resultMessage", resultMessage);
                data.put("locationType", result.getLocationType());
                data.put("accuracy", result.getAccuracy());
                data.put("latitude", result.getLatitude());
                data.put("longitude", result.getLongitude());
                data.put("country", result.getCountry());
                data.put("province", result.getProvince());
                data.put("city", result.getCity());
                data.put("district", result.getDistrict());
                data.put("road", result.getRoad());
                data.put("address", result.getAddress());
                data.put("netType", ThreadManager.getNetType(null));
                data.put("operatorType", LocationHelper.getOperatorType());
                data.put("imei", ThreadManager.getImei(context));
                data.put("time", result.getTime());
                // The provider is computed once and passed to isMock, so the mock verdict uses the
                // same value that is reported.
                String provider = LocationHelper.getProvider(result);
                data.put("provider", provider);
                data.put("isFromMock", isMock(result, resultCode, provider, context));
                data.put("isGpsEnabled", LocationHelper.isGpsEnabled());
                data.put("isWifiEnabled", ThreadManager.isWifiEnabled(null));
                data.put("isMobileEnabled", isMobileEnabled());
                data.put("isOffset", result.isOffset());
            } else {
				data.put("errorCode", 3);
				data.put("errorMessage", "Result is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 检查定位服务
	 * @see GeolocationUtil#ERROR_CODE_INVALID_CONTEXT
	 * @see GeolocationUtil#ERROR_CODE_NULL_LOCATION_MANAGER
	 * @see LocationManager#GPS_PROVIDER
	 * @see LocationManager#NETWORK_PROVIDER
	 *
	 * @param context - Context
	 */
	public static int checkLocationService(Context context) {
		if (context == null) {
			return ERROR_CODE_INVALID_CONTEXT;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return ERROR_CODE_NULL_LOCATION_MANAGER;
		}
		// Starts at 1 for no provider; GPS sets 2, and an enabled network provider shifts left by
		// two. So neither gives 1, GPS only gives 2, network only gives 4, and both give 8.
		int flag = 1;
		// 获取GPS的可用性
		boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isGpsEnabled) {
			flag = 2;
		}
		if (isNetworkEnabled) {
			flag <<= 2;
		}
		return flag;
	}

	public static void openGps(Context context) {
		if (context == null) {
			return;
		}
		// Launches the system location source settings through MultiTaskManager; nothing tells the
		// caller whether the user turned anything on.
		MultiTaskManager.jumpActivity(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
