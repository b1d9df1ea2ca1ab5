package taurus;

import com.obvivex.downloader.exception.DownloadError;

/**
 * Hears how a file download goes. Each downloader calls its own subset: UpgradeNetwork calls
 * onProgress/onFinish/onError(int, String), Downloader calls onProgress/onSuccess(String)/onFailed,
 * FileDownloader calls onSuccess()/onError(DownloadError).
 */
public interface DownloadListener {

    default void onProgress(int progress) {
    }

    default void onFinish(String file) {
    }

    default void onError(int errorCode, String errMsg) {
    }

    default void onSuccess(String file) {
    }

    default void onFailed(int state, String reason) {
    }

    default void onSuccess() {
    }

    default void onError(DownloadError error) {
    }
}
