package taurus;

/**
 * The extension point registered under "tLogImpl".
 */
public interface TLog {
}
