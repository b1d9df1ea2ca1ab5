package taurus;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth actions the public API lacks.
 */
public final class BluetoothUtil {

    private BluetoothUtil() {
    }

    /** Removes the device's pairing (the hidden removeBond); false when it can't. */
    public static boolean unpairDevice(BluetoothDevice device) {
        try {
            Object removed = device.getClass().getMethod("removeBond").invoke(device);
            return Boolean.TRUE.equals(removed);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger2.error("BluetoothUtil", "unpairDevice " + device.getAddress() + ": " + e);
            return false;
        }
    }
}
