/*
 * Sends an in-app local broadcast with the strategy's number, its type and the package names. Only
 * receivers registered with LocalBroadcastManager in this process for ACTION get it.
 */
package taurus;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obvivex.emmsdk.base.model.AppStraModel;

import java.util.ArrayList;

/**
 * Announces in the app that an app black or white list arrived, with its packages.
 */
public final class StraEventNotifier {
    public static final String ACTION = "com.obvivex.emm.action.STRA_EVENT";

    private StraEventNotifier() {
    }

    /**
     * stra must not be null; a null package list is still put, as a null extra.
     */
    public static void notifyStraEvent(Context context, AppStraModel stra, ArrayList<String> pkgNames) {
        Intent intent = new Intent(ACTION)
                .putExtra("stra_no", stra.getStra_no())
                .putExtra("stra_type", stra.getStra_type())
                .putStringArrayListExtra("packages", pkgNames);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
