package com.alibaba.dingtalk.cmailbase.calendar;

import taurus.DataCallback;
import taurus.PluginRegistry;
import taurus.ReverseServiceRegistry;

/**
 * The mail module as the calendar sees it: the mail account and its logins.
 */
public abstract class MailCalendarInterface {
    /**
     * The implementation the mail module registered by this interface's name, else the one the
     * extension registry provides (null before the start builds it).
     */
    public static MailCalendarInterface getInterfaceImpl() {
        Object registered = ReverseServiceRegistry.getInstance().get(MailCalendarInterface.class.getName());
        if (registered instanceof MailCalendarInterface) {
            return (MailCalendarInterface) registered;
        }
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(MailCalendarInterface.class);
    }

    /** The current mail account's name, or null when none is logged in. */
    public abstract String getAccountName();

    /** Tells whether there are mail accounts and every one of them is logged in. */
    public abstract void isAllAccountLogin(DataCallback<Boolean> callback);

    public abstract void registerAccountListener(AccountListener listener);

    public abstract void unregisterAccountlistener(AccountListener listener);

    /**
     * Told, by account name, when a mail account logs in or out, and when the current account
     * changes.
     */
    public interface AccountListener {
        void onAccountLogin(String accountName);

        void onAccountLogout(String accountName);

        void onCurrentAccountChanged(String accountName);
    }
}
