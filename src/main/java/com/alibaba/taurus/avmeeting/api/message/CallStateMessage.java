/*
 * Bus message carrying one call-state code, which callers compare against the constants here;
 * getThreadMode reports the same fixed mode for every instance.
 */
package com.alibaba.taurus.avmeeting.api.message;

import taurus.BusMessage;

public class CallStateMessage implements BusMessage {
    public static final int CALL_STATE_CALLING = 1;
    public static final int CALL_STATE_IN_CALL = 2;
    public static final int CALL_STATE_CANCEL = 3;
    public static final int CALL_STATE_TIMEOUT = 4;
    public static final int CALL_STATE_REFUSED = 5;
    public static final int CALL_STATE_ERROR = 6;
    public static final int CALL_STATE_END = 7;
    /**
     * Idle is -1, so it stays apart from the 0 that the no-argument constructor leaves in state.
     */
    public static final int CALL_STATE_IDLE = -1;
    public static final int CALL_STATE_IN_OTHER_CALL = 8;
    public static final int CALL_STATE_IN_OTHER_MEETING = 9;
    public static final int CALL_STATE_SYSTEM_WAITING = 10;
    public static final int CALL_STATE_SYSTEM_HANGUP = 11;
    public static final int CALL_STATE_SYSTEM_ANSWER = 12;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public CallStateMessage(int state) {
        this.state = state;
    }

    /**
     * Leaves state at 0, which matches none of the constants until setState is called.
     */
    public CallStateMessage() {

    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
