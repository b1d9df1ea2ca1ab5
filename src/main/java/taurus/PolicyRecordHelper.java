package taurus;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Records which policies the device holds: the last flow number of each policy type and the
 * policy contents (keywords, restrictions).
 */
public final class PolicyRecordHelper {

    private PolicyRecordHelper() {
    }

    public static void savePolicyFlow(Context context, int policyCode, String flowNum) {
        PreferenceStore.putString("policy_flow_" + policyCode, flowNum);
    }

    public static void savePolicyFlow(Context context, String flowNum, int policyCode) {
        savePolicyFlow(context, policyCode, flowNum);
    }

    public static void saveAppKeywords(Context context, String flowNum, String keywords) {
        PreferenceStore.putString("policy_app_keywords", keywords);
    }

    public static void saveSmsKeywords(Context context, String flowNum, String keywords) {
        PreferenceStore.putString("policy_sms_keywords", keywords);
    }

    public static void saveRestriction(Context context, String flowNum, String restriction) {
        PreferenceStore.putString("policy_restriction", restriction);
    }

    public static void saveMiuiRestriction(Context context, String flowNum, Map<String, Boolean> config) {
        PreferenceStore.putString("policy_restriction_miui", new JSONObject(config).toString());
    }

    /**
     * The keywords of a pushed keyword policy: a JSON array of words, or an object whose "version"
     * entry (else "keywords") holds them. Empty when there are none.
     */
    public static ArrayList<String> parseKeywords(String keywords, String version) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(keywords)) {
            return list;
        }
        try {
            JSONArray array;
            if (keywords.trim().startsWith("[")) {
                array = new JSONArray(keywords);
            } else {
                JSONObject json = new JSONObject(keywords);
                array = json.has(version) ? json.getJSONArray(version) : json.optJSONArray("keywords");
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger2.error("PolicyRecordHelper", "parseKeywords: " + e);
        }
        return list;
    }
}
