// Stand-in for the web container's event: an action with its JSON parameters, aimed at a page (its target).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private final String action;
    private final JSONObject param;
    private final Object target;

    H5Event(Builder b) {
        action = b.action;
        param = b.param;
        target = b.target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public Object getTarget() {
        return target;
    }

    public static class Builder {
        private String action;
        private JSONObject param = new JSONObject();
        private Object target;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            this.param = param;
            return this;
        }

        public Builder target(Object target) {
            this.target = target;
            return this;
        }

        public H5Event build() {
            return new H5Event(this);
        }
    }
}
