package taurus;

import com.alibaba.wukong.im.Conversation;

/**
 * Tells which conversations are end-to-end encrypted (extension "encrypt" = "1").
 */
public final class EncryptManager {
    private static final EncryptManager INSTANCE = new EncryptManager();

    private EncryptManager() {
    }

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    /** Whether {@code conversation} is encrypted; {@code def} when there is no conversation. */
    public boolean isEncrypted(Conversation conversation, boolean def) {
        if (conversation == null) {
            return def;
        }
        return "1".equals(conversation.extension().get("encrypt"));
    }
}
