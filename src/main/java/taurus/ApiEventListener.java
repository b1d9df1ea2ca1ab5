package taurus;

/**
 * Told the progress, data or failure of an IM API call.
 */
public interface ApiEventListener<T> {
    void onProgress(Object o, int progress);

    void onDataReceived(T data);

    void onException(String errorCode, String errorMsg);
}
