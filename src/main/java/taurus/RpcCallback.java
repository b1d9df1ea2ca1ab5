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
    }

    default void onException(String code, String reason, Throwable error) {
    }
}
