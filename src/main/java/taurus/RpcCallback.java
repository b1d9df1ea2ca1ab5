package taurus;

/**
 * Hears the outcome of {@link RpcService#request}, on the main thread. A caller overrides either
 * form: {@code onSuccess}/{@code onFailure}, or {@code onLoadSuccess}/{@code onException}, which
 * the first form hands on to.
 */
public interface RpcCallback<T> {
    default void onSuccess(T data) {
        onLoadSuccess(data);
    }

    default void onFailure(String reason) {
        onException(null, reason, null);
    }

    default void onLoadSuccess(T data) {
        onDataReceived(data);
    }

    default void onException(String code, String reason, Throwable error) {
        onException(code, reason);
    }

    /** The last link of the success chain, for callers that override this form. */
    default void onDataReceived(T data) {
    }

    /** The last link of the failure chain, for callers that override this form. */
    default void onException(String code, String reason) {
    }

    default void onProgress(Object progress, int percent) {
    }
}
