package taurus;

/**
 * Named worker threads: tasks given to the same name run one after another.
 */
public final class Threads {
    private Threads() {
    }

    public static ThreadManager.NamedThread named(String name) {
        return ThreadManager.newThread(name);
    }
}
