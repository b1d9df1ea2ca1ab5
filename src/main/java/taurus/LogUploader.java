package taurus;

import java.util.Calendar;
import java.util.Date;

/**
 * Uploads the file log of one day through the registered {@link TLogService}.
 */
public final class LogUploader {
    private LogUploader() {
    }

    /**
     * Hands the day's log files (daysBefore days before the given day) of the user to the log
     * service; false when no log service is registered.
     */
    public static boolean upload(Date day, int daysBefore, final String uid, final String type) {
        TLogService service = ServiceLocator.get(TLogService.class);
        if (service == null || !service.isAvailable()) {
            Logger2.warn("LogUploader", "no log service for " + type + " of " + uid);
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.DAY_OF_MONTH, -daysBefore);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        service.uploadLogs(start, start + 24L * 60 * 60 * 1000 - 1,
                files -> Logger2.info("LogUploader", type + " of " + uid + ": " + files.size() + " files"));
        return true;
    }
}
