package taurus;

/**
 * Hears the data a call produces, or its failure. Callers are told through onSuccess/onFailure,
 * which hand on to onDataReceived/onException; a listener overrides either pair.
 */
public interface DataCallback<T> {
    default void onSuccess(T data) {
        onDataReceived(data);
    }

    default void onFailure(String code, String msg) {
        onException(code, msg);
    }

    default void onDataReceived(T data) {
    }

    default void onException(String code, String reason) {
    }

    default void onProgress(Object progress, int percent) {
    }
}
