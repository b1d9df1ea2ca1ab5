package taurus;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers one JS API call: a result, or an error code (with a message and data). It is also heard
 * as a {@link DataCallback} of a service call: an answer it doesn't override hands on to
 * onDataReceived or onException.
 */
public interface ApiCallback<T> extends DataCallback<T> {
    default void respondSuccess(JSONObject json) {
        respondWithObject(json);
    }

    @SuppressWarnings("unchecked")
    default void respondWithObject(Object object) {
        onDataReceived((T) object);
    }

    default void respondErrorCode(String errCode) {
        onException(errCode, null);
    }

    default void respondError(String errCode, String errMessage) {
        onException(errCode, errMessage);
    }

    default void respondErrorWithData(String errCode, String errMessage, JSONObject data) {
        onException(errCode, errMessage);
    }

    default void respondWithJson(JSONObject data) {
        respondWithObject(data);
    }
}
