// Stand-in for the conference/call server, in-process: keeps each user's biz-number state, the corps that opened biz calls and the calls placed through it.
package com.alibaba.taurus.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class TeleConfServer {
    private static final TeleConfServer INSTANCE = new TeleConfServer();

    /** One call the server set up. */
    public static final class Call {
        public final String callId;
        public final int type;
        public final long caller;
        public final List<Long> callees;
        public final String phoneNumber;

        Call(String callId, int type, long caller, List<Long> callees, String phoneNumber) {
            this.callId = callId;
            this.type = type;
            this.caller = caller;
            this.callees = callees;
            this.phoneNumber = phoneNumber;
        }
    }

    private final Map<Long, Boolean> bizNumbers = new ConcurrentHashMap<>();
    private final Set<String> bizCallCorps = ConcurrentHashMap.newKeySet();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong nextId = new AtomicLong(1);

    private TeleConfServer() {
    }

    public static TeleConfServer getInstance() {
        return INSTANCE;
    }

    /** Gives the user a biz number (valid or not). */
    public void writeBizNumber(long uid, boolean valid) {
        bizNumbers.put(uid, valid);
    }

    /** Whether the user has a biz number; null when the user has none at all. */
    public Boolean getBizNumber(long uid) {
        return bizNumbers.get(uid);
    }

    public void openBizCall(String corpId) {
        bizCallCorps.add(corpId);
    }

    public boolean isOpenBizCall(String corpId) {
        return bizCallCorps.contains(corpId);
    }

    /** Sets up a call; a biz call needs the caller's valid biz number. Answers the call's id. */
    public String createCall(int type, long caller, List<Long> callees, String phoneNumber, boolean biz) {
        if (biz && !Boolean.TRUE.equals(bizNumbers.get(caller))) {
            throw new IllegalStateException("no valid biz number");
        }
        if ((callees == null || callees.isEmpty()) && (phoneNumber == null || phoneNumber.isEmpty())) {
            throw new IllegalArgumentException("nobody to call");
        }
        String id = "call" + nextId.getAndIncrement();
        calls.add(new Call(id, type, caller, callees == null ? new ArrayList<>() : new ArrayList<>(callees), phoneNumber));
        return id;
    }

    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
