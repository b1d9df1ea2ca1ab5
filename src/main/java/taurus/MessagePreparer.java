package taurus;

import com.alibaba.wukong.im.Message;

/**
 * Readies a message to be forwarded: the marks of an earlier forward are dropped, so the new copy
 * tells only where it comes from now.
 */
public final class MessagePreparer {
    private MessagePreparer() {
    }

    public static void prepare(Message message) {
        if (message != null) {
            message.extension().remove("forward_source");
            message.extension().remove("resource");
        }
    }
}
