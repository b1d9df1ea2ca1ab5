package com.alibaba.android.dingtalkbase.widgets.appcompatdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog. Its builder remembers the dialog it showed, so a button's listener can
 * close it with {@link Builder#dismissDialog()}.
 */
public class DDAppCompatAlertDialog {

    public static class Builder extends AlertDialog.Builder {
        private AlertDialog mDialog;
        private boolean mCanceledOnTouchOutside;
        private DialogInterface.OnDismissListener mDismissListener;

        public Builder(Context context) {
            super(context);
        }

        /** Whether a touch outside the shown dialog cancels it. */
        public Builder a(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            return this;
        }

        /** The dismiss listener, also of a dialog already shown. */
        public Builder a(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            setOnDismissListener(listener);
            if (mDialog != null) {
                mDialog.setOnDismissListener(listener);
            }
            return this;
        }

        @Override
        public AlertDialog show() {
            mDialog = super.show();
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            if (mDismissListener != null) {
                mDialog.setOnDismissListener(mDismissListener);
            }
            return mDialog;
        }

        /** Closes the dialog this builder showed, if it is showing. */
        public void dismissDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
