/*
 * Describes one HTTP request, assembled through the nested Builder. Callers chain setters and put
 * methods on a Builder; build() then drops null-valued headers and passes the builder to the
 * private constructor, which copies each setting into the request. The maps and the list are
 * handed over by reference rather than copied, so the request and its builder share them. The
 * getters expose the settings to the code that reads them. sequence is the one field set after
 * construction, through setSequence.
 */
package com.alibaba.dinggov.foundation.network;

import android.support.annotation.StringDef;
import android.util.Base64;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import taurus.EncodeUtils;
import taurus.ParamMap;

/**
 * 网络请求实体
 */


public class NetworkRequest {

    /**
     * Source-retention string definitions let lint check values passed to annotated parameters and
     * fields; nothing is checked at run time, so any string still compiles and is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Method.GET, Method.POST})
    public @interface Method {
        String GET = "GET";
        String POST = "POST";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ResultType.List, ResultType.PageList, ResultType.Normal})
    public @interface ResultType {
        String List = "List";
        String PageList = "PageList";
        String Normal = "Normal";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ParamType.json, ParamType.file, ParamType.normal})
    public @interface ParamType {
        String json = "json";
        String file = "file";
        String normal = "normal";
    }

    /**
     * Takes every setting from the builder except sequence, which stays 0 until setSequence is
     * called; the field initializers for method, version, extra, sync and logEnabled are
     * overwritten here by the builder's values.
     */
    private NetworkRequest(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.host = builder.host;
        this.path = builder.path;
        this.method = builder.method;
        this.headers = builder.headers;
        this.params = builder.params;
        this.listParams = builder.listParams;
        this.listHeaders = builder.listHeaders;
        this.multiValueKeys = builder.multiValueKeys;
        this.version = builder.version;
        this.extra = builder.extra;
        this.sync = builder.sync;
        this.timeout = builder.timeout;
        this.resultType = builder.resultType;
        this.logEnabled = builder.logEnabled;
        this.retryInterval = builder.retryInterval;
        this.paramType = builder.paramType;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    private long sequence;
    private String baseUrl;
    private String host;
    private String path;
    @Method
    private String method = Method.POST;

    private String version = "1.0";
    private String extra = "";
    private boolean sync = false;
    private boolean logEnabled = false;
    private long timeout;
    @ResultType
    private String resultType;
    private boolean cacheEnabled;

    public long getRetryInterval() {
        return retryInterval;
    }

    private long retryInterval;

    private Map<String, String> headers;
    private Map<String, String> params;
    private Map<String, List<String>> listParams;
    private Map<String, List<String>> listHeaders;
    private List<String> multiValueKeys;
    @ParamType
    private String paramType;

    public long getTimeout() {
        return timeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public String getMethod() {
        return method;
    }

    public boolean getSync() {
        return sync;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public String getResultType() {
        return resultType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class Builder {
        @Method
        private String method = Method.POST;
        private String baseUrl;
        private String host;
        private String path;
        private final Map<String, String> headers = new HashMap<>(8);
        /**
         * params is a ParamMap rather than a HashMap, so that class decides how repeated puts
         * under one key behave, which matters for putParamValues and addListParam.
         */
        private final Map<String, String> params = new ParamMap<>();
        private final Map<String, List<String>> listParams = new HashMap<>(8);
        private final Map<String, List<String>> listHeaders = new HashMap<>(8);
        private final List<String> multiValueKeys = new ArrayList<>();
        @ResultType
        private String resultType = ResultType.Normal;
        private String version = "1.0";
        private String extra = "";
        private boolean sync = false;
        private long timeout;
        private long retryInterval;
        private boolean logEnabled = false;
        private boolean cacheEnabled = false;
        @ParamType
        private String paramType = ParamType.normal;

        public Builder() {

        }

        /**
         * Starts a new builder from an existing request but copies only base URL, path, params,
         * headers, method and version; host, list params, list headers, multi-value keys,
         * timeouts, flags, result type, param type and extra take the builder defaults. Params and
         * headers are copied entry by entry into this builder's own maps, so later edits do not
         * reach the source request.
         */
        public Builder(NetworkRequest networkRequest) {
            baseUrl = networkRequest.baseUrl;
            path = networkRequest.path;
            params.putAll(networkRequest.params);
            headers.putAll(networkRequest.headers);
            method = networkRequest.method;
            version = networkRequest.version;
        }

        public NetworkRequest.Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public NetworkRequest.Builder setParamType(@ParamType String paramType) {
            this.paramType = paramType;
            return this;
        }

        public NetworkRequest.Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public NetworkRequest.Builder setResultType(@ResultType String resultType) {
            this.resultType = resultType;
            return this;
        }

        /**
         * A null array leaves params unchanged; otherwise the bytes go through EncodeUtils.encode
         * with the Base64.NO_WRAP flag, and the resulting string is stored under the "bytes-body"
         * key.
         */
        public NetworkRequest.Builder setBytesBody(byte[] bytes) {
            if (bytes != null) {
                params.put("bytes-body", EncodeUtils.encode(bytes, Base64.NO_WRAP));
            }
            return this;
        }

        public NetworkRequest.Builder setRetryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public NetworkRequest.Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public NetworkRequest.Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public NetworkRequest.Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public NetworkRequest.Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public NetworkRequest.Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public NetworkRequest.Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public NetworkRequest.Builder enableSync() {
            this.sync = true;
            return this;
        }

        public NetworkRequest.Builder setMethod(@Method String method) {
            this.method = method;
            return this;
        }

        public NetworkRequest.Builder putParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Stores the value like putParam and also appends the key to multiValueKeys, so calling it
         * twice with one key lists that key twice.
         */
        public NetworkRequest.Builder putMultiValueParam(String key, String value) {
            params.put(key, value);
            multiValueKeys.add(key);
            return this;
        }

        /**
         * Removing before putting guarantees the old entry under key is gone before the new value
         * is stored, whatever ParamMap does on a put to an existing key.
         */
        public NetworkRequest.Builder replaceParam(String key, String value) {
            params.remove(key);
            params.put(key, value);
            return this;
        }

        /**
         * int, long and boolean values are stored in their String.valueOf form; for example 42
         * becomes "42" and true becomes "true".
         */
        public NetworkRequest.Builder putIntParam(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public NetworkRequest.Builder putLongParam(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public NetworkRequest.Builder putBooleanParam(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Puts each value under the same key in list order; what remains for that key depends on
         * how ParamMap handles repeated puts, and nothing is recorded in listParams. A null list
         * throws NullPointerException from the loop.
         */
        public NetworkRequest.Builder putParamValues(String key, List<String> values) {
            for (String value : values) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Does the same puts as putParamValues, then stores the list itself in listParams,
         * replacing any earlier list for that key. The list is kept by reference, so later changes
         * the caller makes to it show up there.
         */
        public NetworkRequest.Builder addListParam(String key, List<String> values) {
            for (String value : values) {
                params.put(key, value);
            }
            listParams.put(key, values);
            return this;
        }

        /**
         * Header lists are kept apart from the single-value headers and are not filtered by
         * build(), so a null list is kept.
         */
        public NetworkRequest.Builder putListHeader(String key, List<String> value) {
            listHeaders.put(key, value);
            return this;
        }

        public NetworkRequest.Builder putHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Calling build() more than once returns distinct requests that share the same maps,
         * because the constructor does not copy them.
         */
        public NetworkRequest build() {
            // Drop headers whose value is null
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            // Removing through the iterator is what allows deletion during the loop; calling
            // headers.remove here would throw ConcurrentModificationException on the next step.
            Iterator<Map.Entry<String, String>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String value = headers.get(entry.getKey());
                if (value == null) {
                    it.remove();
                }
            }
            return new NetworkRequest(this);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHost() {
        return host;
    }

    public String getExtra() {
        return extra;
    }

    public String getPath() {
        return path;
    }

    public String getParamType() {
        return paramType;
    }

    public Map<String, List<String>> getListParams() {
        return listParams;
    }

    public Map<String, List<String>> getListHeaders() {
        return listHeaders;
    }

    public List<String> getMultiValueKeys() {
        return multiValueKeys;
    }

    /**
     * Writes params, then headers, as key:value; pairs. For example, params {id=7} and headers
     * {a=b} give ", params=id:7;, headers=a:b;" inside the braces. Host, timeout, flags and the
     * list maps are left out.
     */
    @Override
    public String toString() {
        StringBuilder paramBuilder = new StringBuilder(", params=");
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            paramBuilder.append(stringStringEntry.getKey()).append(":").append(stringStringEntry.getValue()).append(";");
        }
        paramBuilder.append(", headers=");
        for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
            paramBuilder.append(stringStringEntry.getKey()).append(":").append(stringStringEntry.getValue()).append(";");
        }
        return "NetworkRequest{" +
                "path='" + path + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                paramBuilder.toString() +
                ", method=" + method +
                ", version='" + version + '\'' +
                '}';
    }
}
