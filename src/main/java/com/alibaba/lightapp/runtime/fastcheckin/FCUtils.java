package com.alibaba.lightapp.runtime.fastcheckin;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * Helpers of fast check-in.
 */
public final class FCUtils {
    private FCUtils() {
    }

    /**
     * True for a usable BSSID: not empty and not all zeros (what Android reports when there is
     * no access point, e.g. "00:00:00:00:00:00").
     */
    public static boolean isNotZeroIp(String bssid) {
        if (bssid == null || bssid.trim().isEmpty()) {
            return false;
        }
        for (char c : bssid.toCharArray()) {
            if (c != '0' && c != ':' && c != '-' && c != '.') {
                return true;
            }
        }
        return false;
    }

    /** Counts a fast check-in plan push. */
    public static void statisticsAutoPunchPushEvent() {
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        if (statistics != null) {
            statistics.commitRateSuccess("attendance", "auto_punch_push");
        }
    }
}
