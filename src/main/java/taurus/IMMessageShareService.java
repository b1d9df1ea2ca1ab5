package taurus;

/**
 * Sends a message made from content shared into the app.
 */
public interface IMMessageShareService {
    void share(ShareMessage<?> message, ShareCallback<?, ?> callback);
}
