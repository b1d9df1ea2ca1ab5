/*
 * Abstract dialog service that extension code gets through the registry. A subclass creates
 * builders and progress dialogs and shows or hides a dialog for a given activity.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds and shows dialogs for extension code.
 */
public abstract class DialogService implements IService {
    public abstract Builder createDialogBuilder(Activity activity);

    public abstract Dialog createProgressDialog(Activity activity, boolean cancelable, String message);

    public abstract void init();

    public abstract boolean isEmpty();

    public abstract void safeHide(Activity activity, Dialog dialog);

    public abstract void safeShow(Activity activity, Dialog dialog);

    /**
     * Builds one dialog.
     */
    public interface Builder {
    }
}
