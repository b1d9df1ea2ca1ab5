/*
 * Base for per-account API implementations: it keeps the account name given at construction and
 * offers executeInAnAsyncTask, which runs an ApiResultRunnable on a worker thread through
 * InnerApiAsyncTask and reports the outcome to an SDKListener. Any throwable from the runnable is
 * turned into an SDK exception chosen by its type. The callback is posted to the UI handler taken
 * from the REST configuration when there is one.
 */
package com.alibaba.alimei.framework.api;

import android.os.Handler;

import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.orm.AlimeiOrmException;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;

public abstract class AbsApiImpl {

    private static final String TAG = "AbsApiImpl";

	private final String mAccountName;

    public AbsApiImpl(String accountName) {
    	this.mAccountName = accountName;
	}
    
	public String getAccountName() {
		return mAccountName;
	}

    /**
     * 获取执行回调操作的Handler，用于回调操作
     *
     * @return 回调操作的Handler
     */
    private static Handler getHandler() {
        // Returns null when no configuration exists; InnerApiAsyncTask then calls onPostExecute on
        // the worker thread itself instead of posting it.
        ApiConfiguration config = AlimeiResfulApi.getConfiguration();
        return config != null ? config.getUIHandler() : null;
    }

    /**
     * 通过异步任务执行本地计算等操作，并回调
     *
     * @param apiRunnable API操作
     * @param listener   回调接口
     * @param <T>        返回值类型
     */
    protected <T> void executeInAnAsyncTask(final ApiResultRunnable<T> apiRunnable,
            final SDKListener<T> listener) {

        // The handler is read on every call, so a configuration set later is picked up by later
        // calls.
        InnerApiAsyncTask task = new InnerApiAsyncTask(getHandler()) {

            @Override
            public void onPostExecute(ApiResult result) {
                // With a null listener the runnable still runs; only the outcome is dropped.
                if (listener == null) {
                    return;
                }
                // An exception takes priority over a result; a null ApiResult or a null result
                // value both end in onSuccess(null).
                if (result != null && result.exception != null) {
                    listener.onException(result.exception);
                } else if (result != null && result.result != null) {
                    // The cast is unchecked, because ApiResult carries no type; it relies on the
                    // runnable storing a value of type T.
                    listener.onSuccess((T) result.result);
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public ApiResult doInBackground() {
                ApiResult apiResult;
                try {
                    apiResult = apiRunnable.execute();
                } catch (Throwable e) {
                    CMailLogger.e(TAG, e);
                    apiResult = new ApiResult();
                    if (e instanceof ServiceException) {
                        ServiceException serviceExc = (ServiceException) e;
                        apiResult.exception = AlimeiSdkException.buildSdkException(
                                SDKError.RpcServerResultError, serviceExc);
                    } else if (e instanceof NetworkException) {
                        NetworkException networkExc = (NetworkException) e;
                        apiResult.exception = AlimeiSdkException.buildSdkException(
                                SDKError.NetworkError, networkExc);
                    } else if (e instanceof AlimeiOrmException) {
                        apiResult.exception = AlimeiSdkException.buildSdkException(SDKError.DBError,
                                (AlimeiOrmException) e);
                        e.printStackTrace();
                    } else {
                        apiResult.exception = AlimeiSdkException.buildSdkException(SDKError.Unknown,
                                e);
                        e.printStackTrace();
                    }
                }
                return apiResult;
            }
        };

        // Each call builds a new task, so the single-run guard in InnerApiAsyncTask never blocks
        // two calls made here.
        task.execute();
    }

}
