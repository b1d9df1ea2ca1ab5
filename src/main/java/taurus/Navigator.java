package taurus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.doraemon.navigator.IntentRewriter;

/**
 * Opens a page by its URL from a screen: a view intent that the rewriter may change first.
 */
public final class Navigator {
    private final Activity activity;

    private Navigator(Activity activity) {
        this.activity = activity;
    }

    public static Navigator getNavigator(Activity activity) {
        return new Navigator(activity);
    }

    /** False when no screen handles the URL. */
    public boolean to(String url, IntentRewriter rewriter) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        if (rewriter != null) {
            intent = rewriter.onIntentRewrite(intent);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
