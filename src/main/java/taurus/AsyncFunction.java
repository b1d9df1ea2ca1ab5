package taurus;

/**
 * Turns one value into another.
 */
public interface AsyncFunction<T, R> {

    R apply(T value) throws Exception;
}
