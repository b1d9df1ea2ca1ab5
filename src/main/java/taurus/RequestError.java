package taurus;

/** A failed request of {@link NetworkService#enqueue}. */
public class RequestError {
    public String errorCode;
    public String errorMsg;

    public RequestError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
