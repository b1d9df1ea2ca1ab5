/*
 * The error kinds the SDK reports, each paired with a fixed English message that getMessage
 * returns. ErrorCodeProcess produces FavriteUnKnownError and SpaceNotFound from favourites error
 * codes.
 */
package com.alibaba.alimei.framework;

/**
 * The SDK's error catalogue: a message for each.
 */
public enum SDKError {
    Unknown("unknown error"),
    AccountHasLogin("account has already logged in"),
    AccountNotLogin("account not logged in"),
    DBError("database error"),
    NetworkError("network error"),
    RpcServerResultError("server returned an error"),
    IOError("io error"),
    SdCardError("storage not available"),
    FavriteUnKnownError("favorite error"),
    SpaceNotFound("space not found"),
    DentryServiceUpgrade("file service is upgrading"),
    DentrySourceNotFound("file not found"),
    DentryPreviewFileTooLarge("file too large to preview"),
    DentryPreviewDocError("document preview failed"),
    DentryFileUploadError("file upload failed");

    /**
     * Set once in the constructor. The constant itself identifies the error, and this text only
     * describes it.
     */
    private final String message;

    SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
