package taurus;

/** Hears the outcome of {@link NetworkService#enqueue}, on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onError(RequestError error);
}
