package taurus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks plugins up in the extension registry the start hands in: a type's key, then the key's
 * descriptor, whose factory builds the plugin. A CACHE descriptor's plugin is built once. Also
 * opens each module's database once: its helper builds every entry class of the module with a
 * Context and lets it create or upgrade its own tables.
 */
public class PluginRegistry {
    private static volatile PluginRegistry sInstance;

    private final ExtensionRegistryApi registry;
    private final Map<String, Object> cache = new HashMap<>();

    private PluginRegistry(ExtensionRegistryApi registry) {
        this.registry = registry;
    }

    /**
     * Called once by the start with the registry every later lookup reads.
     */
    public static void init(ExtensionRegistryApi registry) {
        sInstance = new PluginRegistry(registry);
    }

    /**
     * Null until the start has handed in a registry.
     */
    public static PluginRegistry getInstance() {
        return sInstance;
    }

    /**
     * The plugin registered for the type, or null when the type has no key or the key no
     * descriptor. A plugin that keeps its setting gets the setting of the same key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPlugin(Class<T> type) {
        String key = registry.getClassNames().get(type);
        if (key == null) {
            return null;
        }
        PluginDescriptor descriptor = registry.getPlugins().get(key);
        if (descriptor == null) {
            return null;
        }
        boolean cached = descriptor.getCacheType() == PluginCacheType.CACHE;
        synchronized (cache) {
            if (cached && cache.containsKey(key)) {
                return (T) cache.get(key);
            }
            Object plugin = descriptor.getFactory().get();
            if (plugin instanceof RawConfigHolder) {
                ((RawConfigHolder) plugin).setRawConfig(registry.getSettings().get(key));
            }
            if (cached) {
                cache.put(key, plugin);
            }
            return (T) plugin;
        }
    }

    private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<>();

    /** One table owner of a module's database. */
    public interface PluginEntry {

        default void createTable(SQLiteDatabase db) {
        }

        default void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        default void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        default void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTable(db, oldVersion, newVersion);
        }
    }

    /** The module's helper, made on the first call and the same after that. */
    public static synchronized SQLiteOpenHelper getHelper(Context context, PluginModule module) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String name = module.getDatabaseName(appContext);
        SQLiteOpenHelper helper = HELPERS.get(name);
        if (helper == null) {
            final List<Class<? extends PluginEntry>> entryClasses = module.getEntryClasses();
            helper = new SQLiteOpenHelper(appContext, name, null, module.getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (PluginEntry entry : entries(appContext, entryClasses)) {
                        entry.onCreate(db);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (PluginEntry entry : entries(appContext, entryClasses)) {
                        entry.onUpgrade(db, oldVersion, newVersion);
                    }
                }
            };
            HELPERS.put(name, helper);
        }
        return helper;
    }

    private static List<PluginEntry> entries(Context context, List<Class<? extends PluginEntry>> classes) {
        List<PluginEntry> entries = new ArrayList<>();
        for (Class<? extends PluginEntry> cls : classes) {
            try {
                entries.add(cls.getConstructor(Context.class).newInstance(context));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
        }
        return entries;
    }
}
