package taurus;

/** Added to a callback that also wants to hear failures, with their code, message and data. */
public interface ExceptionCallback {
    void onException(String code, String msg, Object extra);
}
