package com.alibaba.lightapp.runtime.miniapp.network;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Uploads a local file as a multipart form field, with extra form fields and headers.
 */
public abstract class FileUploader extends NetworkTask<FileUploader.Result> {

    public static class Result {
        public int statusCode;
        public String data;
        public JSONObject headers;
        public Map<String, List<String>> responseHeaders;
        public String statusText;
        public String responseBody;
    }

    protected String mFilePath;
    protected String mFileName;
    protected JSONObject mHeaders;
    protected JSONObject mFormData;
    protected boolean mHasFileContentType;

    public FileUploader setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    @Override
    public FileUploader setReqUrl(String url) {
        super.setReqUrl(url);
        return this;
    }

    /** The form field the file goes in. */
    public FileUploader setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public FileUploader setHeaders(JSONObject headers) {
        mHeaders = headers;
        return this;
    }

    public FileUploader setFormData(JSONObject formData) {
        mFormData = formData;
        return this;
    }

    /** Whether the file part states its content type. */
    public FileUploader setHasFileContentType(boolean has) {
        mHasFileContentType = has;
        return this;
    }
}
