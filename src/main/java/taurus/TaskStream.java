package taurus;

/**
 * A source of values, then a completion or an error, that an observer subscribes to.
 */
public interface TaskStream<T> {
    void subscribe(BaseTaskObserver<? super T> observer);
}
