// Stand-in for the beacon library's vendor addition that turns a device's signal into a strength level, moving one level per reading so a noisy signal does not jump.
package org.altbeacon.beacon.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RssiStrengthStepperManager {
    /** Signal strength levels, strongest first. */
    public enum StrengthLevel {
        STRONG(1, -60), MEDIUM(2, -75), LOW(3, -90), WEAK(4, Integer.MIN_VALUE);

        private final int value;
        private final int minRssi;

        StrengthLevel(int value, int minRssi) {
            this.value = value;
            this.minRssi = minRssi;
        }

        public int getValue() {
            return value;
        }

        static StrengthLevel of(int rssi) {
            for (StrengthLevel l : values()) {
                if (rssi >= l.minRssi) {
                    return l;
                }
            }
            return WEAK;
        }
    }

    private static final RssiStrengthStepperManager INSTANCE = new RssiStrengthStepperManager();
    /** Readings within this many dB of the target level's edge keep a device at the target. */
    private static final int HYSTERESIS_DB = 3;

    private final Map<String, StrengthLevel> levels = new ConcurrentHashMap<>();

    public static RssiStrengthStepperManager INSTANCE() {
        return INSTANCE;
    }

    /**
     * The device's level after this reading: the level of the smoothed signal (the latest when not
     * smoothed yet), reached one step at a time from the device's previous level.
     */
    public StrengthLevel getRssiStrengthLevel(String mac, int rssi, int smoothRssi, StrengthLevel target) {
        int signal = smoothRssi != 0 ? smoothRssi : rssi;
        StrengthLevel measured = StrengthLevel.of(signal);
        StrengthLevel previous = mac == null ? null : levels.get(mac);
        if (target != null && previous == target && measured.value == target.value + 1
                && signal >= target.minRssi - HYSTERESIS_DB) {
            measured = target;
        }
        StrengthLevel next = measured;
        if (previous != null && Math.abs(measured.value - previous.value) > 1) {
            next = StrengthLevel.values()[previous.ordinal() + (measured.value > previous.value ? 1 : -1)];
        }
        if (mac != null) {
            levels.put(mac, next);
        }
        return next;
    }
}
