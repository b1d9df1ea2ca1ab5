// Stand-in for the web container's log record: a seed id and parameter groups of key/value pairs.
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5PageData;

public class H5LogData {
    private final String seedId;
    private final StringBuilder params = new StringBuilder();

    private H5LogData(String seedId) {
        this.seedId = seedId;
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public H5LogData param1() {
        return group(1);
    }

    public H5LogData param2() {
        return group(2);
    }

    public H5LogData param3() {
        return group(3);
    }

    public H5LogData param4() {
        return group(4);
    }

    private H5LogData group(int i) {
        params.append(" p").append(i).append(':');
        return this;
    }

    public H5LogData add(String key, Object value) {
        params.append(key);
        if (value != null) {
            params.append('=').append(value);
        }
        params.append('^');
        return this;
    }

    /** Adds the page's app and url. */
    public H5LogData addUniteParam(H5PageData data) {
        if (data != null) {
            add("appId", data.getAppId());
            add("url", data.getPageUrl());
        }
        return this;
    }

    @Override
    public String toString() {
        return seedId + params;
    }
}
