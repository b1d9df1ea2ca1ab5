package taurus;

import com.alibaba.fastjson.JSONObject;

/** Hears whether an event reached its pages. */
public interface EventCallback {
    void onSuccess(JSONObject result);

    void onError(String code, String msg);
}
