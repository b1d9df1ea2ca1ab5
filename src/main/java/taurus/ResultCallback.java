package taurus;

/**
 * Hears the outcome of an asynchronous server call on the main thread: its data, or a network
 * failure, or an RPC failure.
 */
public abstract class ResultCallback<T> implements DataCallback<T> {
    @Override
    public abstract void onSuccess(T data);

    public void onFailure(NetworkError error) {
    }

    public void onError(RpcError error) {
    }
}
