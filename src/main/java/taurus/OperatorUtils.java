package taurus;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile operator of the SIM.
 */
public final class OperatorUtils {
    private OperatorUtils() {
    }

    /** The SIM operator's MCC+MNC code ("46000"), or "" without a SIM. */
    public static String getOperatorType() {
        Context context = ContextHolder.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }
}
