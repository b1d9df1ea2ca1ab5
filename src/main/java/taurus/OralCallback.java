package taurus;

/**
 * Hears an oral evaluation service call (the {@link DataCallback} shape).
 */
public interface OralCallback<T> extends DataCallback<T> {
}
