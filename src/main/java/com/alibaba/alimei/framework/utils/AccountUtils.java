/*
 * Helpers that take the domain part of an account key and classify an integer account type.
 */
package com.alibaba.alimei.framework.utils;

import android.text.TextUtils;

public class AccountUtils {

    private AccountUtils() {
    }

    public static String getDomain(String ukey) {
        if (TextUtils.isEmpty(ukey)) {
            return "";
        }
        int index = ukey.indexOf('@');
        if (index > 0 && index < ukey.length() - 1) {
            ukey = ukey.substring(index+1);
        }
        return ukey;
    }

    public static boolean isCommonAccount(int type) {
        return (type != 0) && (type != 1);
    }
}
