package taurus;

/**
 * {@link ConvertCallback} under the short name some callers use.
 */
public abstract class aje<A, B> extends ConvertCallback<A, B> {
    public aje(DataCallback<B> callback) {
        super(callback);
    }
}
