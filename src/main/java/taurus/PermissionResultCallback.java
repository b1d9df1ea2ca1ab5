package taurus;

import android.content.Intent;

/**
 * Hears a permission request's result: from the runtime dialog, or from a settings screen.
 */
public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, String[] permissions, Intent data);
}
