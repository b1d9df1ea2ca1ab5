package com.alibaba.alimei.restfulapi.response.data;

/**
 * A document preview: status "000000" with the page's address, or an error status.
 */
public class PreviewDocUrlResult {

    private final String status;
    private final Content content;

    public PreviewDocUrlResult(String status, String src) {
        this.status = status;
        this.content = src == null ? null : new Content(src);
    }

    public String getStatus() {
        return status;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Where the preview is shown.
     */
    public static class Content {

        private final String src;

        public Content(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }
}
