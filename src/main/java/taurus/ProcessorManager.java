package taurus;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The processors of each kind (web addresses, app links), asked in the order they were added
 * until one opens the link.
 */
public class ProcessorManager {
    private final Map<Class<?>, List<Object>> processors = new ConcurrentHashMap<>();

    public <T> void addProcessor(Class<T> kind, T processor) {
        processors.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(processor);
    }

    /** True when a web-address processor opened the url. */
    public boolean openUrl(Context context, String url) {
        for (Object p : processors.getOrDefault(OpenUrlProcessor.class, new CopyOnWriteArrayList<>())) {
            if (((OpenUrlProcessor) p).process(context, url)) {
                return true;
            }
        }
        return false;
    }

    /** True when an app-link processor opened the link. */
    public boolean openSchema(Context context, String schema) {
        for (Object p : processors.getOrDefault(OpenSchemeProcessor.class, new CopyOnWriteArrayList<>())) {
            if (((OpenSchemeProcessor) p).process(context, schema)) {
                return true;
            }
        }
        return false;
    }
}
