package taurus;

/**
 * Hears one file upload: its progress, then its result or failure. Callers take the shape they
 * need: progress with a percent and an int-coded failure, or progress in bytes and a string-coded
 * error.
 */
public interface UploadCallback<T> {

    default void onProgress(long current, long total, int percent) {
    }

    default void onProgress(long total, long uploaded) {
    }

    default void onSuccess(T result) {
    }

    /** A cloud-space upload's stored file; hands on to {@link #onSuccess(Object)} unless a listener takes it here. */
    @SuppressWarnings("unchecked")
    default void onSuccess(com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo result) {
        onSuccess((T) result);
    }

    default void onException(int code, String message) {
    }

    default void onError(String errorCode, String errorMessage) {
    }
}
