/*
 * Shows one short toast after a forward, worded for success or failure with the target
 * conversation's title, and appends a count when there was more than one target.
 */
package taurus;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.wukong.im.Conversation;

/**
 * The forward result notice of the tablet layout: a toast naming the target conversation.
 */
public final class ForwardNotifier {
    private ForwardNotifier() {
    }

    public static void showForwardResult(Activity activity, boolean failed, Conversation conversation, int count) {
        // A missing or finishing activity gets no toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String target = conversation == null ? "" : conversation.title();
        // For example, count 3 appends " (3)", while count 1 or 0 appends nothing.
        String text = activity.getString(failed ? R.string.msg_forward_failed : R.string.msg_forward_success, target)
                + (count > 1 ? " (" + count + ")" : "");
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
