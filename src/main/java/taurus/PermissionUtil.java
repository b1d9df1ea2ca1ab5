/*
 * Checks and requests Android runtime permissions. hasPermissions treats API levels below 23 as
 * granted. On newer levels each permission must pass two checks: its app-op, when one exists, must
 * not be MODE_IGNORED when noted for this package, and checkSelfPermission must report
 * PERMISSION_GRANTED. The request and manager methods only delegate to PermissionUtils and
 * DefaultPermissionManager.
 */
package taurus;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.permission.host.ContextHost;

public final class PermissionUtil {
	
	/**
	 * 判断权限集合
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// An empty permission list returns true.
		for (String permission : permissions) {
			String op = AppOpsManagerCompat.permissionToOp(permission);
			try {
				// If noteProxyOp throws, the error is logged and the permission still goes on to
				// the ordinary grant check below.
				if (!TextUtils.isEmpty(op) && AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) == AppOpsManagerCompat.MODE_IGNORED) {
					return false;
				}
			} catch (Exception ex) {
				Log.e("RequestPermission", ex.toString());
			}
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return  false;
			}
		}
		return true;
	}
	
	/** Asks for the permissions from the screen; the callback hears the outcome (at once when all are held). */
	public static void requestPermissions(android.app.Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
		PermissionUtils.requestPermissions(activity, requestCode, permissions, callback);
	}

	/**
	 * 请求权限
	 */
	public static PermissionManager createManager(Context context) {
		// The context is wrapped in a ContextHost before being handed to the manager.
		return new DefaultPermissionManager(new ContextHost(context));
	}
}
