/*
 * One shared instance fetches a conversation's robots on ThreadPool and hands them to the
 * listener, so the listener is called off the caller's thread.
 */
package taurus;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.wukong.im.ConversationService;

import java.util.List;

/**
 * The robots of conversations, fetched from the IM off the calling thread.
 */
public final class BotManager {
    private static final BotManager INSTANCE = new BotManager();

    public static BotManager getInstance() {
        return INSTANCE;
    }

    public void getConversationBots(final String cid, final ApiEventListener<List<BotModelObject>> listener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null cid is reported through onException, and no lookup is made.
                if (cid == null) {
                    listener.onException("param invalid", "cid is null");
                    return;
                }
                listener.onDataReceived(ConversationService.getInstance().getBots(cid));
            }
        });
    }
}
