package com.alibaba.lightapp.runtime.idl.object;

import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A check-in result pushed for the attendance pages: the value of an {@link OAHostPushModel},
 * a JSON object of the corp, plan, result code, source, work day and GPS report request.
 */
public class OAHostPushObject {
    /** Where a check-in came from. */
    public enum SourceType {
        AUTO_CHECK("AUTO_CHECK"), BEACON("BEACON"), DING_ATM("DING_ATM");

        private final String value;

        SourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        static SourceType of(String value) {
            for (SourceType t : values()) {
                if (t.value.equals(value)) {
                    return t;
                }
            }
            return null;
        }
    }

    public String corpId;
    public Long planId;
    public int code;
    public SourceType source;
    public String workDate;
    public boolean reportGps;
    public String locationParams;
    public String extData;

    /** Null when the value is not such an object or names no known source. */
    public static OAHostPushObject fromIDLModel(OAHostPushModel model) {
        if (model == null || model.value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(model.value);
            OAHostPushObject object = new OAHostPushObject();
            object.source = SourceType.of(json.optString("source"));
            if (object.source == null) {
                return null;
            }
            object.corpId = json.optString("corpId", null);
            object.planId = json.has("planId") ? json.optLong("planId") : null;
            object.code = json.optInt("code");
            object.workDate = json.optString("workDate", null);
            object.reportGps = json.optBoolean("reportGps");
            object.locationParams = json.optString("locationParams", null);
            object.extData = json.optString("extData", null);
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
