/*
 * Parses a JSON object of restriction names into a MiuiRestrictionPolicy whose map keeps the keys
 * in the order the JSON iterator yields them. Text that is not a JSON object is logged and gives a
 * policy with an empty map.
 */
package taurus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a MIUI restriction policy's data: {"restrictionName": 0|1, ...}.
 */
public final class MiuiRestrictionParser {

    private MiuiRestrictionParser() {
    }

    public static MiuiRestrictionPolicy parse(String data) {
        Map<String, Boolean> config = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A value is on when it reads as the int 1 or as true, so
                // {"a":1,"b":"1","c":true,"d":2} turns a, b and c on and d off.
                config.put(key, json.optInt(key) == 1 || json.optBoolean(key));
            }
        } catch (JSONException e) {
            Logger2.error("MiuiRestrictionParser", "parse: " + e);
        }
        return new MiuiRestrictionPolicy(config);
    }
}
