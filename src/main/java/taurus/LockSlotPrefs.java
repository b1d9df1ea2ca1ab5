/*
 * Read-only access to one slot-2 app-lock flag, which reads false unless it has been stored.
 */
package taurus;

public final class LockSlotPrefs extends PrefsBase {

    public static boolean isLockAppForSlot2(){
        return store.getBoolean("lock_app_for_slot2", Boolean.valueOf(false)).booleanValue();
    }
}
