package taurus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The forwards under way, by tag.
 */
public final class ForwardTaskManager {
    private static final ForwardTaskManager INSTANCE = new ForwardTaskManager();
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<>());

    private ForwardTaskManager() {
    }

    public static ForwardTaskManager getInstance() {
        return INSTANCE;
    }

    /** Starts a forward and returns its new tag. */
    public String newForwardTag() {
        String tag = UUID.randomUUID().toString();
        tags.add(tag);
        return tag;
    }

    public void removeForwardTag(String tag) {
        tags.remove(tag);
    }
}
