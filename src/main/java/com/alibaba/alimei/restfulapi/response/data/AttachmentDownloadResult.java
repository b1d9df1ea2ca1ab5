/*
 * Pairs the stream of a downloaded range with its declared length. Nothing here reads or closes
 * the stream, so whoever takes it must.
 */
package com.alibaba.alimei.restfulapi.response.data;

import java.io.InputStream;

/**
 * A downloaded byte range.
 */
public class AttachmentDownloadResult {

    private final long contentLength;
    private final InputStream content;

    public AttachmentDownloadResult(long contentLength, InputStream content) {
        this.contentLength = contentLength;
        this.content = content;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getContent() {
        return content;
    }
}
