package taurus;

/**
 * Hears how a share ended. Sharing into a conversation ({@link IMMessageShareService}) calls
 * onSuccess(), onFailure(code, info) or onCancel(); sharing out ({@link ShareService}) calls
 * onSuccess(result) or onError(error).
 */
public interface ShareCallback<R, E> {
    default void onSuccess() {
    }

    default void onFailure(String errorCode, String errInfo) {
    }

    default void onCancel() {
    }

    default void onSuccess(R result) {
    }

    default void onError(E error) {
    }
}
