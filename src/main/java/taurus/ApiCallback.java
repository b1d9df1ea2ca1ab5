package taurus;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers one JS API call: a result, or an error code (with a message and data).
 */
public interface ApiCallback {
    void respondSuccess(JSONObject json);

    void respondWithObject(Object object);

    void respondErrorCode(String errCode);

    void respondError(String errCode, String errMessage);

    void respondErrorWithData(String errCode, String errMessage, JSONObject data);

    void respondWithJson(JSONObject data);
}
