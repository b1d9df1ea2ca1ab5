/*
 * Wraps DevicePolicyManager for the app's device-admin component. Each policy call first checks
 * that this admin is active; if it is not, the call does nothing or returns false. getInstance
 * builds a new instance from the application context on every call. MIUI restrictions skip the
 * admin check and go straight to the vendor SDK.
 */
package taurus;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obvivex.emmsdk.component.admin.EmmDeviceAdminReceiver;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.stub.vendor.MiuiDeviceSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Applies the server's device policies through the app's device administrator.
 */
public final class MdmPolicyManager {
    private final DevicePolicyManager dpm;
    private final ComponentName admin;

    private MdmPolicyManager(Context context) {
        dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The component names EmmDeviceAdminReceiver, and isAdminActive and every policy call are
        // keyed to it.
        admin = new ComponentName(context, EmmDeviceAdminReceiver.class);
    }

    public static MdmPolicyManager getInstance(Context context) {
        return new MdmPolicyManager(context.getApplicationContext());
    }

    private boolean isAdmin() {
        // A missing policy service counts as no active admin.
        return dpm != null && dpm.isAdminActive(admin);
    }

    /** Sets the screen-lock password quality; null clears the requirement. */
    public void setPasswordPolicy(DeviceConfig.Password password) {
        if (isAdmin()) {
            // Any non-null config only requires that some password is set
            // (PASSWORD_QUALITY_SOMETHING); none of the config's fields are read here.
            dpm.setPasswordQuality(admin, password == null ? DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
                    : DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
        }
    }

    @SuppressWarnings("deprecation")
    public boolean resetPassword(String password) {
        try {
            // The check short-circuits, so no reset is tried without the admin; flag 0 asks for no
            // extra reset options. A SecurityException becomes false.
            return isAdmin() && dpm.resetPassword(password, 0);
        } catch (SecurityException e) {
            Logger2.error("MdmPolicyManager", "resetPassword: " + e);
            return false;
        }
    }

    /** Locks the screen now; false without the device administrator. */
    public boolean lockDevice() {
        if (!isAdmin()) {
            return false;
        }
        dpm.lockNow();
        return true;
    }

    /**
     * Applies a restriction policy: {"disableCamera":0|1, "disableScreenCapture":0|1}. False
     * without the device administrator or for text that is no JSON object.
     */
    public boolean applyRestriction(String flowNum, String restriction) {
        if (!isAdmin()) {
            return false;
        }
        try {
            // For example, {"disableCamera":1} disables the camera and leaves screen capture as it
            // was; a key that is absent changes nothing.
            JSONObject json = new JSONObject(restriction);
            if (json.has("disableCamera")) {
                // Any value other than 1 turns the camera back on; a value that can't be read as
                // an int makes getInt throw, which returns false.
                dpm.setCameraDisabled(admin, json.getInt("disableCamera") == 1);
            }
            if (json.has("disableScreenCapture")) {
                dpm.setScreenCaptureDisabled(admin, json.getInt("disableScreenCapture") == 1);
            }
            // Returns true even when neither key is present.
            return true;
        } catch (JSONException | SecurityException e) {
            Logger2.error("MdmPolicyManager", "applyRestriction " + flowNum + ": " + e);
            return false;
        }
    }

    /** Hands a MIUI restriction policy to the vendor SDK. */
    public void applyMiuiRestriction(Map<String, Boolean> config) {
        // Each key and flag is passed to the vendor SDK exactly as given, in the map's iteration
        // order.
        for (Map.Entry<String, Boolean> entry : config.entrySet()) {
            MiuiDeviceSdk.setRestriction(entry.getKey(), entry.getValue());
        }
    }
}
