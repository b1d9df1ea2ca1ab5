/*
 * Holds locally produced error codes; the two message strings are read from app resources when the
 * interface is first initialized, so AppContext must already hold a context.
 */
package com.alibaba.dinggov.taurus.network;

import taurus.AppContext;
import taurus.R;

/**
 * 本地错误码，以空格开头
 */

public @interface LocalErrorCode {
    String RETRY_ACTION = " -3";
    String UPDATE_TIME = " -4";
    /**
     * Unlike the other codes, this one is an int with no leading space.
     */
    int RESPONSE_IS_NULL = -5;
    String CANCEL_SUCCESS = " -6";
    String DATA_TYPE_ERROR = " -7";
    String BACKGROUND_FORBID = " -8";
    String INTERCEPTOR_ERROR = " -9";

    /**
     * HTTP返回码错误
     */
    String RESPONSE_CODE_ERROR_SERVER = AppContext.getContext().getString(R.string.response_code_error_server);
    /**
     * 网络通路异常
     */
    String LOCAL_EXCEPTION_IO = AppContext.getContext().getString(R.string.response_code_error_default);
}
