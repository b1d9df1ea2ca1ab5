/*
 * Answers the calendar's account questions from the SDK's AccountApi: the default account name,
 * and whether every stored account is logged in, which queryAllAccounts reports asynchronously.
 * Each calendar listener is wrapped in an adapter, kept in a concurrent map keyed by that listener
 * so the same adapter can be unregistered later, and registered with FrameworkConfiguration. Each
 * adapter remembers the default account name it last saw and reports a change after any login,
 * logout or removal event.
 */
package com.alibaba.alimei.sdk;

import android.text.TextUtils;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.FrameworkConfiguration;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taurus.DataCallback;

/**
 * The calendar's view of the mail accounts, over the SDK's account API and its account listeners.
 */
public class MailCalendarInterfaceImpl extends MailCalendarInterface {

    /**
     * Maps each registered calendar listener to its adapter; a listener already present is ignored
     * on a second register, so it is not wrapped and registered twice.
     */
    private final Map<AccountListener, com.alibaba.alimei.framework.account.AccountListener> mListeners = new ConcurrentHashMap<>();

    @Override
    public String getAccountName() {
        return AlimeiFramework.getAccountApi().getDefaultAccountName();
    }

    @Override
    public void isAllAccountLogin(final DataCallback<Boolean> callback) {
        final AccountApi api = AlimeiFramework.getAccountApi();
        api.queryAllAccounts(new SDKListener<List<UserAccountModel>>() {
            @Override
            public void onSuccess(List<UserAccountModel> accounts) {
                // A null or empty account list counts as not all logged in. Otherwise the loop
                // stops at the first account hasLogin rejects; for example, A logged in and B not
                // gives false.
                boolean all = accounts != null && !accounts.isEmpty();
                if (all) {
                    for (UserAccountModel account : accounts) {
                        if (!api.hasLogin(account.accountName)) {
                            all = false;
                            break;
                        }
                    }
                }
                callback.onSuccess(all);
            }

            @Override
            public void onException(AlimeiSdkException exception) {
                // The message is null when the SDK passes no exception object.
                callback.onFailure("queryAllAccounts", exception == null ? null : exception.getErrorMsg());
            }
        });
    }

    @Override
    public void registerAccountListener(AccountListener listener) {
        if (listener == null || mListeners.containsKey(listener)) {
            return;
        }
        // The adapter starts from the default account at registration time, so only later changes
        // are reported as current-account changes.
        com.alibaba.alimei.framework.account.AccountListener adapter = new ListenerAdapter(listener, getAccountName());
        mListeners.put(listener, adapter);
        FrameworkConfiguration.getInstance().registerAccountListener(adapter);
    }

    @Override
    public void unregisterAccountlistener(AccountListener listener) {
        // A null or unknown listener yields a null adapter, which is still handed to
        // FrameworkConfiguration.
        com.alibaba.alimei.framework.account.AccountListener adapter = listener == null ? null : mListeners.remove(listener);
        FrameworkConfiguration.getInstance().unregisterAccountlistener(adapter);
    }

    /**
     * Hands the SDK's account events on by name; a removed account counts as logged out. After
     * each event, a new current account is told as well.
     */
    private class ListenerAdapter implements com.alibaba.alimei.framework.account.AccountListener {
        private final AccountListener mListener;
        /**
         * Last default account name seen; TextUtils.equals treats two nulls as equal, so a run of
         * events with no account reports nothing.
         */
        private String mCurrent;

        ListenerAdapter(AccountListener listener, String current) {
            mListener = listener;
            mCurrent = current;
        }

        @Override
        public void onAccountLogin(UserAccountModel account) {
            mListener.onAccountLogin(account.accountName);
            checkCurrent();
        }

        @Override
        public void onAccountLogout(UserAccountModel account) {
            mListener.onAccountLogout(account.accountName);
            checkCurrent();
        }

        @Override
        public void onAccountRemoved(UserAccountModel account) {
            mListener.onAccountLogout(account.accountName);
            checkCurrent();
        }

        private void checkCurrent() {
            // Read after the event has been handed on, so the listener hears the login or logout
            // first and the change second. For example, if the default moves from A to B, it gets
            // the event and then onCurrentAccountChanged(B); a move to no account reports null.
            String current = getAccountName();
            if (!TextUtils.equals(current, mCurrent)) {
                mCurrent = current;
                mListener.onCurrentAccountChanged(current);
            }
        }
    }
}
