/*
 * Times API calls. startTrace records the path, the request's byte length (0 for a null request)
 * and the start time in a Trace. The caller later reports success or failure on that Trace, which
 * logs the elapsed milliseconds.
 */
package taurus;

/**
 * Times an API call from its start to its result and logs the outcome with the request size.
 */
public final class ApiMonitor {
    public static final ApiMonitor INSTANCE = new ApiMonitor();

    private ApiMonitor() {
    }

    public Trace startTrace(String path, byte[] request) {
        return new Trace(path, request == null ? 0 : request.length);
    }

    /**
     * One running call.
     */
    public static final class Trace {
        private final String path;
        private final int requestSize;
        private final long start = System.currentTimeMillis();

        Trace(String path, int requestSize) {
            this.path = path;
            this.requestSize = requestSize;
        }

        public void reportSuccess(String code, String response) {
            // The code argument is not logged on success; only the response length is, with 0 for
            // a null response.
            Log2.info("api", path, "ok " + (System.currentTimeMillis() - start) + "ms req=" + requestSize
                    + " resp=" + (response == null ? 0 : response.length()));
        }

        public void reportFailure(String code, String reason) {
            Log2.error("api", path, "fail " + (System.currentTimeMillis() - start) + "ms " + code + " " + reason);
        }
    }
}
