/*
 * Applies a pushed JSON array of per-app configurations. For each entry it updates uninstall
 * protection, saves the config and the app class, sets the delete flag, refreshes the installed
 * app's config and broadcasts the change. The old stored config is read before saving so the
 * broadcasts can compare old and new. resolveWrappingPkgName runs after saving so it sees the new
 * extParams. A JSONException stops the loop, keeps the effects of entries already handled, and
 * returns result without setting it to 1.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.AppClassManager;
import taurus.AppConfigManager;
import taurus.AppDeletionHelper;
import taurus.AppTypeUtil;
import taurus.Logger2;
import taurus.UninstallProtector;
import taurus.WrappedAppNotifier;

/**
 * 更新应用配置。对应的cmd为33
 */
public final class AppConfigProcessor extends PushProcessorBase {

	public AppConfigProcessor(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int process(PushModel pushModel) {
		Logger2.debug(logTag, "更新应用配置 cmd=33");
		String appConfigList = pushModel.getAppConfigList();
		try {
			JSONArray json = NBSJSONArrayInstrumentation.init(appConfigList);
			for (int i = 0; i < json.length(); i++) {
				JSONObject appConfig = json.getJSONObject(i);
				String appId = appConfig.getString("appId");
				String pkgName = appConfig.getString("pkgName");
				Logger2.debug(logTag, "保存配置："+(appConfig instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(appConfig) : appConfig.toString()));
				String appConf = appConfig.getString("appConf");
				String classStr = appConfig.getString("class");
				
				int domainType = -1;
				if (!appConfig.isNull("domainType")) {
					domainType = appConfig.getInt("domainType");
				}
				
				// A preventUninstall of 1 adds the package to uninstall protection, any other
				// value removes it, and a missing or null key leaves protection unchanged.
				if (!appConfig.isNull("preventUninstall")) {
					if (appConfig.getInt("preventUninstall") == 1) {
						UninstallProtector.getInstance(context).addPackage(pkgName);
					} else {
						UninstallProtector.getInstance(context).removePackage(pkgName);
					}
				}
				
				// Read before saveAppConfig below, so this is the previous config, or null on the
				// first push for this package.
				AppConfigModel oriAppConfigModel = AppConfigManager.getAppConfig(context, pkgName);
				AppConfigModel appConfigModel = AppConfigManager.parseAppConfig(appId, pkgName, appConf);
				
				// 校验必需字段，缺失时抛出 JSONException
				appConfig.getInt("isUemContainer");
				appConfig.getInt("showIconOnSysDesktop");
				
				AppConfigManager.saveAppConfig(context, appId, pkgName, appConf);
				
				String wrapPkgName = resolveWrappingPkgName(appConf, appId, pkgName);
				// An empty class string gives -1; a non-numeric one throws NumberFormatException,
				// which the JSONException handler does not catch.
				int serverClass = -1;
				if ((!TextUtils.isEmpty(classStr))) {
					serverClass = Integer.parseInt(classStr);
				}
				AppClassManager appClassManager = AppClassManager.getInstance(context);
				appClassManager.setAppClass(pkgName, serverClass, domainType);
				appClassManager.save();
				
				if (!TextUtils.isEmpty(pkgName)) {
					boolean deleteApp = false;
					if (appConfig.getInt("delapp") == 1) {
						deleteApp = true;
					}
					AppDeletionHelper.setDeleteApp(pkgName, deleteApp);
					int appType = AppTypeUtil.getAppType(context, pkgName);
					// Only packages with an app type above 0 and a non-empty appConf get their
					// installed config refreshed.
					if (appType > 0) {
						if (!TextUtils.isEmpty(appConf)) {
							AppConfigManager.updateInstalledAppConfig(context, pkgName);
						}
					}
				}

				// 发广播通知配置更新
				try {
					// With no earlier config, both the app-config and SSO broadcasts go out. With
					// an earlier config and a parsable new one, the SSO broadcast goes out only
					// when ssoConfigChanged reports a difference. When the new config parses to
					// null, nothing is sent. wrapPkgName may be empty here.
					if (oriAppConfigModel == null) {
						context.sendBroadcast(new Intent("com.nq.enterprise.sdk.appconfigupdate." + pkgName).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
						context.sendBroadcast(new Intent("com.nq.enterprise.sdk.ssoconfigupdate." + pkgName).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
						WrappedAppNotifier.notifyConfigUpdated(context.getApplicationContext(), wrapPkgName);
					} else if (appConfigModel != null) {
						if (oriAppConfigModel.ssoConfigChanged(appConfigModel)) {
							context.sendBroadcast(new Intent("com.nq.enterprise.sdk.ssoconfigupdate." + pkgName).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
						}
						context.sendBroadcast(new Intent("com.nq.enterprise.sdk.appconfigupdate." + pkgName).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
						WrappedAppNotifier.notifyConfigUpdated(context.getApplicationContext(), wrapPkgName);
					}
				} catch (Exception ex) {
					Logger2.error(logTag, "exception:" + ex);
				}

				if ("com.nq.safelauncher".equals(pkgName)) {
					AppConfigManager.refreshLauncherConfig(context);
				}
			}
			result = 1;
		} catch (JSONException e) {
			Logger2.error(logTag, "exception:" + e);
		}
		return result;
	}

	/**
	 * Returns "" when pkgName has no stored config or ext-param map, or when any step throws.
	 * Returns pkgName when uemContainerConfig is empty. Otherwise it returns the pkgName inside
	 * that JSON and puts the new extParams into that wrapped app's stored config.
	 */
	private String resolveWrappingPkgName(String str, String appId, String pkgName) {
		// 处理被包装应用的 extParams，返回被包装应用的包名
		try {
			
			Logger2.debug(logTag, "==handleWrappingConfig==:" + str + "  pkgName: " + pkgName);
			
			AppConfigModel appConfigModel = AppConfigManager.getAppConfig(context, pkgName);
			if (appConfigModel == null) {
				return "";
			}
			
			HashMap<String, String> extParamMap = (HashMap<String, String>) appConfigModel.getExtParamMap();
			if (extParamMap == null) {
				return "";
			}
			
			String wrapPkgName = pkgName;
			String value = extParamMap.get("uemContainerConfig");
			Logger2.debug(logTag, "==value==:" + value);
			if (!TextUtils.isEmpty(value)) {
				
				// 13 is the length of "\"extParams\":[", so the substring starts right after the
				// bracket and drops the last two characters; for {"a":1,"extParams":[{"k":"v"}]}
				// it yields {"k":"v"}.
				int paramindex = str.indexOf("\"extParams\":[");
				String containerParams = "";
				if (paramindex != -1) {
					containerParams = str.substring(paramindex + 13, str.length() - 2);
					Logger2.debug(logTag, "==container extParams==:" + containerParams);
				}
				
				JSONObject json = NBSJSONObjectInstrumentation.init(value);

				wrapPkgName = json.getString("pkgName");
				
				Logger2.debug(logTag, "==wrapPkgName==:" + wrapPkgName);
				
				String oriExtParams = AppConfigManager.getAppConfigString(context, wrapPkgName);
				Logger2.debug(logTag, "==oriParams==:" + oriExtParams);
				String before = "";
				String after = "";
				// If the wrapped app's stored config has no "\"extParams\":[", nothing is saved
				// for it.
				int beginIndex =  oriExtParams.indexOf("\"extParams\":[");
				if (beginIndex != -1) {
					before = oriExtParams.substring(0, beginIndex + 13);
					Logger2.debug(logTag, "==ori before==:" + before);
					
					// If the text after the bracket mentions uemContainerConfig, the first entry
					// is cut off. For {"key":"uemContainerConfig"},{"x":1}]} the cut after "},"
					// leaves {"x":1}]}. For a lone {"key":"uemContainerConfig"}]} the cut at "}]"
					// plus one leaves ]}.
					after = oriExtParams.substring(beginIndex + 13);
					if (after.contains("uemContainerConfig")) {
						int index = after.indexOf("},");
						if (index == -1) {
							after = after.substring(after.indexOf("}]") + 1);
						} else {
							after = after.substring(index + 2);
						}
					}
					
					
					Logger2.debug(logTag, "==ori after=11=:" + after );
					
					// The new entries go in front, with a comma only if old entries remain:
					// {"k":"v"} with ]} gives {"k":"v"}]}, and with {"x":1}]} gives
					// {"k":"v"},{"x":1}]}.
					after = containerParams + (after.startsWith("]") ? "" : ",") + after;
					Logger2.debug(logTag, "==ori after==22==:" + after );
					String newParams = before + after;
					
					AppConfigManager.saveAppConfig(context, appId, wrapPkgName, newParams);
				}
			}
			Logger2.debug(logTag, "==wrapPkgName==:" + wrapPkgName);
			return wrapPkgName;
		} catch (Exception ex) {
			Logger2.error(logTag, "handleWrappingConfig==exception:" + ex);
			return "";
		}
	}


}
