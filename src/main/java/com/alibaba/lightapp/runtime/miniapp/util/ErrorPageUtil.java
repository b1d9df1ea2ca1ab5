/*
 * Supplies error-page URLs for mini-app launch failures and sends errors to a native error screen.
 * The getters return fixed URLs, one per failure kind. appendParamsToBaseUrl copies the query of
 * the original launch URL, kept in the bundle under ddOriginUrl, onto one of those URLs so the
 * error page sees the launch parameters. handleTheOneErrorView is an alternative path: when its
 * gray switch is on, it replaces the current activity with CommonErrorActivity. It returns true so
 * the caller knows the error is already handled.
 */
package com.alibaba.lightapp.runtime.miniapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.lightapp.runtime.activity.CommonErrorActivity;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alipay.mobile.nebula.util.H5Utils;

import taurus.aod;

public class ErrorPageUtil {

    private static final String TAG = "Ariver:ErrorPageUtil";
    //新的错误页URL
    private static final String NEW_OPEN_MINI_APP_NOT_OPEN_URL = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=noApp";
    private static final String NEW_OPEN_MINI_APP_NO_PACKAGE = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=noPackage";
    private static final String NEW_OPEN_MINI_APP_NO_STORAGE = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=noStorage";

    private static final String NEW_OPEN_MINI_APP_RESOURCE_LOAD_FAIL = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=resourceLoadFail";
    private static final String NEW_OPEN_MINI_APP_RPC_FAIL = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=rpcFail";
    private static final String NEW_OPEN_MINI_ORG_WRONG_URL = "https://page.vendor.example/wow/app/act/eapp-no-permission?wh_biz=tm&errortype=noOrg";

    private static final String OPEN_MINI_APP_NOT_OPEN_URL = "https://tms.vendor.example/markets/app/no-permission-miniapp?wh_ttid=phone&errortype=noApp";
    private static final String OPEN_MINI_APP_NO_PACKAGE = "https://tms.vendor.example/markets/app/no-permission-miniapp?wh_ttid=phone&errortype=noPackage";
    private static final String OPEN_MINI_ORG_WRONG_URL = "https://tms.vendor.example/markets/app/no-permission-miniapp?wh_ttid=phone&errortype=noOrg";

    public static String getMiniAppNoStorageUrl() {
        return NEW_OPEN_MINI_APP_NO_STORAGE;
    }

    public static String getMiniAppNoPackageUrl() {
        return NEW_OPEN_MINI_APP_NO_PACKAGE;
    }

    public static String getMiniAppNotOpenUrl() {
        return NEW_OPEN_MINI_APP_NOT_OPEN_URL;
    }

    public static String getMiniAppResourceLoadFailUrl() {
        return NEW_OPEN_MINI_APP_RESOURCE_LOAD_FAIL;
    }

    public static String getMiniAppRpcFailUrl() {
        return NEW_OPEN_MINI_APP_RPC_FAIL;
    }

    public static String getMiniOrgWrongUrl() {
        return NEW_OPEN_MINI_ORG_WRONG_URL;
    }

    //TheOne 新类型错误视图控制
    public static boolean handleTheOneErrorView(Activity activity, int errType, App app, String errCode, String errMsg){
        //灰度开关
        if(RuntimeGrayReleaseManager.getInstance().isGrayOpen("gray_5112x_the_one_use_new_error_android") && activity != null && app != null){
            // The extras app, errMsg, errCode and type are the data handed to CommonErrorActivity
            // for rendering the error.
            Intent intent = new Intent();
            intent.putExtra("app", app);
            intent.putExtra("errMsg", errMsg);
            intent.putExtra("errCode", errCode);
            intent.putExtra("type", errType);
            intent.setClass(activity, CommonErrorActivity.class);
            RVLogger.d(TAG, "handleTheOneErrorView : " + errType + "appid" + (app == null ? "null" : app.getAppId()) + "errCode" + errCode + "errMsg" + errMsg);
            activity.startActivity(intent);
            // The caller is finished right after the error screen starts, so the failed page is
            // not left underneath it.
            activity.finish();
            return true;
        }
        // Returns false when the switch is off or the activity or app is null, and then the caller
        // must show its own error page.
        return false;
    }

    /**
     * 解决原始跳转到错误页,带上原始的参数
     */
    public static String appendParamsToBaseUrl(String baseUrl, Bundle data) {

        // A null or empty baseUrl, or null data, skips all work, and baseUrl is returned as given.
        if (!TextUtils.isEmpty(baseUrl) && data != null) {
            String originalScheme = H5Utils.getString(data, "ddOriginUrl");
            if (!TextUtils.isEmpty(originalScheme)) {
                Uri originalUri = Uri.parse(originalScheme);
                if (originalUri != null) {
                    // The encoded query keeps its percent-escapes, so the parameters are appended
                    // in valid URL form without re-encoding.
                    String query = originalUri.getEncodedQuery();
                    if (!TextUtils.isEmpty(query)) {
                        // The parts are the base URL, then "&", then the original query, in that
                        // order. The separator is "&" rather than "?" because every error-page URL
                        // here already has a query string.
                        baseUrl = aod.a(new String[]{baseUrl, "&", query});
                    } else {
                        // A launch URL without a query, or one that fails to parse, is only
                        // logged, and baseUrl is left unchanged.
                        RVLogger.e(TAG, "originalScheme :" + originalScheme + " no query");
                    }
                } else {
                    RVLogger.e(TAG, "parse original scheme fail :" + originalScheme);
                }
            }
        }

        RVLogger.d(TAG, "appendParamsToBaseUrl : " + baseUrl);
        return baseUrl;
    }

}
