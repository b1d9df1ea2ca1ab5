/*
 * Builds and shows a modal dialog that asks the user to allow or refuse a mini app and reports the
 * choice to a listener. Set the app info before show(), because show() reads it once to build the
 * message. The buttons read the listener only when tapped, so a listener set after show() is still
 * heard.
 */
package com.alibaba.lightapp.runtime.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppInfoModel;

/**
 * Asks the user to let a mini app know who they are: allow or refuse.
 */
public class MiniAppPersonalAuthDialog {
    public interface OnAuthListener {
        void onOKClick();

        void onCancelClick();
    }

    private final Activity mActivity;
    private OpenAppInfoModel mAppInfo;
    private OnAuthListener mListener;
    private AlertDialog mDialog;

    public MiniAppPersonalAuthDialog(Activity activity) {
        mActivity = activity;
    }

    public MiniAppPersonalAuthDialog setOpenAppInfoModel(OpenAppInfoModel info) {
        mAppInfo = info;
        return this;
    }

    public void setOnAuthListener(OnAuthListener listener) {
        mListener = listener;
    }

    public void show() {
        // The app name is used, or the app id when the name is null or empty. With no app info at
        // all, the message gets an empty string rather than the text "null".
        String name = mAppInfo == null ? null : (TextUtils.isEmpty(mAppInfo.appName) ? mAppInfo.appId : mAppInfo.appName);
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.mini_app_auth_title)
                .setMessage(mActivity.getString(R.string.mini_app_auth_message, name == null ? "" : name))
                .setPositiveButton(R.string.mini_app_auth_allow, (d, w) -> {
                    if (mListener != null) {
                        mListener.onOKClick();
                    }
                })
                .setNegativeButton(R.string.mini_app_auth_refuse, (d, w) -> {
                    if (mListener != null) {
                        mListener.onCancelClick();
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.show();
    }
}
