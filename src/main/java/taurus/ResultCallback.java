package taurus;

/**
 * Hears the outcome of an asynchronous server call on the main thread: its data, or a network
 * failure, or an RPC failure.
 */
public abstract class ResultCallback<T> implements DataCallback<T> {
    @Override
    public abstract void onSuccess(T data);

    public void onFailure(NetworkError error) {
        onFail(new ErrorMessage(error.errorCode, error.errorMsg));
    }

    /** The failure as a code and message; by default ignored. */
    public void onFail(ErrorMessage errorMessage) {
    }

    public void onError(RpcError error) {
    }
}
