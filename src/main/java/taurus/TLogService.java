package taurus;

import android.content.Context;

/**
 * The file log: set up once, then lists its files for upload.
 */
public interface TLogService {

    void init2(Context context);

    void uploadLogs(long startTime, long endTime, LogUploadCallback callBack);

    boolean isAvailable();
}
