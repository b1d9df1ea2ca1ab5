package taurus;

/**
 * A plugin that can report it is only a placeholder.
 */
public interface EmptyAware {
    boolean isEmpty();
}
