// Stand-in for the web container's event: an action with its JSON parameters, aimed at a page (its target).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private String action;
    private JSONObject param;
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

    /** The node (page) the event is aimed at, or null. */
    public H5CoreNode getTarget() {
        return target instanceof H5CoreNode ? (H5CoreNode) target : null;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    /** The page the event is aimed at, or null. */
    public H5Page getH5page() {
        return target instanceof H5Page ? (H5Page) target : null;
    }

    /** The screen showing the event's page, or null. */
    public android.app.Activity getActivity() {
        H5Page page = getH5page();
        if (page == null || page.getContentView() == null) {
            return null;
        }
        android.content.Context context = page.getContentView().getContext();
        return context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    /** The container's standard errors, with their bridge codes. */
    public enum Error {
        NOT_FOUND(1),
        INVALID_PARAM(2),
        UNKNOWN_ERROR(3),
        FORBIDDEN(4);

        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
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
