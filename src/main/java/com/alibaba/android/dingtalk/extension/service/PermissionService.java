/*
 * Abstract permission service. Its check-and-request methods take one permission or an array, with
 * or without a request code, and report the outcome through PermissionCallback. hasSelfPermissions
 * answers synchronously for a context.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.content.Context;

/**
 * Checks and requests runtime permissions for extension code.
 */
public abstract class PermissionService implements IService {
    /**
     * This variant and the next take no request code, so the subclass picks one.
     */
    public abstract void checkRequestDingtalkPermission(Activity activity, String permission,
            PermissionCallback callback);

    public abstract void checkRequestDingtalkPermissions(Activity activity, String[] permissions,
            PermissionCallback callback);

    public abstract void checkRequestPermissions(Activity activity, int requestCode, String permission,
            PermissionCallback callback);

    public abstract void checkRequestPermissions(Activity activity, int requestCode, String[] permissions,
            PermissionCallback callback);

    public abstract boolean hasSelfPermissions(Context context, String[] permissions);

    public abstract void init();

    public abstract boolean isEmpty();

    /**
     * Told the outcome of a permission request.
     */
    public interface PermissionCallback {
    }
}
