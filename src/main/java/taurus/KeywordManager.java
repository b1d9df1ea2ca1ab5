package taurus;

/**
 * Holds the app keyword filter; the processor loads it before saving new keywords.
 */
public final class KeywordManager {
    private static final KeywordManager INSTANCE = new KeywordManager();

    public static KeywordManager getInstance() {
        return INSTANCE;
    }
}
