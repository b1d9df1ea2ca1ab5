package com.obvivex.downloader.exception;

/**
 * Why a download failed: an HTTP status or -1, and a message.
 */
public class DownloadError extends Exception {
    private final int code;

    public DownloadError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "DownloadError{code=" + code + ", message=" + getMessage() + "}";
    }
}
