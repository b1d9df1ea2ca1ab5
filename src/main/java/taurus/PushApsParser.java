/*
 * Turns the aps JSON text into a PushApsModel, building one AppInfo for each appList element in
 * array order.
 */
package taurus;

import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push's "aps" text: {"appListId", "appListType", "appListName", "pwd",
 * "appList":[{"appId","appClass","inKnox","enable","packageName","url","version"}]}.
 */
public final class PushApsParser {

    private PushApsParser() {
    }

    /** The aps, or null for empty or bad text. */
    public static PushApsModel parse(String aps) {
        if (TextUtils.isEmpty(aps)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(aps);
            JSONArray array = json.optJSONArray("appList");
            // A missing or non-array appList gives a zero-length array, so the loop runs no times
            // and the model still carries the top-level fields.
            AppInfo[] apps = new AppInfo[array == null ? 0 : array.length()];
            for (int i = 0; i < apps.length; i++) {
                // An appList element that is not an object makes getJSONObject throw, so the whole
                // parse returns null rather than a partial list.
                JSONObject item = array.getJSONObject(i);
                AppInfo app = new AppInfo();
                // Absent numeric fields read as 0 and absent string fields as null, since those
                // defaults are passed to opt, e.g. {"appId":5} yields appId 5, appClass 0 and
                // packageName null.
                app.appId = item.optInt("appId");
                app.appClass = item.optInt("appClass");
                app.inKnox = item.optInt("inKnox");
                app.enable = item.optInt("enable");
                app.packageName = item.optString("packageName", null);
                app.url = item.optString("url", null);
                app.version = item.optString("version", null);
                apps[i] = app;
            }
            return new PushApsModel(json.optString("appListId", null), json.optInt("appListType"),
                    json.optString("appListName", null), json.optString("pwd", null), apps);
        } catch (JSONException e) {
            Logger2.error("PushApsParser", "parse: " + e);
            return null;
        }
    }
}
