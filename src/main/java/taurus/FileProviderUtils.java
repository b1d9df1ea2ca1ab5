package taurus;

import android.content.Context;

/** The authority of the app's FileProvider (declared in the manifest). */
public final class FileProviderUtils {
    private FileProviderUtils() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileProvider";
    }
}
