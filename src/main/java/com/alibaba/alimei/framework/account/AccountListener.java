package com.alibaba.alimei.framework.account;

import com.alibaba.alimei.framework.model.UserAccountModel;

/**
 * Told when an account logs in, logs out or is removed.
 */
public interface AccountListener {

    void onAccountLogin(UserAccountModel account);

    void onAccountLogout(UserAccountModel account);

    void onAccountRemoved(UserAccountModel account);
}
