package taurus;

/**
 * Maps a value of a {@link Task} chain to another.
 */
public interface TaskFunction<T, R> {
    R apply(T t) throws Exception;
}
