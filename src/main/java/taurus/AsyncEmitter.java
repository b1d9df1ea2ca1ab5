package taurus;

/**
 * Receives what an {@link AsyncSource} produces.
 */
public interface AsyncEmitter<T> {

    void onNext(T value);

    void onError(Throwable error);
}
