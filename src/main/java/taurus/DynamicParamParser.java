/*
 * Reads a dynamic-parameter JSON answer and publishes its raw text and each section it contains
 * into static fields of StatConfig, where DynamicParamStore reads them. Only sections present in
 * the answer are replaced; an absent one keeps whatever an earlier parse stored there.
 */
package taurus;

import org.json.JSONObject;

/**
 * Parses the dynamic-parameter answer into the sections of {@link StatConfig}:
 * {"abTest":{version,name,groupId}, "sendUrl":{version,dynamicUrl,collectUrl},
 * "transportControl":{version,...}, "events":{version,...}}.
 */
public final class DynamicParamParser {

    private DynamicParamParser() {
    }

    public static void parse(String json, boolean fromCache) {
        // Null or empty text changes nothing.
        if (TextUtil.isEmpty(json)) {
            return;
        }
        try {
            // Malformed text throws here, before any StatConfig field is assigned, and ends in the
            // catch below.
            JSONObject o = new JSONObject(json);
            StatModels.DynamicParams params = new StatModels.DynamicParams();
            params.value = json;
            StatConfig.dynamicParams = params;
            JSONObject ab = o.optJSONObject("abTest");
            if (ab != null) {
                StatModels.AbTestInfo info = new StatModels.AbTestInfo();
                info.version = ab.optString("version");
                info.name = ab.optString("name");
                info.groupId = ab.optString("groupId");
                StatConfig.abTestInfo = info;
            }
            JSONObject send = o.optJSONObject("sendUrl");
            if (send != null) {
                StatModels.SendUrlConfig c = new StatModels.SendUrlConfig();
                c.version = send.optString("version");
                // A null default, not "", lets DynamicParamStore fall back to the statistics
                // server when the key is missing.
                c.dynamicUrl = send.optString("dynamicUrl", null);
                c.collectUrl = send.optString("collectUrl", null);
                StatConfig.sendUrlConfig = c;
            }
            JSONObject tc = o.optJSONObject("transportControl");
            if (tc != null) {
                StatModels.TransportControl c = new StatModels.TransportControl();
                c.version = tc.optString("version");
                // The whole section is kept as text, its version included.
                c.value = tc.toString();
                StatConfig.transportControl = c;
            }
            JSONObject ev = o.optJSONObject("events");
            if (ev != null) {
                StatModels.EventsConfig c = new StatModels.EventsConfig();
                c.version = ev.optString("version");
                c.value = ev.toString();
                StatConfig.eventsConfig = c;
            }
            // fromCache affects only this log line.
            StatLog.debug("dynamic params parsed, from cache: {}", fromCache);
        } catch (Exception e) {
            // Failures are logged and swallowed; sections assigned before the failure stay
            // assigned.
            StatLog.error(e.getMessage(), e);
        }
    }
}
