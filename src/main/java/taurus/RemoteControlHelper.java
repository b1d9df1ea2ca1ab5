package taurus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvivex.emmsdk.component.net.ReplyNetClient;

/**
 * The OEM remote-control app: which one is installed, starting a session, and reporting its
 * status to the server.
 */
public final class RemoteControlHelper {
    /** The remote-control apps, the Samsung one first. */
    private static final String[] PACKAGES = {"com.obvivex.rc.samsung", "com.obvivex.rc"};

    private RemoteControlHelper() {
    }

    public static boolean isAppInstalled(Context context) {
        return getAppPackage(context) != null;
    }

    /** The installed remote-control app's package, or null. */
    public static String getAppPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return null;
    }

    public static String getSamsungLicense() {
        return SafeStatusPrefs.getKnoxLicense();
    }

    /** Starts the remote-control app for the session of that flow number. */
    public static void start(Context context, String flowNum, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            uploadStatus(context, "2", flowNum);
            return;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flowNum", flowNum));
        uploadStatus(context, "1", flowNum);
    }

    public static void uploadStatus(Context context, String status, String flowNum) {
        RequestParams request = RequestBuilder.build(ReplyNetClient.CODE_REMOTE_CONTROL_STATUS);
        request.params.put("FlowNum", flowNum);
        request.params.put("status", status);
        new ReplyNetClient(context).sendRequest(ReplyNetClient.CODE_REMOTE_CONTROL_STATUS, request);
    }
}
