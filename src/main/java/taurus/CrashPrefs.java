/*
 * Writes three int crash counters to the shared store; this class offers no getters for them.
 */
package taurus;

public final class CrashPrefs extends PrefsBase {

    public static void setUnableStartCount(int i) {
        store.putInt("unable_start_count", i);
    }

    public static void setCrashCycle(int seconds) {
        store.putInt("crash_cycle", seconds);
    }

    public static void setCrashCycleCount(int v) {
        store.putInt("crash_cycle_count", v);
    }
}
