package taurus;

import android.text.TextUtils;

/**
 * Turns a failed call's code and reason into the message shown to the user.
 */
public class ErrorHandler {
    public String getMessage(String code, String reason) {
        if (!TextUtils.isEmpty(reason)) {
            return reason;
        }
        return TextUtils.isEmpty(code) ? "" : code;
    }
}
