/*
 * Implements the contact module for the extension registry. Profiles are read from the IM user
 * service, device info is built from android.os.Build, and the store link falls back to a feedback
 * URL. The registry's setting is stored as given and returned unchanged.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.user.UserService;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The ContactInterface the extension registry builds: profiles come from the IM's user service.
 * It keeps the setting it was resolved from.
 */
public class ContactInterface$$Impl extends ContactInterface implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    @Override
    public UserProfileObject getUserProfile(long uid) {
      // Each call asks UserService again; the base class's cache, list and current-user helpers
      // all go through this method.
      return UserService.getInstance().getProfile(uid);
    }

    @Override
    public String getDeviceInfo() {
      try {
        // sdkInt is put as a number and the other three as strings; a JSONException yields null
        // rather than partial text.
        org.json.JSONObject o = new org.json.JSONObject();
        o.put("brand", android.os.Build.BRAND);
        o.put("model", android.os.Build.MODEL);
        o.put("osVersion", android.os.Build.VERSION.RELEASE);
        o.put("sdkInt", android.os.Build.VERSION.SDK_INT);
        return o.toString();
      } catch (org.json.JSONException e) {
        return null;
      }
    }

    @Override
    public void nav2AppStore(android.content.Context context, String feedbackUrl) {
      android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
          android.net.Uri.parse("market://details?id=" + context.getPackageName()));
      // Starting an activity from a non-Activity context, such as the application, needs
      // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
      if (!(context instanceof android.app.Activity)) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      try {
        context.startActivity(intent);
      } catch (android.content.ActivityNotFoundException e) {
        // no store on the device: the feedback page instead
        intent.setData(android.net.Uri.parse(feedbackUrl));
        // The same intent, with its flags kept, now opens the feedback URL; if nothing handles
        // that either, the exception reaches the caller.
        context.startActivity(intent);
      }
    }
}
