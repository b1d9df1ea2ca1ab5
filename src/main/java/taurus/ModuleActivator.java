package taurus;

import java.util.Map;

/**
 * Starts and stops one module of the app. The start hands it a context map.
 */
public abstract class ModuleActivator {
    public abstract void start(Map<String, Object> context);

    /** Work the module may do after the first screen shows. */
    public abstract void lazyInit();

    public abstract void stop();
}
