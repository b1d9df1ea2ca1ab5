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

/**
 * This app's answers to the mail and cloud-space SDKs; an account that must log in again gets the
 * sign-in screen.
 */
public class HostInvoker implements SDKInvoker, SpaceSDKInvoker {

    private static final String CLIENT_ID = "taurus_android";

    private final Context mContext;

    public HostInvoker(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public String getAppName() {
        return String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
    }

    @Override
    public String getAppkey() {
        return mContext.getPackageName();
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
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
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
        return Locale.getDefault().toString();
    }

    @Override
    public String getIpByHttpDns(String host) {
        return host;
    }

    @Override
    public String getNetInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : "none";
    }

    @Override
    public String getUserUid() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getHostUrl(int type) {
        return OAuthEnvManager.getOAuthEnvUrl();
    }

    @Override
    public String getHostName(int type) {
        return android.net.Uri.parse(OAuthEnvManager.getOAuthEnvUrl()).getHost();
    }

    @Override
    public int getDevEnvironment() {
        return Constant.DEV_ONLINE;
    }

    @Override
    public void handleAccountShouldRelogin(String accountName) {
        Intent intent = new Intent(mContext, OAuthLoginActivity.class);
        intent.putExtra(OAuthLoginActivity.EXTRA_ACCOUNT, accountName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
