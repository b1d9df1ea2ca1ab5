package taurus;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a request to the device-management server.
 */
public class RequestParams {
    public final Map<String, String> params = new HashMap<>();
}
