/*
 * Holds one optional StatCallback for the whole process, and setting a new one replaces the old.
 * The callers in DynamicParamManager check it for null before each call.
 */
package taurus;

public class StatCallbackRegistry {

    private StatCallback listener;

    private StatCallbackRegistry() {
    }

    public static StatCallbackRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public StatCallback getListener() {
        return listener;
    }

    public void setListener(StatCallback listener) {
        this.listener = listener;
    }

    static class InstanceHolder {
        private static final StatCallbackRegistry instance = new StatCallbackRegistry();

        private InstanceHolder() {
        }
    }
}
