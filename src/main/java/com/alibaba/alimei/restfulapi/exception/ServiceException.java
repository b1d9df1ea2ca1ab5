/*
 * Carries the server's numeric result code and message, and the exception message joins them. For
 * example, code 15 with "expired" reads "15: expired".
 */
package com.alibaba.alimei.restfulapi.exception;

/**
 * The server answered with an error result.
 */
public class ServiceException extends Exception {

    private final int resultCode;
    private final String resultMsg;

    public ServiceException(int resultCode, String resultMsg) {
        super(resultCode + ": " + resultMsg);
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
