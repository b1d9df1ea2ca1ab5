package taurus;

import java.util.Map;

/**
 * A group of JS API handlers, by action name.
 */
public interface JsApiService {
    Map<String, JsApiHandler> getHandlers();
}
