/*
 * Turns a numeric favourites error code into an AlimeiSdkException.
 */
package com.alibaba.alimei.fav.task;

import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/**
 * Turns a favourites-service error code into an SDK error.
 */
public final class ErrorCodeProcess {

    private ErrorCodeProcess() {
    }

    public static AlimeiSdkException getError(int code) {
        // These three codes all become SpaceNotFound. Any other code becomes FavriteUnKnownError,
        // with the code kept in the wrapped exception's message; e.g. 5 gives "error code 5".
        if (code == 2020000 || code == 2020002 || code == 2021000) {
            return AlimeiSdkException.buildSdkException(SDKError.SpaceNotFound);
        }
        return AlimeiSdkException.buildSdkException(SDKError.FavriteUnKnownError,
                new Exception("error code " + code));
    }
}
