package taurus;

/**
 * The extension point registered under "utTraceImpl".
 */
public interface UtTrace {
}
