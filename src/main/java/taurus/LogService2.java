package taurus;

/**
 * The log service that modules find through {@link ServiceLocator}: lines by module and tag.
 */
public interface LogService2 {

    void logv(String moduleName, String tag, String message);

    void logd(String moduleName, String tag, String message);

    void logi(String moduleName, String tag, String message);

    void logw(String moduleName, String tag, String message);

    void loge(String moduleName, String tag, String message);

    void loge(String moduleName, String tag, String message, Throwable throwable);
}
