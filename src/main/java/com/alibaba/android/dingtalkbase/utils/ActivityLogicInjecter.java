package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;

import java.io.Serializable;

/**
 * Logic handed to a picker screen in its intent, run by the screen when it has a result
 * (args: the result Intent or Bundle).
 */
public interface ActivityLogicInjecter extends Serializable {
    void doLogic(Activity activity, Object[] args);

    void onDestroy();
}
