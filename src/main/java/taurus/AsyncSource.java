/*
 * Holds one producer plus an optional scheduler and fallback; subscribe wraps the producer in a
 * Runnable that sends any throw either to onError or, through the fallback, to onNext. subscribeOn
 * and onErrorReturn set fields on this same instance and return it, so they take effect only if
 * called before subscribe.
 */
package taurus;

/**
 * A deferred piece of work that produces values: it runs on its scheduler when subscribed, and a
 * failure becomes the fallback's value when one is set.
 */
public class AsyncSource<T> {

    private final AsyncOnSubscribe<T> onSubscribe;
    private AsyncScheduler scheduler;
    private AsyncFunction<Throwable, ? extends T> fallback;

    private AsyncSource(AsyncOnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> AsyncSource<T> create(AsyncOnSubscribe<T> onSubscribe) {
        return new AsyncSource<>(onSubscribe);
    }

    public AsyncSource<T> subscribeOn(AsyncScheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public AsyncSource<T> onErrorReturn(AsyncFunction<Throwable, ? extends T> fallback) {
        this.fallback = fallback;
        return this;
    }

    public void subscribe(final AsyncEmitter<T> downstream) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    // Anything thrown here, including by the emitter's own onNext, lands in the
                    // catch below.
                    onSubscribe.subscribe(downstream);
                } catch (Throwable e) {
                    if (fallback == null) {
                        downstream.onError(e);
                        return;
                    }
                    try {
                        downstream.onNext(fallback.apply(e));
                    } catch (Throwable e2) {
                        downstream.onError(e2);
                    }
                }
            }
        };
        // With no scheduler set, the work runs on the calling thread before subscribe returns.
        if (scheduler == null) {
            work.run();
        } else {
            scheduler.schedule(work);
        }
    }
}
