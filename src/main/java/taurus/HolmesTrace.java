package taurus;

/**
 * The extension point registered under "holmesTraceImpl".
 */
public interface HolmesTrace {
}
