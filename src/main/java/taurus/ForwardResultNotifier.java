/*
 * Reports a forward's outcome as a toast: a fixed failure message, or a success message formatted
 * with the number of chats reached and the first chat's title.
 */
package taurus;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/**
 * Tells the user how a multi-target forward went: how many chats it reached.
 */
public final class ForwardResultNotifier {
    private ForwardResultNotifier() {
    }

    public static void show(Activity activity, boolean success, Conversation first, int count) {
        if (!success) {
            ThreadManager.showToast(R.string.dt_message_forward_fail);
            return;
        }
        String title = first == null || first.title() == null ? "" : first.title();
        // The activity is preferred for the string lookup; with no context at all, success shows
        // no toast.
        android.content.Context context = activity != null ? activity : ContextHolder.getContext();
        if (context != null) {
            ThreadManager.showToast(context.getString(R.string.msg_forward_sent_to, count, title));
        }
    }
}
