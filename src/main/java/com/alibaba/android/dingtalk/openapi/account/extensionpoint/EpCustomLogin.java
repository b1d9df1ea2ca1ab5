/*
 * Abstract extension point for a custom login flow: a subclass supplies a CustomLoginModel, runs
 * login and logout, and is handed results through sendResult, while login reports back through
 * LoginCallback's onNext or onError; isEnabled returns true unless overridden.
 */
package com.alibaba.android.dingtalk.openapi.account.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.openapi.account.model.CustomLoginModel;

import java.io.Serializable;
import java.util.Map;

public abstract class EpCustomLogin {

    public interface LoginCallback extends Serializable {
        void onNext(Context context, Map<String, String> params);
        void onError(String code, String message);
    }


    public abstract CustomLoginModel getLoginModel();

    public abstract void login(Context context, LoginCallback loginCallback);

    public abstract void logout();

    public abstract void sendResult(String code, String result);

    public boolean isEnabled() {
        return true;
    }
}
