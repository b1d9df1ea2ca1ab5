/*
 * Pairs a share failure's code, such as ShareServiceImpl's constants, with a message.
 */
package taurus;

/** Why sharing out failed. */
public class ShareError {
    public final String code;
    public final String message;

    public ShareError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
