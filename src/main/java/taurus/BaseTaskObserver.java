package taurus;

/**
 * Hears a {@link Task}: its values, then its completion or its error.
 */
public abstract class BaseTaskObserver<T> implements Task.Emitter<T> {

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
