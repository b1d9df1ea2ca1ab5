package taurus;

/**
 * Hears a call's raw result, converts it with {@link #convertDo} and hands the converted data (or
 * the failure) to the given callback.
 */
public abstract class ConvertCallback<A, B> implements DataCallback<A> {
    private final DataCallback<B> callback;

    public ConvertCallback(DataCallback<B> callback) {
        this.callback = callback;
    }

    public abstract B convertDo(A rawData);

    @Override
    public void onDataReceived(A rawData) {
        if (callback != null) {
            callback.onDataReceived(convertDo(rawData));
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(Object progress, int percent) {
        if (callback != null) {
            callback.onProgress(progress, percent);
        }
    }
}
