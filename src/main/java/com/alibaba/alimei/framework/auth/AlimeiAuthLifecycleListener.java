/*
 * Handles access-token expiry, invalid-token and not-logged-in events from the REST layer, either
 * by refreshing the token through the auth provider or by asking the app to have the user log in
 * again. Refreshes are throttled to one per account every two minutes; during that window callers
 * get the stored token only if the last refresh succeeded. Refresh failures raise monitoring
 * alarms, using a five-hour window tracked per account, and some server codes trigger the relogin
 * notice. doRefreshAccessToken is synchronized, but the RPC callbacks also write the result and
 * error maps.
 */
package com.alibaba.alimei.framework.auth;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKInvoker;
import com.alibaba.alimei.framework.account.datasource.AccountDatasource;
import com.alibaba.alimei.framework.account.datasource.AccountDatasourceImpl;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.alimei.framework.perf.PerfWriter;
import com.alibaba.alimei.framework.perf.RobotAlarmUtils;
import com.alibaba.alimei.framework.perf.TraceUtil;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.RPCListener;
import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AlimeiAuthLifecycleListener implements AuthLifecycleListener {

  private static final String TAG = "AlimeiAuthLifecycleListener";
  /**
   * 2分钟限制，
   */
  private static final long REFRESH_INTERVAL = 2 * 60 * 1000;

  /**
   * 刷新Token失败的有效期为5小时
   */
  private static final long REFRESH_TOKEN_ERROR_INTERVAL = 5 * 60 * 60 * 1000;
  /**
   * 多账号的预警上限限值
   */
  private static final int MAX_ACCOUNT_COUNT = 2;
  /**
   * Time of the last refresh attempt for each account, used for throttling.
   */
  private Map<String, Long> mRefreshTokenMap = new ConcurrentHashMap<String, Long>(5);
  /**
   * A plain HashSet that is written only inside the synchronized doRefreshAccessToken. It never
   * shrinks, so once two distinct accounts have refreshed, every later refresh commits the
   * multi-account event.
   */
  private Set<String> mAccountSet = new HashSet<String>(5);
  /**
   * Time of the first refresh error for each account in the current five-hour window.
   */
  private Map<String, Long> mRefreshTokenErrMap = new ConcurrentHashMap<String, Long>(5);
  /**
   * Outcome of the latest finished refresh. It is removed when a new refresh starts, so a missing
   * entry means the refresh is in progress or has never run.
   */
  private Map<String, Boolean> mRefreshResultMap = new ConcurrentHashMap<String, Boolean>(5);

  public void onAccessTokenExpired(String accountName, RPCListener<String> rpcListener) {
    doRefreshAccessToken(accountName,false, rpcListener);
  }

  public void onAccessTokenInvalid(String accountName) {
    onAccessTokenInvalid(accountName, null);
  }

  public void onAccessTokenInvalid(String accountName, RPCListener<String> rpcListener) {
    doRefreshAccessToken(accountName, true, rpcListener);
  }

  @Override
  public void onAccessTokenExpired(int method, String accountName) {
    onAccessTokenExpired(method, accountName, null);
  }

  public void onAccountNotLogin(String accountName) {
    CMailLogger.i(TAG, StringUtil.getAppendString("account not login email:",accountName));
    handleNotifyAccountRelogin(accountName);
  }

  public void onAccessTokenExpired(String accountName) {
    onAccessTokenExpired(accountName, null);
  }


  public void onAccessTokenExpired(int method, String accountName, RPCListener<String> rpcListener) {
    // For method 4000, when a space invoker is registered, relogin is delegated to it instead of
    // refreshing; method 4000 with no space invoker falls through to the normal refresh.
    if (method == 4000 && AlimeiFramework.getSpaceInvoker() != null) {
      AlimeiFramework.getSpaceInvoker().handleAccountShouldRelogin(accountName);
      TraceUtil.spaceTrace(TAG, StringUtil.getAppendString("onAccessTokenExpired : ---> method type  = OpenApiDomainType.DENTRY"));
    } else {
      doRefreshAccessToken(accountName, false, rpcListener);
      TraceUtil.trace(TAG, StringUtil.getAppendString("onAccessTokenExpired : ---> method type: ",
          String.valueOf(method)));
    }
  }

  @Override
  public void onAccessTokenInvalid(int method, String accountName) {
    onAccessTokenInvalid(method, accountName, null);
  }

  public void onAccessTokenInvalid(int method, String accountName, RPCListener<String>rpcListener) {
    if (method == 4000 && AlimeiFramework.getSpaceInvoker() != null) {
      AlimeiFramework.getSpaceInvoker().handleAccountShouldRelogin(accountName);
      TraceUtil.spaceTrace(TAG, StringUtil.getAppendString("onAccessTokenInvalid : ---> method type  = OpenApiDomainType.DENTRY"));
    } else {
      doRefreshAccessToken(accountName, true, rpcListener);
      TraceUtil.trace(TAG, StringUtil.getAppendString("onAccessTokenInvalid : ---> method type: ",
          String.valueOf(method)));
    }
  }

  /**
   * 通知账户需重新登陆
   *
   * @param accountName
   */
  private void handleNotifyAccountRelogin(String accountName) {
    // Uses the registered SDKInvoker if there is one; otherwise it sends a broadcast carrying the
    // account name, which any receiver registered for that action can handle.
    SDKInvoker invoker = AlimeiFramework.getInvoker();
    if (invoker != null) {
      invoker.handleAccountShouldRelogin(accountName);
    } else {
      Intent intent = new Intent("com.alibaba.alimei_sdk.RELOGIN_ACTION");
      intent.putExtra("accountName", accountName);
      AlimeiFramework.getAppContext().sendBroadcast(intent);
    }
  }

  private synchronized void doRefreshAccessToken(final String accountName, final boolean notifyRelogin,
      final RPCListener<String> rpcListener) {
    Long lastRefreshObj = mRefreshTokenMap.get(accountName);
    // A missing entry counts as time 0, so the first refresh for an account is never throttled.
    long lastRefreshTime = lastRefreshObj != null ? lastRefreshObj : 0;
    // Example: the last attempt was at t and this call comes at t+90 s; 90000 is less than 120000,
    // so no request is sent and the listener is answered from stored state.
    if (System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL) {
      CMailLogger.e(TAG, StringUtil.getAppendString("doRefreshAccessToken for accountName: ", accountName,
              ", but lastRefreshTime is in ", String.valueOf(REFRESH_INTERVAL), ", so return"));
      AccountDatasource userViewSource = (AccountDatasource) FrameworkDatasourceCenter.getInstance().getDatasourceInstance(AccountDatasourceImpl.class);
      UserAccountModel userAccount = userViewSource.queryAccountByAccountName(accountName);
      if (rpcListener != null) {
        // The stored token is passed on only when the last refresh ended with a non-empty token;
        // an in-flight (missing) result or a failed one gives onSuccess(null), not an exception.
        if (userAccount != null && Boolean.TRUE.equals(mRefreshResultMap.get(accountName))) {
          rpcListener.onSuccess(userAccount.accessToken);
        } else {
          rpcListener.onSuccess(null);
        }
      }
      return;
    }
    // The time is recorded before the request is sent, so the throttle also covers a request still
    // in flight.
    mRefreshTokenMap.put(accountName, System.currentTimeMillis());
    // Clearing the old outcome makes callers throttled during this refresh get null rather than a
    // token from before it.
    mRefreshResultMap.remove(accountName);
    mAccountSet.add(accountName);
    // With MAX_ACCOUNT_COUNT at 2, this fires on every refresh once a second distinct account has
    // been seen.
    if (mAccountSet.size() >= AlimeiAuthLifecycleListener.MAX_ACCOUNT_COUNT) {
      PerfWriter.commitCountEvent(MonitorPriority.High, "CMail", "mul_token_invalid",
          StringUtil.getAppendString("account size: ", String.valueOf(mAccountSet.size())), 1.0);
    }
    CMailLogger.e(TAG, "doRefreshAccessToken for accountName: " + accountName);

    RpcCallback refreshTokenListener = new RpcCallback<Object>() {

      @Override
      public void onSuccess(Object o) {
        CMailLogger.e(TAG, "refreshToken success!!!");
        AccountDatasource userViewSource = (AccountDatasource) FrameworkDatasourceCenter.getInstance().getDatasourceInstance(AccountDatasourceImpl.class);
        UserAccountModel userAccount = userViewSource.queryAccountByAccountName(accountName);
        // The new token is read back from the account datasource, not taken from the callback
        // argument; the refresh counts as successful only if a non-empty token is found there.
        mRefreshResultMap.put(accountName, userAccount != null && !TextUtils.isEmpty(userAccount.accessToken));
        if(rpcListener != null){
          if (userAccount != null) {
            rpcListener.onSuccess(userAccount.accessToken);
          } else {
            rpcListener.onSuccess(null);
          }
        }
      }

      private void handleError(ServiceException ex) {
        CMailLogger.e("accountName: " + accountName + " Refresh accessToken error--->>", ex);
        mRefreshResultMap.put(accountName, false);
        // A null exception gives code -1, which matches none of the checks below; the listener
        // gets 999 in that case.
        int code = ex != null ? ex.getResultCode() : -1;
        if (1106 == code) {
          CMailLogger.e(TAG, "refreshToken fail for refreshToken is null!!!!!!!");
        }
        if (1193 == code) {
            CMailLogger.e(TAG, "repeat refresh token called!!!");
            RobotAlarmUtils.robotAlarm("refreshToken", String.valueOf(1193), "repeat refresh token",  null);
        }
        //判断报错时机是否在5小时内
        Long lastErrObj = mRefreshTokenErrMap.get(accountName);
        long lastRefreshErrorTime = lastErrObj != null ? lastErrObj : 0;
        // Only the first error time is stored, so the window is measured from the first error, not
        // the latest one.
        if (lastErrObj == null) {
          mRefreshTokenErrMap.put(accountName, System.currentTimeMillis());
        }
        // Example: the first error stores its time, and with lastRefreshErrorTime at 0 it skips
        // the alarm; a second error 3 hours later is under five hours and raises the alarm; an
        // error 6 hours after the stored time starts a new window with no alarm.
        if (System.currentTimeMillis() - lastRefreshErrorTime < REFRESH_TOKEN_ERROR_INTERVAL) {
          String msg = StringUtil.getAppendString("repeat refresh token in ", String.valueOf(5), " hours, contact user as soon as possible");
          RobotAlarmUtils.robotAlarm("repeat_refresh_token", String.valueOf(code), msg, null);
          PerfWriter.commitRateFail(MonitorPriority.High, "CMail", "repeat_refresh_token", String.valueOf(code), msg);
          CMailLogger.e(TAG, StringUtil.getAppendString("repeat refresh token called!!! in ",
                  String.valueOf(5), " hours"));
        } else {
          mRefreshTokenErrMap.put(accountName, System.currentTimeMillis());
        }
        // 这些错误码需要用户重新登录
        if (1006 == code
                || 1106 == code || 1107 == code) {
          handleNotifyAccountRelogin(accountName);
        }
        if (rpcListener != null) {
          // The listener gets the server code and message, or 999 and a fixed text when there is
          // no exception.
          int exCode = ex != null ? ex.getResultCode() : 999;
          String msg = ex != null ? ex.getResultMsg() : "unkown error";
          rpcListener.onException(exCode, msg);
        }
      }

      @Override
      public void onNetworkException(NetworkException ex) {
        CMailLogger.e("accountName: " + accountName + " Refresh accessToken error--->>", ex);
        // Network failures mark the refresh as failed but skip the alarms, the error window and
        // the relogin notice; the listener gets code 1000.
        mRefreshResultMap.put(accountName, false);
        if (rpcListener != null) {
          rpcListener.onException(1000, "network error");
        }
      }

      @Override
      public void onServiceException(ServiceException ex) {
          handleError(ex);
      }

      // Left empty, so the outcome is handled only in onSuccess and the exception callbacks.
      @Override
      public void onPostExecute(Object o) {

      }
    };
    // The throttle time and cleared result are already in place when the request goes out, so
    // calls that arrive before the callback are answered from them.
    AlimeiResfulApi.getAuthProvider().refreshToken(false, accountName, refreshTokenListener);
  }
}
