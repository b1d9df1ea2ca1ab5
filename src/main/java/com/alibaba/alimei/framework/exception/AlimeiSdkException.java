/*
 * Wraps SDK catalogue errors, server results and network failures in one checked exception that
 * carries a message ready to show. It can only be built through the static buildSdkException
 * overloads. Each overload stores the text it built in errorMsg, so getErrorMsg returns the same
 * text as getMessage.
 */
package com.alibaba.alimei.framework.exception;

import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;

/**
 * An SDK failure: a catalogue error or a server result, with its message.
 */
public class AlimeiSdkException extends Exception {

    private final String errorMsg;

    private AlimeiSdkException(String msg, Throwable cause) {
        super(msg, cause);
        errorMsg = msg;
    }

    public static AlimeiSdkException buildSdkException(SDKError error) {
        return new AlimeiSdkException(error.getMessage(), null);
    }

    public static AlimeiSdkException buildSdkException(SDKError error, Throwable cause) {
        // The cause's message is appended only when there is one. An error "A" with a cause saying
        // "B" gives "A: B"; a null cause, or one without a message, gives just "A".
        String msg = cause != null && cause.getMessage() != null
                ? error.getMessage() + ": " + cause.getMessage() : error.getMessage();
        return new AlimeiSdkException(msg, cause);
    }

    public static AlimeiSdkException buildSdkException(ServiceException e) {
        return new AlimeiSdkException(e.getResultCode() + ": " + e.getResultMsg(), e);
    }

    public static AlimeiSdkException buildSdkException(NetworkException e) {
        // Every network failure gets the same catalogue text, so the network exception's own
        // message only survives as the cause.
        return new AlimeiSdkException(SDKError.NetworkError.getMessage(), e);
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
