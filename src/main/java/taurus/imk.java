package taurus;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * A web view as the analytics bridge sees it: its context, its thread, and script evaluation.
 */
public interface imk {
    Context a();

    /** Runs the task on the web view's thread. */
    void a(Runnable task);

    void a(String script, ValueCallback<String> callback);
}
