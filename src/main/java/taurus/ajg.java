package taurus;

/**
 * Hears the outcome of an RPC: the answer, or the server's code and message.
 */
public interface ajg<T> {
    void onLoadSuccess(T data);

    void onException(String code, String reason, Throwable e);
}
