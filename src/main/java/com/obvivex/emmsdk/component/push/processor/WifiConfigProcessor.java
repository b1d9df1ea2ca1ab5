/*
 * Installs pushed Wi-Fi networks (cmd 21 in its log). The JSON list is parsed into
 * DeviceConfig.Wifi entries, the stored Wi-Fi policy for the flow number is replaced, and
 * WifiConfigHelper adds the networks. On success Wi-Fi is turned on if it is off. If it was
 * already on, the method waits five seconds; when the last entry asks for auto-join, it reports 1
 * only if the device is on that SSID.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.AppSettings;
import taurus.DeviceInfoUtil;
import taurus.Logger2;
import taurus.PolicyStore;
import taurus.WifiConfigHelper;

/**
 * 下发WiFi配置。对应的cmd为21
 */
public final class WifiConfigProcessor extends PushProcessorBase {

	public WifiConfigProcessor(Context context) {
		super(context);
	}

	@Override
	public int process(PushModel pushModel) {
		Logger2.debug(logTag, "  下发WiFi配置cmd=21");
		
		ArrayList<DeviceConfig.Wifi> list = parseWifiList(pushModel.getWifiCnt());
		Logger2.debug(logTag, "wifiList=" + list);
		// A null or empty list leaves result unchanged and touches nothing.
		if(null != list && list.size() > 0){
			PolicyStore.removeWifiPolicy(context,pushModel.getFlownum());
			result = WifiConfigHelper.addWifiList(context,pushModel.getFlownum(),list)?1:0;
			Logger2.debug(logTag, "=====addWifi over result=======" + result);
			if(1==result){
                WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                
                if(!wifi_service.isWifiEnabled()){//把WIFI打开
                	// When Wi-Fi was off, a successful enable falls through to return 1 without
                	// checking which network was joined.
                	if(!wifi_service.setWifiEnabled(true)){
                		Logger2.debug(logTag, "wifi无法打开，操作失败");
                		return 0;
                	}
                }else{
                	try {
						// Blocks the calling thread for 5000 ms; an interrupt is logged and the
						// check continues.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						Logger2.error(logTag, "exception:" + e);
					} 
                	
                	// Only the last entry is checked. SSIDs are compared ignoring case, and an
                	// empty current SSID or a mismatch gives 0. An entry whose auto is not 1 keeps
                	// result at 1.
                	DeviceConfig.Wifi wifi = list.get(list.size()-1);
                	if(wifi.auto == 1){
                		String ssid  = DeviceInfoUtil.getCurrentWifiSsid(context);
                		if(!TextUtils.isEmpty(ssid)){
                			Logger2.debug(logTag, "=====cur wifi ssid=======" + ssid + "    config wifi ssid: " + wifi.SSID + "   RESULT:" + (ssid.equalsIgnoreCase( wifi.SSID)?1:0));
                			if (ssid.equalsIgnoreCase( wifi.SSID)) {
                				return 1;
                			}
                		}
                		return 0;
                	}
                }
			}
		}
		return result;
	}

	/**
	 * Returns null for empty input or any JSON error, so one bad entry discards the whole list.
	 * Absent keys leave the Wifi field at its default.
	 */
	private ArrayList<DeviceConfig.Wifi> parseWifiList(String wifiStr) {
		ArrayList<DeviceConfig.Wifi> wifiList = null;
		if(TextUtils.isEmpty(wifiStr)){
			return null;
		}
		
		try {
			wifiList = new ArrayList<DeviceConfig.Wifi>();
			
			JSONArray jsonArray = NBSJSONArrayInstrumentation.init(wifiStr);
			
			DeviceConfig deviceConfig = new DeviceConfig();
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DeviceConfig.Wifi wifi = deviceConfig.new Wifi();
				
				if (!jsonObject.isNull("SSID")) {
					wifi.SSID = jsonObject.getString("SSID");
				}
				
				if (!jsonObject.isNull("encryptionType")) {
					wifi.type = jsonObject.getString("encryptionType");
				}
				
				if (!jsonObject.isNull("autoJoin")) {
					// autoJoin and hiddenNetwork are read through getString, so both 1 and "1"
					// parse to 1. A non-numeric value throws NumberFormatException, which is not
					// caught here.
					wifi.auto = Integer.parseInt(jsonObject.getString("autoJoin"));
				}
				
				if (!jsonObject.isNull("hiddenNetwork")) {
					wifi.hide = Integer.parseInt(jsonObject.getString("hiddenNetwork"));
				}
				
				if (!jsonObject.isNull( "password")) {
					wifi.pass = jsonObject.getString("password");
				}
				
				if (!jsonObject.isNull("eap")) {
					wifi.eap = jsonObject.getString("eap");
				}
				
				if (!jsonObject.isNull("phase2")) {
					wifi.phase2 = jsonObject.getString("phase2");
				}
				
				if (!jsonObject.isNull("ident")) {
					wifi.ident = jsonObject.getString("ident");
				}
				
				if (!jsonObject.isNull("anonIdent")) {
					wifi.anonIdent = jsonObject.getString("anonIdent");
				}
				
				if (!jsonObject.isNull( "caCertId")) {
					wifi.caCertId = jsonObject.getString("caCertId");
				}
				
				if (!jsonObject.isNull("clientCertId")) {
					wifi.clientCertId = jsonObject.getString("clientCertId");
				}
				
				if (!jsonObject.isNull("wifiHotspotMacUrl")) {
					// The wifiHotspotMacUrl key is stored in the macAddress field.
					wifi.macAddress = jsonObject.getString("wifiHotspotMacUrl");
				}
				
				if (!jsonObject.isNull("allowWifiHotspot")) {
					wifi.allowWifiHotspot = jsonObject.getString("allowWifiHotspot");
					if (!TextUtils.isEmpty(wifi.allowWifiHotspot)) {
						// Written to AppSettings during parsing, so the value stays saved even if
						// a later entry fails and the list becomes null.
						AppSettings.setAllowWifiHotspot(wifi.allowWifiHotspot);
					}
				}
				
				wifiList.add(wifi);
			}
		} catch (JSONException e) {
			Logger2.error(logTag, "exception:" + e);
			wifiList = null;
		}
		return wifiList;
	}

}
