// Stand-in for the device-management (EMM) server: in-process, it keeps what devices send and answers from what it holds.
package com.obvivex.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EmmServer {
    /** A device's check-in (reply) request; accepted for a user the server knows. */
    public static final int CODE_REPLY = 11002;

    private static final EmmServer INSTANCE = new EmmServer();

    private final Set<String> users = new HashSet<>();
    private final Map<Integer, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public static EmmServer getInstance() {
        return INSTANCE;
    }

    /** An administrator enrols a user. */
    public synchronized void addUser(String userName) {
        users.add(userName);
    }

    /** Takes a request and answers {"result": "1"} when it is accepted, else "0". */
    public synchronized Map<String, String> post(int code, Map<String, String> params) {
        List<Map<String, String>> list = requests.get(code);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(code, list);
        }
        list.add(new HashMap<>(params));
        boolean accepted = code != CODE_REPLY || users.contains(params.get("userName"));
        Map<String, String> answer = new HashMap<>();
        answer.put("result", accepted ? "1" : "0");
        return answer;
    }

    /** Takes an uploaded file; answers whether it was stored. */
    public synchronized boolean upload(String name, byte[] content) {
        if (name == null || content == null) {
            return false;
        }
        files.put(name, content.clone());
        return true;
    }

    /** The requests received with this code, oldest first. */
    public synchronized List<Map<String, String>> getRequests(int code) {
        List<Map<String, String>> list = requests.get(code);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    public synchronized byte[] getFile(String name) {
        return files.get(name);
    }

    /** Forgets everything (a fresh server). */
    public synchronized void reset() {
        users.clear();
        requests.clear();
        files.clear();
    }
}
