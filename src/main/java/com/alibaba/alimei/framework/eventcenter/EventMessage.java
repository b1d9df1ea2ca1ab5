package com.alibaba.alimei.framework.eventcenter;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/**
 * A task event. Its first argument, the event type, is kept as {@link #action}, which the event
 * centre filters listeners by. Status: 0 start, 1 done, 2 error, 3 progress.
 */
public class EventMessage {

    public String action;
    public String accountName;
    public int status;
    public AlimeiSdkException exception;
    public Object data;
    public String param3;

    public EventMessage(String action, String accountName, int status) {
        this.action = action;
        this.accountName = accountName;
        this.status = status;
    }

    @Override
    public String toString() {
        return "EventMessage[" + action + ", " + accountName + ", status=" + status + "]";
    }
}
