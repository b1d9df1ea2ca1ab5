/*
 * Wraps private SharedPreferences files, each named by fileName, opened through the context from
 * ServiceRegistry. Reads default to an empty string, and writes and removals are saved
 * asynchronously with apply.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.content.SharedPreferences;

import taurus.ServiceRegistry;

public class LightAppSPUtil {

	public static String getString(String fileName, String key) {
		SharedPreferences sp = getSharePreference(fileName);
		if (sp != null) {

			// A missing key comes back as "" rather than null.
			return sp.getString(key, "");
		} else {
			return "";
		}
	}

	public static void setString(String fileName, String key,
			String value) {
		SharedPreferences sp = getSharePreference(fileName);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			// apply updates the in-memory values at once and writes to disk in the background, so
			// a read right after sees the new value.
			editor.apply();
		}
	}

	public static void remove(String fileName, String key) {
		SharedPreferences sp = getSharePreference(fileName);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.apply();
		}
	}

	public static SharedPreferences getSharePreference(String fileName) {
		Context context = ServiceRegistry.getInstance().getContext();
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
}
