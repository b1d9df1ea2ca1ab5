package taurus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A time's day as "yyyy-MM-dd", in the device's time zone.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
