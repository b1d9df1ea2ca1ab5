package taurus;

import java.util.HashSet;
import java.util.Set;

/**
 * The IM module's cached conversation summaries: a conversation that changed is dropped from the
 * cache, and flush ends a batch of changes.
 */
public final class ImCacheManager {
    private static final ImCacheManager INSTANCE = new ImCacheManager();
    private final Set<String> stale = new HashSet<>();

    private ImCacheManager() {
    }

    public static ImCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void remove(String cid) {
        stale.add(cid);
    }

    public synchronized void flush() {
        if (!stale.isEmpty()) {
            Log2.debug("im", "ImCacheManager", "refresh " + stale);
            stale.clear();
        }
    }
}
