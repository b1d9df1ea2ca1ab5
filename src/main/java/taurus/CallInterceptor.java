package taurus;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets a module take over a call started from a conversation; the first handler that takes it
 * ends the dispatch.
 */
public final class CallInterceptor {
    /** Takes over a call, or declines it. */
    public interface Handler {
        boolean onCall(Conversation conversation, Activity activity);
    }

    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private CallInterceptor() {
    }

    public static void addHandler(Handler handler) {
        HANDLERS.add(handler);
    }

    public static boolean intercept(Conversation conversation, Activity activity) {
        for (Handler h : HANDLERS) {
            if (h.onCall(conversation, activity)) {
                return true;
            }
        }
        return false;
    }
}
