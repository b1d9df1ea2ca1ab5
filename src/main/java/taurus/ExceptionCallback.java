package taurus;

/** A data callback that also wants to hear failures, with their code, message and data. */
public interface ExceptionCallback<T> extends DataCallback<T> {
    void onException(String code, String msg, Object extra);
}
