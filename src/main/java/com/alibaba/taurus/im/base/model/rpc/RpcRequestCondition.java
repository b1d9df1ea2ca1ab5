/*
 * Builder gathers a request's path, data type, body and extra parameters through chainable
 * setters, and build() hands itself to the private constructor, which copies each value into a
 * final field of the new RpcRequestCondition.
 */
package com.alibaba.taurus.im.base.model.rpc;

import java.util.Map;

/** What an RPC sends: its path, its data and the extra parameters that go with it. */
public class RpcRequestCondition {
    private final String path;
    private final RpcDataType dataType;
    private final Object data;
    private final Map<String, String> extraParams;

    /**
     * The map is stored by reference, not copied, so later changes to the caller's map show in
     * this request.
     */
    private RpcRequestCondition(Builder b) {
        path = b.path;
        dataType = b.dataType;
        data = b.data;
        extraParams = b.extraParams;
    }

    public String getPath() {
        return path;
    }

    public RpcDataType getDataType() {
        return dataType;
    }

    public Object getData() {
        return data;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static class Builder {
        private String path;
        /**
         * PACK is the default, so a builder that never sets a type still gives one; setting null
         * replaces it.
         */
        private RpcDataType dataType = RpcDataType.PACK;
        private Object data;
        private Map<String, String> extraParams;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setDataType(RpcDataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder path(String path) {
            return setPath(path);
        }

        public Builder dataType(RpcDataType dataType) {
            return setDataType(dataType);
        }

        public Builder body(Object data) {
            return setData(data);
        }

        public Builder extraParams(Map<String, String> extraParams) {
            return setExtraParams(extraParams);
        }

        /**
         * Nothing is checked, so path or data may be null; each call makes a new request from the
         * values set so far.
         */
        public RpcRequestCondition build() {
            return new RpcRequestCondition(this);
        }
    }
}
