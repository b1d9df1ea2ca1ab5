package taurus;

/**
 * Builds the object a plugin descriptor stands for.
 */
public interface ServiceFactory2 {
    Object get();
}
