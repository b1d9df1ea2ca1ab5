package taurus;

/** Hears the data a call produces, or its failure. */
public interface DataCallback<T> {
    void onSuccess(T data);

    default void onFailure(String code, String msg) {
    }
}
