/*
 * Wraps a recording failure as an immutable pair: one of three fixed error codes and a free-text
 * message.
 */
package com.alibaba.android.dingtalkbase.translate.record;

/**
 * Why a recording failed: a code and a message.
 */
public class RecordError {
    public enum ErrorCode {
        NO_PERMISSION(1),
        DEVICE_ERROR(2),
        IO_ERROR(3);

        /**
         * The numeric form of each code, 1 to 3 in declaration order.
         */
        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }
    }

    public final ErrorCode errorCode;
    public final String errorMessage;

    public RecordError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
