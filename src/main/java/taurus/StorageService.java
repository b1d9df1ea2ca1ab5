package taurus;

import android.content.Context;

/**
 * Named key-value stores for modules, kept in private preferences files.
 */
public class StorageService {
    private static final String DEFAULT_STORE = "taurus_default_store";

    public KeyValueStore open(StorageConfig config) {
        return new KeyValueStore(AppContext.getApplication().getSharedPreferences(
                "storage_" + config.getModuleName(), Context.MODE_PRIVATE));
    }

    /** The store named by {@code config}; the default store for null. */
    public KeyValueStore getStore(StoreConfig config) {
        String name = config == null ? DEFAULT_STORE : "store_" + config.getName();
        return new KeyValueStore(AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
