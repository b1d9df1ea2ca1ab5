/*
 * Builds a JSON description of the SIM card from TelephonyManager. A null context or a missing
 * telephony service counts as no card, so the result then holds only state "absent". Operator
 * code, operator name and country are added only when the SIM reports ready.
 */
package taurus;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the device says of its SIM card.
 */
public final class SimInfoUtils {
    private SimInfoUtils() {
    }

    /** {state, operator, operatorName, country}; state "absent" without a card. */
    public static JSONObject getSimCardInfo(Context context) {
        JSONObject info = new JSONObject();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null manager stands for SIM_STATE_ABSENT, so the "state" key is written in every
            // case.
            int state = tm == null ? TelephonyManager.SIM_STATE_ABSENT : tm.getSimState();
            // Any state other than ready and absent, such as a locked card, becomes "unknown".
            info.put("state", state == TelephonyManager.SIM_STATE_READY ? "ready"
                    : state == TelephonyManager.SIM_STATE_ABSENT ? "absent" : "unknown");
            if (tm != null && state == TelephonyManager.SIM_STATE_READY) {
                info.put("operator", tm.getSimOperator());
                info.put("operatorName", tm.getSimOperatorName());
                info.put("country", tm.getSimCountryIso());
            }
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return info;
    }
}
