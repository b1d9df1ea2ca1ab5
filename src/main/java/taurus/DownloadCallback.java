package taurus;

/**
 * Hears one package download from start to finish.
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onError(int errorCode, String errMsg);

    void onFinish(String file);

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
