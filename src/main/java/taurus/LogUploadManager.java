package taurus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obvivex.stub.server.EmmServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a log file of the app's files folder to the server when it asks for it.
 */
public final class LogUploadManager {
    private final Context context;

    private LogUploadManager(Context context) {
        this.context = context;
    }

    public static LogUploadManager getInstance(Context context) {
        return new LogUploadManager(context.getApplicationContext());
    }

    /** 1 when the file was uploaded; 0 when it is missing, or when wifiOnly is "1" and no Wi-Fi is up. */
    @SuppressWarnings("deprecation")
    public int upload(String fileName, String wifiOnly) {
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        if ("1".equals(wifiOnly)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                return 0;
            }
        }
        File file = new File(context.getFilesDir(), fileName);
        try {
            String dir = context.getFilesDir().getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dir)) {
                return 0;
            }
            return EmmServer.getInstance().upload(fileName, Files.readAllBytes(file.toPath())) ? 1 : 0;
        } catch (IOException e) {
            Logger2.error("LogUploadManager", "upload " + fileName + ": " + e);
            return 0;
        }
    }
}
