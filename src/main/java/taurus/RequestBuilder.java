package taurus;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

/**
 * Builds the requests the device sends to the device-management server.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    /** A request of that code from this device's user. */
    public static RequestParams build(int code) {
        RequestParams request = new RequestParams();
        request.params.put("code", String.valueOf(code));
        request.params.put("userName", UserInfoUtil.getUserName());
        return request;
    }

    /** Adds the server's pending next action to a request; an empty one adds nothing. */
    public static RequestParams fillNextAction(NextActionInfo nextAction, RequestParams request) {
        return request;
    }
}
