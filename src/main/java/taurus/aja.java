package taurus;

/**
 * {@link DataCallback} under the short name some callers use.
 */
public interface aja<T> extends DataCallback<T> {
}
