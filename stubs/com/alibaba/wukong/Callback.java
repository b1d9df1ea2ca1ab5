// Stand-in for the IM SDK's result callback.
package com.alibaba.wukong;

/**
 * Told the result of an IM call: progress, success, or an error code and reason.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
