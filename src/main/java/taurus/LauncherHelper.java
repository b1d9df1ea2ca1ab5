package taurus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's home apps, and the one the user chose as default for the safe launcher.
 */
public final class LauncherHelper {

    private LauncherHelper() {
    }

    public static String getDefaultLauncher(Context context) {
        return PreferenceStore.getString("default_launcher");
    }

    public static void setDefaultLauncher(String className) {
        PreferenceStore.putString("default_launcher", className);
    }

    /** Each home activity of the device, with its label. */
    public static List<LauncherListAdapter.ShowAttr> getLauncherList(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<LauncherListAdapter.ShowAttr> list = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            list.add(new LauncherListAdapter.ShowAttr(info.activityInfo.name,
                    String.valueOf(info.loadLabel(context.getPackageManager()))));
        }
        return list;
    }
}
