package com.alibaba.dingtalk.cmailbase.mail;

import android.content.Context;

import taurus.ReverseServiceRegistry;

/**
 * The mail module's screens as other modules open them.
 */
public abstract class MailInterface {
    /** The implementation the mail module registered by this interface's name (null before the start). */
    public static MailInterface getInterfaceImpl() {
        Object registered = ReverseServiceRegistry.getInstance().get(MailInterface.class.getName());
        return registered instanceof MailInterface ? (MailInterface) registered : null;
    }

    /** Opens the mail accounts' screen, where an account that is not logged in signs in. */
    public abstract void nav2List(Context context);
}
