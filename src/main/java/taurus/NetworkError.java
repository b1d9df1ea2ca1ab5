package taurus;

/** A failed server call of {@link NetworkService}. */
public class NetworkError {
    public String errorCode;
    public String errorMsg;

    public NetworkError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
