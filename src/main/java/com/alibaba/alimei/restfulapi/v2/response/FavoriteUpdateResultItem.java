package com.alibaba.alimei.restfulapi.v2.response;

import com.alibaba.alimei.restfulapi.v2.data.Favorite;

/**
 * The server's copy of a pushed favourite, or the error code it refused it with.
 */
public class FavoriteUpdateResultItem {

    private final boolean success;
    private final Favorite value;
    private final int errorCode;

    public FavoriteUpdateResultItem(Favorite value) {
        this.success = true;
        this.value = value;
        this.errorCode = 0;
    }

    public FavoriteUpdateResultItem(int errorCode) {
        this.success = false;
        this.value = null;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public Favorite getValue() {
        return value;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
