package taurus;

import java.util.List;

/**
 * The JS API services a module brings.
 */
public interface JsApiServiceBasket {
    List<JsApiService> getServices();
}
