/*
 * Wraps the platform AlertDialog.Builder in a fluent builder of its own. Each setter forwards to
 * the wrapped builder and returns this for chaining, and show builds and displays the dialog in
 * one call.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog: a title, a message and up to two buttons.
 */
public class DDAlertDialog {

    public static class Builder {
        /**
         * All dialog settings live in the wrapped builder; this class keeps no state of its own.
         */
        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the dialog that the platform builder created and showed. No reference to it is
         * kept here, so closing it is left to the caller.
         */
        public AlertDialog show() {
            return mBuilder.show();
        }
    }
}
