package taurus;

/**
 * The status code and body text of a statistics request.
 */
public class StatResponse {

    public final int code;
    public final String body;

    public StatResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
