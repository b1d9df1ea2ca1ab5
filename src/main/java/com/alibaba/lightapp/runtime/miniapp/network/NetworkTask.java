/*
 * Runs one transfer on a new worker thread: start calls the subclass's execute there and tells the
 * listener onStart, then onSuccess or onError. Subclasses stream data through copy, which reports
 * progress and calls checkCanceled, so cancel from any thread ends the transfer with an
 * IOException that start reports as code -2.
 */
package com.alibaba.lightapp.runtime.miniapp.network;

import taurus.ThreadManager;

/**
 * One HTTP transfer run on a worker: the listener hears its start, progress, result or error
 * (code -1 for I/O failures, -2 when cancelled).
 */
public abstract class NetworkTask<T> {
    public static final int ERROR_IO = -1;
    public static final int ERROR_CANCELED = -2;

    public interface Listener<T> {
        void onStart();

        void onProgress(int progress);

        void onSuccess(T result);

        void onError(int errorCode, String errorMessage, Throwable e);
    }

    protected String mReqUrl;
    protected Listener<T> mListener;
    protected volatile boolean mCanceled;

    public NetworkTask<T> setReqUrl(String url) {
        mReqUrl = url;
        return this;
    }

    public NetworkTask<T> setListener(Listener<T> listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        ThreadManager.newThread("MiniNetworkTask", 4).start(() -> {
            // The listener is read once here, so one set later does not hear this run's start,
            // result or error.
            Listener<T> listener = mListener;
            if (listener != null) {
                listener.onStart();
            }
            try {
                T result = execute();
                if (listener != null) {
                    // A cancel that arrives after execute has returned still turns the result into
                    // error -2.
                    if (mCanceled) {
                        listener.onError(ERROR_CANCELED, "canceled", null);
                    } else {
                        listener.onSuccess(result);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    // Any exception, including an HTTP failure thrown by a subclass, counts as -1
                    // unless cancel was called first; a null message becomes the text "null".
                    listener.onError(mCanceled ? ERROR_CANCELED : ERROR_IO, String.valueOf(e.getMessage()), e);
                }
            }
        });
    }

    /** Stops at the next read or write; the listener hears error -2. */
    public void cancel() {
        mCanceled = true;
    }

    protected void progress(long done, long total) {
        // A total of zero or less, as when the length is unknown (-1), sends no progress;
        // otherwise 4096 of 16384 bytes, for example, gives 25.
        if (mListener != null && total > 0) {
            mListener.onProgress((int) (done * 100 / total));
        }
    }

    protected void checkCanceled() throws java.io.IOException {
        if (mCanceled) {
            throw new java.io.IOException("canceled");
        }
    }

    /** Copies the stream, telling progress and stopping when canceled. */
    protected void copy(java.io.InputStream in, java.io.OutputStream out, long total) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            checkCanceled();
            out.write(buffer, 0, n);
            done += n;
            progress(done, total);
        }
    }

    protected abstract T execute() throws Exception;
}
