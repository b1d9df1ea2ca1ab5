package taurus;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app-link actions ("dingtalk://dingtalkclient/action/...") modules answer.
 */
public final class ActionRouter {
    public static final ActionRouter INSTANCE = new ActionRouter();

    private final Set<String> actions = new CopyOnWriteArraySet<>();

    private ActionRouter() {
    }

    public void register(String actionPath) {
        actions.add(actionPath);
    }

    /** True for an app link whose path is a registered action. */
    public boolean canRoute(String link) {
        if (!SchemaUtils.isTaurusSchema(link)) {
            return false;
        }
        String path = Uri.parse(link).getPath();
        return path != null && actions.contains(path);
    }
}
