/*
 * A minimal cold stream: each subscription runs the source again, and each operator returns a new
 * Task whose source runs the upstream with an adapting emitter. run wraps every subscription so at
 * most one completion or error reaches the downstream, and turns a throw from the source into an
 * error. Threads change only through subscribeOn, observeOn and timer; otherwise every signal
 * stays on the thread that subscribed or emitted. retryWhen sends errors into a stream the caller
 * builds and restarts the chain on each value that stream emits.
 */
package taurus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small reactive chain: a source emits values and then completes or fails; operators run it on a
 * worker, retry it, map values to other chains, delay, and hand the signals to another worker.
 */
public class Task<T> implements TaskStream<T> {

    /** Receives a chain's signals. */
    public interface Emitter<T> {
        void onNext(T value);

        void onComplete();

        void onError(Throwable e);
    }

    /** Emits a chain's signals when it is subscribed. */
    public interface OnSubscribe<T> {
        void subscribe(Emitter<T> emitter) throws Exception;
    }

    /**
     * A single daemon thread only waits out delays, so it does not keep the process alive; timer
     * hands each emission to the caller's executor.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "task-timer");
        t.setDaemon(true);
        return t;
    });

    private final OnSubscribe<T> mSource;

    private Task(OnSubscribe<T> source) {
        mSource = source;
    }

    public static <T> Task<T> create(OnSubscribe<T> source) {
        return new Task<>(source);
    }

    public static <T> Task<T> error(Throwable e) {
        // The error is emitted again on each subscription.
        return new Task<>(emitter -> emitter.onError(e));
    }

    /** Emits 0 after the delay, on the given worker, then completes. */
    public static Task<Long> timer(long delay, TimeUnit unit, Executor executor) {
        // Example: timer(2, SECONDS, ex) emits 0 on ex about two seconds after subscription, then
        // completes on the same ex task.
        return new Task<>(emitter -> TIMER.schedule(() -> executor.execute(() -> {
            emitter.onNext(0L);
            emitter.onComplete();
        }), delay, unit));
    }

    @Override
    public void subscribe(BaseTaskObserver<? super T> observer) {
        // Runs the source anew on the calling thread for this observer.
        run(observer);
    }

    /** Runs the source; signals after the first completion or error are dropped. */
    private void run(Emitter<? super T> downstream) {
        // The synchronized guard serializes signals from concurrent threads and drops any value,
        // completion or error after the first terminal signal.
        Emitter<T> safe = new Emitter<T>() {
            private boolean mDone;

            @Override
            public synchronized void onNext(T value) {
                if (!mDone) {
                    downstream.onNext(value);
                }
            }

            @Override
            public synchronized void onComplete() {
                if (!mDone) {
                    mDone = true;
                    downstream.onComplete();
                }
            }

            @Override
            public synchronized void onError(Throwable e) {
                if (!mDone) {
                    mDone = true;
                    downstream.onError(e);
                }
            }
        };
        try {
            mSource.subscribe(safe);
        } catch (Throwable e) {
            // A throw after the source has already completed or failed is dropped by the guard.
            safe.onError(e);
        }
    }

    public Task<T> subscribeOn(Executor executor) {
        // The executor runs the whole upstream, including the source's subscription. Signals
        // arrive on whatever thread the source emits from.
        return new Task<>(emitter -> executor.execute(() -> run(emitter)));
    }

    public Task<T> observeOn(Executor executor) {
        // Each signal is posted separately, so order is kept only if the executor runs its tasks
        // in submission order.
        return new Task<>(emitter -> run(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                executor.execute(() -> emitter.onNext(value));
            }

            @Override
            public void onComplete() {
                executor.execute(emitter::onComplete);
            }

            @Override
            public void onError(Throwable e) {
                executor.execute(() -> emitter.onError(e));
            }
        }));
    }

    /** Each value starts the chain {@code f} gives; its values and errors are passed on. */
    public Task<Object> flatMap(TaskFunction<? super T, ? extends Task<?>> f) {
        return new Task<>(emitter -> run(new Emitter<T>() {
            // Starts at 1 for the outer chain, and each inner chain adds one. Completion goes
            // downstream only when the count reaches 0, after the outer chain and every inner
            // chain have completed.
            private final AtomicInteger mActive = new AtomicInteger(1);

            @Override
            public void onNext(T value) {
                Task<?> inner;
                try {
                    inner = f.apply(value);
                } catch (Throwable e) {
                    // A throwing mapper fails the result; the downstream guard in run then drops
                    // any later signals.
                    emitter.onError(e);
                    return;
                }
                // Incremented before the inner chain runs, so an inner chain that completes at
                // once cannot bring the count to 0 early. Example: 1 becomes 2, then 1 when that
                // inner chain completes.
                mActive.incrementAndGet();
                inner.run(new Emitter<Object>() {
                    @Override
                    public void onNext(Object v) {
                        emitter.onNext(v);
                    }

                    @Override
                    public void onComplete() {
                        if (mActive.decrementAndGet() == 0) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An inner error ends the whole result at once, even while other inner
                        // chains are still running.
                        emitter.onError(e);
                    }
                });
            }

            @Override
            public void onComplete() {
                if (mActive.decrementAndGet() == 0) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                emitter.onError(e);
            }
        }));
    }

    /**
     * On an error the chain's errors go to the stream {@code f} builds: a value from it runs the
     * chain again, an error or completion from it ends the chain so.
     */
    public Task<T> retryWhen(TaskFunction<? super Task<Throwable>, ? extends TaskStream<?>> f) {
        return new Task<>(emitter -> {
            // errors[0] is set only once the stream built by f subscribes to errorStream; until
            // then, errors go straight downstream.
            final Emitter<Throwable>[] errors = new Emitter[1];
            Task<Throwable> errorStream = new Task<>(e -> errors[0] = e);
            // f runs once per subscription, before the first attempt, so the signal stream is
            // wired before any error can arrive.
            TaskStream<?> signals = f.apply(errorStream);
            final Runnable[] attempt = new Runnable[1];
            attempt[0] = () -> run(new Emitter<T>() {
                @Override
                public void onNext(T value) {
                    emitter.onNext(value);
                }

                @Override
                public void onComplete() {
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    if (errors[0] != null) {
                        // The error is handed to the signal stream instead of the downstream; what
                        // that stream emits decides whether the chain restarts or ends.
                        errors[0].onNext(e);
                    } else {
                        emitter.onError(e);
                    }
                }
            });
            signals.subscribe(new BaseTaskObserver<Object>() {
                @Override
                public void onNext(Object value) {
                    // Each value from the signal stream starts a fresh attempt, on the thread that
                    // emitted the value.
                    attempt[0].run();
                }

                @Override
                public void onComplete() {
                    // Completion of the signal stream ends the result as a completion, even though
                    // the last attempt failed.
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    emitter.onError(e);
                }
            });
            // The first attempt starts after the signal stream is subscribed, so its errors
            // already have a receiver.
            attempt[0].run();
        });
    }
}
