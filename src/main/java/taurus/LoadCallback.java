package taurus;

/**
 * Hears a load's result or its failure.
 */
public interface LoadCallback<T> {
    void onLoadSuccess(T data);

    void onException(String code, String reason, Throwable error);
}
