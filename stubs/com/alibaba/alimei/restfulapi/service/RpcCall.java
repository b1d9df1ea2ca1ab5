// Stand-in for the REST client's request dispatch: runs a call on the in-process server inline or on another thread.
package com.alibaba.alimei.restfulapi.service;

import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.support.ARFLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One request. With async false the callback runs before {@link #send} returns; with true it
 * runs on a client thread.
 */
public abstract class RpcCall<T> implements Runnable {

    private static final Executor sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "alimei-rpc");
        t.setDaemon(true);
        return t;
    });

    private final RpcCallback<T> mCallback;
    protected final RpcServiceTicket mTicket = new RpcServiceTicket();

    protected RpcCall(RpcCallback<T> callback) {
        mCallback = callback;
    }

    protected abstract T call() throws ServiceException;

    public RpcServiceTicket send(boolean async) {
        if (async) {
            sExecutor.execute(this);
        } else {
            run();
        }
        return mTicket;
    }

    @Override
    public final void run() {
        T result = null;
        try {
            result = call();
        } catch (ServiceException e) {
            ARFLogger.d(getClass().getName() + " failed: " + e.getMessage());
            if (mCallback != null) {
                mCallback.onServiceException(e);
                mCallback.onPostExecute(null);
            }
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccess(result);
            mCallback.onPostExecute(result);
        }
    }
}
