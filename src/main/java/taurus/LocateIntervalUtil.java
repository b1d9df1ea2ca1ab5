/*
 * Turns the stored location and fence intervals into usable numbers, falling back to defaults when
 * they are missing or invalid.
 */
package taurus;

import android.text.TextUtils;

public final class LocateIntervalUtil {

    /**
     * Parses the stored string as a whole number of minutes, otherwise returns 30. Example: "45"
     * gives 45. "12.5" passes the Double logging step but fails Integer.valueOf, so it gives 30.
     * Empty, null or non-numeric text also gives 30.
     */
    public static int getLocateIntervalMinutes() {
        String str = LocationPrefs.getLocationTimeInterval();
        Logger2.log("IntervalInfo", "cached interval:" + str);
        if (!TextUtils.isEmpty(str)) {
            try {
                Logger2.log("IntervalInfo", "cached interval minute:" + Double.valueOf(str).doubleValue());
                return  Integer.valueOf(str);
            } catch (Exception e) {
                Logger2.log("IntervalInfo", " get LocateInterval error " + e.toString());
            }
        }
        return 30;
    }

    public static int getFenceIntervalOrDefault() {
        int fi = LocationPrefs.getFenceInterval();
        // Zero or negative values count as unset and become 5.
        if (fi <= 0) {
            fi = 5;
        }
        return fi;
    }
}
