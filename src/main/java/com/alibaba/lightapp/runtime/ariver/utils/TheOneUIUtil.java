package com.alibaba.lightapp.runtime.ariver.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniNavBarPlugin;

/**
 * Title bar helpers of mini-app pages.
 */
public final class TheOneUIUtil {
    private TheOneUIUtil() {
    }

    /**
     * Copies the leave-confirm dialog's text ({info:{title,content}}) and what leaving does
     * ({effect: back|close}, back by default) from the JS params into out. False when there is no
     * text to show or the effect is unknown.
     */
    public static boolean extractLeaveConfirmParam(JSONObject params, JSONObject out) {
        if (params == null || out == null) {
            return false;
        }
        JSONObject info = params.getJSONObject(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO);
        if (info == null) {
            return false;
        }
        String title = info.getString(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO_TITLE);
        String content = info.getString(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO_CONTENT);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return false;
        }
        String effect = params.getString(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_EFFECT);
        if (TextUtils.isEmpty(effect)) {
            effect = MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_EFFECT_BACK;
        }
        if (!MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_EFFECT_BACK.equals(effect)
                && !MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_EFFECT_CLOSE.equals(effect)) {
            return false;
        }
        JSONObject text = new JSONObject();
        text.put(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO_TITLE, title);
        text.put(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO_CONTENT, content);
        out.put(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_INFO, text);
        out.put(MiniNavBarPlugin.PARAM_LEAVE_CONFIRM_PARAM_EFFECT, effect);
        return true;
    }
}
