/*
 * Sets an intent's data to a FileProvider content URI for a file, with the given MIME type, and
 * lets the receiver read it.
 */
package taurus;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Points an install intent at a package file through the app's FileProvider.
 */
public final class InstallIntentHelper {
    public static final String AUTHORITY_SUFFIX = ".fileProvider";

    private InstallIntentHelper() {
    }

    public static void setDataAndType(Context context, Intent intent, String mimeType, File file) {
        // The authority is the package name plus AUTHORITY_SUFFIX, so it must match the app's
        // declared FileProvider authority.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
