package taurus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pushed vendor policy: {"data": ...}; the data part is handed to the vendor's parser.
 */
public final class PolicyParser {
    private final String data;

    private PolicyParser(String data) {
        this.data = data;
    }

    /** The policy; its data is empty when the text has none. */
    public static PolicyParser parse(String policy) {
        try {
            return new PolicyParser(new JSONObject(policy).optString("data", ""));
        } catch (JSONException e) {
            Logger2.error("PolicyParser", "parse: " + e);
            return new PolicyParser("");
        }
    }

    public String getData() {
        return data;
    }
}
