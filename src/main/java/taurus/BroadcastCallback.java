package taurus;

/**
 * Hears whether a beacon broadcast went out.
 */
public interface BroadcastCallback {
    void onSuccess();

    void onFail(int errorCode, String reason);
}
