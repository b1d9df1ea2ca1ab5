package taurus;

/**
 * The work of an {@link AsyncSource}: produces values into the emitter.
 */
public interface AsyncOnSubscribe<T> {

    void subscribe(AsyncEmitter<T> emitter) throws Exception;
}
