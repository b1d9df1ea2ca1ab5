/*
 * Links light-app callers to the mail calendar account and reports the device time zone. loginMail
 * stores its callback id in mCallbackId, which the account listener registered in onCreate also
 * uses. When not every account is logged in, it opens the mail list instead of answering, and a
 * later onAccountLogin sends the account name to that stored id. getCmailAccount, getTimeZone and
 * nav2TimeZoneSetting answer directly with their returned ActionResponse.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.DataCallback;
import taurus.LongParser;
import taurus.StringUtils;
import taurus.MainHandler;

public class CalendarSetting extends Plugin {
    /**
     * Held so onDestroy can unregister exactly the instance registered in onCreate.
     */
    private MailCalendarInterface.AccountListener mAliMailAccountListener;
    /**
     * Single callback id shared by loginMail, its failure path and the account listener; a new
     * loginMail call replaces it.
     */
    private String mCallbackId;

    /**
     * If the login check reports true (as judged by LongParser.isTrue), the current account is
     * sent at once; otherwise the mail list is opened and the caller waits for onAccountLogin.
     */
    @PluginAction(async = true)
    public ActionResponse loginMail(ActionRequest request) {
        mCallbackId = request.callbackId;
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean result) {
                if (LongParser.isTrue(result)) {
                    String cmailAccount = MailCalendarInterface.getInterfaceImpl().getAccountName();
                    sendCurrentAccountInfo(cmailAccount);
                } else {
                    // Navigation is posted to the main handler because the data callback may not
                    // run on the UI thread.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            MailInterface.getInterfaceImpl().nav2List(getContext());
                        }
                    });
                }
            }

            @Override
            public void onException(String code, String message) {
                RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"isAllAccountLogin, onException code=", code,
                        ", reason=", message}));
                // Failures of the login check reach the caller as an ERROR callback with defaulted
                // code and reason.
                loginMailFailed(code, message);
            }

            @Override
            public void onProgress(Object progress, int maxProgress) {
            }
        };

        MailCalendarInterface.getInterfaceImpl().isAllAccountLogin(callback);

        return ActionResponse.furtherResponse();
    }

    /**
     * Returns the current account name at once as {"email": name}, with an empty string when there
     * is no name.
     */
    @PluginAction(async = true)
    public ActionResponse getCmailAccount(ActionRequest request) {
        String cmailAccount = MailCalendarInterface.getInterfaceImpl().getAccountName();

        return new ActionResponse(ActionResponse.Status.OK, buildAccountInfo(cmailAccount));
    }

    /**
     * Builds display names for the default zone using whether daylight saving is in effect right
     * now, so the short and long names change with the season.
     */
    @PluginAction(async = false)
    public ActionResponse getTimeZone(ActionRequest request) {
        JSONObject result = new JSONObject();
        try {
            TimeZone tz = TimeZone.getDefault();
            boolean isDaylight = tz.inDaylightTime(new Date());
            String displayName = tz.getDisplayName(isDaylight, TimeZone.SHORT);
            String displayTimeZone = tz.getDisplayName(isDaylight, TimeZone.LONG);
            String id = tz.getID();

            if (!TextUtils.isEmpty(displayName)) {
                result.put("displayName", displayName);
            }
            if (!TextUtils.isEmpty(id)) {
                result.put("id", id);
            }
            if (!TextUtils.isEmpty(displayTimeZone)) {
                // displayTimeZone joins the short and long names with a space, and is omitted when
                // the long name is empty.
                result.put("displayTimeZone", StringUtils.concat(new String[]{displayName, " ", displayTimeZone}));
            }

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"getTimeZone, e=",
                    Log.getStackTraceString(e)}));

            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "json error"));
        }
    }

    /**
     * Opens the system date settings screen and reports OK once it has been started.
     */
    @PluginAction(async = false)
    public ActionResponse nav2TimeZoneSetting(ActionRequest request) {
        Context ctx = getContext();
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
            if (!(ctx instanceof Activity)) {
                // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK
                // on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return new ActionResponse(ActionResponse.Status.OK);
        } catch (Throwable t) {
            RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"nav2TimeZoneSetting, e=",
                    Log.getStackTraceString(t)}));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "unknown error"));
        }
    }

    /**
     * The listener is registered for the plugin's lifetime and removed in onDestroy before the
     * superclass teardown.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerListener();
    }

    @Override
    public void onDestroy() {
        unRegisterListener();
        super.onDestroy();
    }

    private void registerListener() {
        mAliMailAccountListener = new MailCalendarInterface.AccountListener() {
            @Override
            public void onAccountLogin(String accountName) {
                RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"onAccountLogin, accountName=",
                        accountName}));
                // Only a login is forwarded to the caller; logout and account-change events are
                // just traced.
                sendCurrentAccountInfo(accountName);
            }

            @Override
            public void onAccountLogout(String accountName) {
                RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"onAccountLogout, accountName=",
                        accountName}));
            }

            @Override
            public void onCurrentAccountChanged(String accountName) {
                RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"onCurrentAccountChanged, accountName=",
                        accountName}));
            }
        };
        MailCalendarInterface.getInterfaceImpl().registerAccountListener(mAliMailAccountListener);
    }

    private void unRegisterListener() {
        if (mAliMailAccountListener != null) {
            MailCalendarInterface.getInterfaceImpl().unregisterAccountlistener(mAliMailAccountListener);
            // Clearing the field makes a repeated unregister a no-op.
            mAliMailAccountListener = null;
        }
    }

    /**
     * Sends an OK callback to the stored id; a later call with the same id is not prevented here.
     */
    private void sendCurrentAccountInfo(String account) {
        JSONObject cmailAccount = buildAccountInfo(account);
        ActionResponse callbackResponse = new ActionResponse(ActionResponse.Status.OK, cmailAccount);
        callback(callbackResponse, mCallbackId);
    }

    private void loginMailFailed(String errorCode, String reason) {
        JSONObject errorJson = new JSONObject();
        try {
            // Empty or null inputs get defaults: code "-1" and reason "loginFailed".
            errorJson.put("errorCode", TextUtils.isEmpty(errorCode) ? "-1" : errorCode);
            errorJson.put("reason", TextUtils.isEmpty(reason) ? "loginFailed" : reason);
        } catch (JSONException e) {
            RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"buildAccountInfo, e=",
                    Log.getStackTraceString(e)}));
        }
        ActionResponse callbackResponse = new ActionResponse(ActionResponse.Status.ERROR, errorJson);
        callback(callbackResponse, mCallbackId);
    }

    private JSONObject buildAccountInfo(String account) {
        JSONObject cmailAccount = new JSONObject();
        try {
            // A null or empty account becomes "", so the "email" key is always present.
            cmailAccount.put("email", TextUtils.isEmpty(account) ? "" : account);
        } catch (JSONException e) {
            RuntimeTrace.trace("ding", null, StringUtils.concat(new String[]{"buildAccountInfo, e=",
                    Log.getStackTraceString(e)}));
        }
        return cmailAccount;
    }
}
