package com.obvivex.emmsdk.component.admin;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator, through which MdmPolicyManager locks the device and applies
 * restrictions.
 */
public class EmmDeviceAdminReceiver extends DeviceAdminReceiver {
}
