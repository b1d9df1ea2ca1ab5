package com.alibaba.lightapp.runtime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to one JS API call: its status and message (a JSON object or array). A "further"
 * answer means the real one comes later through the plugin manager.
 */
public class ActionResponse {
    public enum Status {
        NO_RESULT,
        OK,
        ERROR,
        FURTHER
    }

    private final Status status;
    private final Object message;
    private boolean keepCallback;

    public ActionResponse(Status status) {
        this(status, (Object) null);
    }

    public ActionResponse(Status status, JSONObject message) {
        this(status, (Object) message);
    }

    /** A message given as JSON text (or a plain string). */
    public ActionResponse(Status status, String message) {
        this(status, (Object) parse(message));
    }

    private static Object parse(String message) {
        if (message == null) {
            return null;
        }
        try {
            // org.json reads a bare word as a string: text left after it makes the whole a string
            org.json.JSONTokener tokener = new org.json.JSONTokener(message);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                return JSONObject.quote(message);
            }
            return value instanceof String ? JSONObject.quote((String) value) : value;
        } catch (org.json.JSONException e) {
            return JSONObject.quote(message);
        }
    }

    /** A bare number as the message. */
    public ActionResponse(Status status, int message) {
        this(status, (Object) message);
    }

    public ActionResponse(Status status, JSONArray message) {
        this(status, (Object) message);
    }

    private ActionResponse(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public static ActionResponse furtherResponse() {
        return new ActionResponse(Status.FURTHER);
    }

    public Status getStatus() {
        return status;
    }

    /** The message as JSON text ("{}" when there is none). */
    public String getMessage() {
        return message == null ? "{}" : message.toString();
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    @Override
    public String toString() {
        return "ActionResponse{" + status + ", " + getMessage() + "}";
    }
}
