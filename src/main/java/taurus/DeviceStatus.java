/*
 * Reads whether the Bluetooth adapter is on through the system BluetoothManager.
 */
package taurus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Whether the device's Bluetooth is on.
 */
public final class DeviceStatus {
    private DeviceStatus() {
    }

    public static boolean isEnabled() {
        Context context = ServiceRegistry.getInstance().getContext();
        // Each step may come up empty: no registered Context, no Bluetooth service or no adapter
        // all answer false rather than throwing.
        BluetoothManager bm = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
