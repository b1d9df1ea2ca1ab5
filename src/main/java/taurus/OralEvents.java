package taurus;

import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of pushed oral evaluation results; a listener registered twice is told once.
 */
public final class OralEvents {
    private static final CopyOnWriteArraySet<OralTranslateListener> LISTENERS = new CopyOnWriteArraySet<>();

    private OralEvents() {
    }

    public static void register(OralTranslateListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(OralTranslateListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells every listener of a result the service pushed. */
    public static void post(OralEvaluationResult result) {
        for (OralTranslateListener listener : LISTENERS) {
            listener.onTranslate(result);
        }
    }
}
