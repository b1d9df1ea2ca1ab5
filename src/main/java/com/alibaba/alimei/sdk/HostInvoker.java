/*
 * Supplies the values the mail and cloud-space SDKs ask the host app for. App name, package name,
 * version, locale, network type and device id are read from the context that ContextHolder gives.
 * The host URL and host name both come from the OAuth environment URL, whatever type is asked for.
 * Several credential and identity answers are empty strings, and the DNS lookup hands the host
 * back unchanged. handleAccountShouldRelogin opens OAuthLoginActivity for the named account.
 */
package com.alibaba.alimei.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.alibaba.alimei.framework.SDKInvoker;
import com.alibaba.alimei.framework.SpaceSDKInvoker;
import com.alibaba.alimei.oauth.OAuthEnvManager;
import com.alibaba.alimei.oauth.OAuthLoginActivity;
import com.alibaba.alimei.restfulapi.constant.Constant;

import java.util.Locale;

import taurus.ContextHolder;

/**
 * This app's answers to the mail and cloud-space SDKs, from the app's context; an account that must log in again gets the
 * sign-in screen.
 */
public class HostInvoker implements SDKInvoker, SpaceSDKInvoker {

    private static final String CLIENT_ID = "taurus_android";

    public HostInvoker() {
    }

    @Override
    public String getAppName() {
        // loadLabel resolves the label through the package manager, so the name follows the device
        // language; String.valueOf turns the CharSequence into a String.
        return String.valueOf(ContextHolder.getContext().getApplicationInfo().loadLabel(ContextHolder.getContext().getPackageManager()));
    }

    @Override
    public String getAppkey() {
        return ContextHolder.getContext().getPackageName();
    }

    @Override
    public String getClientId() {
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret() {
        return "";
    }

    @Override
    public String getAppVersionName() {
        try {
            // Flags 0 asks only for basic package info; if the package cannot be found the answer
            // is an empty string.
            return ContextHolder.getContext().getPackageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getSecurityToken() {
        return "";
    }

    @Override
    public String getSecBodyData(String data) {
        return "";
    }

    @Override
    public String getDingtalkSessionId() {
        return "";
    }

    @Override
    public String getLanguage() {
        // Locale.toString gives forms such as en_US, with an underscore between language and
        // country.
        return Locale.getDefault().toString();
    }

    @Override
    public String getIpByHttpDns(String host) {
        return host;
    }

    @Override
    public String getNetInfo() {
        // A missing connectivity service and no active network both give "none"; otherwise the
        // answer is the network's type name, such as WIFI or MOBILE.
        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : "none";
    }

    @Override
    public String getUserUid() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getHostUrl(int type) {
        // The type argument is ignored: every host type resolves to the same OAuth environment
        // URL.
        return OAuthEnvManager.getOAuthEnvUrl();
    }

    @Override
    public String getHostName(int type) {
        // Parses that same URL and keeps only its host part; Uri.getHost returns null when the
        // string has no authority part.
        return android.net.Uri.parse(OAuthEnvManager.getOAuthEnvUrl()).getHost();
    }

    @Override
    public int getDevEnvironment() {
        return Constant.DEV_ONLINE;
    }

    @Override
    public void handleAccountShouldRelogin(String accountName) {
        Context context = ContextHolder.getContext();
        Intent intent = new Intent(context, OAuthLoginActivity.class);
        intent.putExtra(OAuthLoginActivity.EXTRA_ACCOUNT, accountName);
        // The context from ContextHolder need not be an activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
