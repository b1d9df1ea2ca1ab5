/*
 * Writes one row per violation into the statistics event table, stamped with server time, the
 * session id and the app version.
 */
package taurus;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * Records each violation as an event row (t_event_general) of the statistics database, in the
 * current session.
 */
public class ViolationProcessor {

    public void process(ViolationInfo info) {
        // Until app info is configured, only the violation type is logged, with 0, and no row is
        // written.
        if (StatConfig.appInfo == null) {
            OlympicLogger.log(info.getType(), 0f);
            return;
        }
        try {
            // One server timestamp fills event, created and updated, so the three match.
            long now = StatConfig.getServerTime();
            JSONObject params = new JSONObject();
            params.put("message", info.getMessage());
            params.put("exceptionMessage", info.getExceptionMessage());
            params.put("stackTrace", info.getStackTrace());
            ContentValues v = new ContentValues();
            v.put("event_name", info.getType());
            v.put("event_time", now);
            v.put("event_params", params.toString());
            v.put("session_id", SessionManager.getInstance().getSessionId());
            v.put("created", now);
            v.put("updated", now);
            v.put("app_version", AppInfo.getVersionName(StatConfig.appInfo.getContext()));
            StatSupportDbHelper.getInstance().getWritableDatabase().insert("t_event_general", null, v);
        } catch (Exception e) {
            OlympicLogger.logException(e);
        }
    }
}
