package taurus;

/**
 * Hears one package download from start to finish.
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onError(int errorCode, String errMsg);

    void onFinish(String file);
}
