package taurus;

/** Hears the outcome of {@link RpcService#request}, on the main thread. */
public interface RpcCallback<T> {
    void onSuccess(T data);

    void onFailure(String reason);
}
