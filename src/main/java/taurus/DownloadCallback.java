package taurus;

/**
 * Hears one download from start to finish: a package's (start, percent, file) or a cloud-space
 * file's (state and bytes, local path); a listener overrides the calls of its kind.
 */
public interface DownloadCallback {

    default void onStart() {
    }

    default void onProgress(int progress) {
    }

    default void onError(int errorCode, String errMsg) {
    }

    default void onFinish(String file) {
    }

    /** A cloud-space download's progress; state 1 is downloading, 2 decrypting. */
    default void onProgress(int state, long total, long downloaded) {
    }

    /** A cloud-space download's local file. */
    default void onSuccess(String filePath) {
    }

    /** A cloud-space download's failure; code 600001 is a cancel. */
    default void onError(String errorCode, String errorMsg) {
    }
}
