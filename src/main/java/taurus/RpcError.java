/*
 * Carries a failed RPC's code and message in public, mutable fields.
 */
package taurus;

/** A failed RPC. */
public class RpcError {
    public String errorCode;
    public String errorMsg;

    public RpcError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
