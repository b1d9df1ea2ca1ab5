/*
 * Handles the account lock or unlock push by reading the lock user from the push model, logging it
 * and passing it to AccountLockHelper, then returning the inherited result field unchanged.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import taurus.AccountLockHelper;
import taurus.Logger2;

/**
 * @description: 用户账号锁定、解锁
 */

public final class AccountLockProcessor extends PushProcessorBase {
    public AccountLockProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        String lockUser = pushModel.getLockUser();
        Logger2.debug(logTag, "账号锁定、解锁====" + lockUser);
        // No null or empty check is made, so whatever value the push carried reaches the helper.
        AccountLockHelper.setLockUser(lockUser);
        return result;
    }

}
