/*
 * Runs an API operation only for an account found in the auth store: execute loads the account,
 * hands it to the subclass's handleExecuteResult, and otherwise fails with AccountNotLogin.
 */
package com.alibaba.alimei.framework.api;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.utils.CMailLogger;

public abstract class AccountCheckRunnable<T> extends ApiResultRunnable<T> {

	private final String accountName;
	private static final String TAG = "AccountCheckRunnable";
    private UserAccountModel mUserAccount;

	public AccountCheckRunnable(String accountName) {
		this.accountName = accountName;
	}

	@Override
	public final ApiResult execute() {
		ApiResult result = new ApiResult();
        mUserAccount = AlimeiFramework.getAuthStore().loadUserAccount(accountName);
        if (mUserAccount != null) {
            try {
                handleExecuteResult(result, mUserAccount);
            } catch (Throwable th) {
                CMailLogger.e(TAG, th);
                // Any throwable from the subclass is reported as DBError, whatever its real cause.
                result.exception = AlimeiSdkException.buildSdkException(SDKError.DBError, th);
            }
        } else {
            result.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
        }
        return result;
    }

    public abstract void handleExecuteResult(ApiResult result, UserAccountModel account);
}
