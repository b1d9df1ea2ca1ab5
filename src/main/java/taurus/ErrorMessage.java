/*
 * Holds an error code and message exactly as given, unchanged after construction; either may be
 * null.
 */
package taurus;

/**
 * A failed call's error code and message.
 */
public class ErrorMessage {
    private final String errorCode;
    private final String errorMsg;

    public ErrorMessage(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
