package taurus;

/**
 * Callback for outgoing requests, loaded dynamic parameters and server time.
 */
public interface StatCallback {

    void onRequestSent(String url, String requestJson);

    void onDynamicParamLoaded(String url, String responseJson);

    void onServerTime(long time);

}
