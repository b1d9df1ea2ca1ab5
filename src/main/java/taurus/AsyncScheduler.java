package taurus;

/**
 * Where an {@link AsyncSource} runs its work.
 */
public interface AsyncScheduler {

    void schedule(Runnable task);
}
