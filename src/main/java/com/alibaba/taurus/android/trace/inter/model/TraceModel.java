/*
 * Holds one trace event as public mutable fields and provides a fluent Builder for the fields it
 * covers. The Builder writes straight into a single instance, and build hands back that same
 * instance. A second build call therefore returns the same object, and setter calls made after
 * build still change a model that has already been handed out.
 */
package com.alibaba.taurus.android.trace.inter.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class TraceModel {

    public String module;
    public String clientBizId;
    /**
     * clientTraceId and traceId have no Builder setter, so they must be assigned on the built
     * object directly.
     */
    public String clientTraceId;
    public String traceId;

    public String bizId;
    public String subModule;
    public String eventType;
    public String eventCode;
    public long timestamp;
    /**
     * Starts as an empty map, but setEventArgs replaces the reference as given, which can be null.
     */
    public Map<String, String> eventArgs = new HashMap<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        String SYSTEM = "system";
        String USER = "user";
        String EXCEPTION = "exception";
    }

    public static class Builder {

        private TraceModel model = null;

        public Builder() {
            model = new TraceModel();
        }

        public Builder setModule(String module) {
            model.module = module;
            return this;
        }

        public Builder setClientBizId(String clientBizId) {
            model.clientBizId = clientBizId;
            return this;
        }

        public Builder setBizId(String bizId) {
            model.bizId = bizId;
            return this;
        }

        public Builder setEventType(String eventType) {
            model.eventType = eventType;
            return this;
        }

        public Builder setEventCode(String code) {
            model.eventCode = code;
            return this;
        }

        public Builder setEventArgs(Map<String, String> eventArgs) {
            model.eventArgs = eventArgs;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            model.timestamp = timestamp;
            return this;
        }

        public Builder setSubModule(String subModule) {
            model.subModule = subModule;
            return this;
        }

        public TraceModel build() {
            // Returns the live instance rather than a copy, so the builder should not be reused
            // for another event.
            return model;
        }
    }
}
