package com.alibaba.alimei.restfulapi.service;

import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;

/**
 * The answer to a server call: success or one of the two failures, then onPostExecute.
 */
public interface RpcCallback<T> {

    void onSuccess(T result);

    void onServiceException(ServiceException e);

    void onNetworkException(NetworkException e);

    void onPostExecute(T result);

    /**
     * The result of calls that give back nothing.
     */
    final class Void {

        public static final Void INSTANCE = new Void();

        private Void() {
        }
    }
}
