package taurus;

/**
 * The extension point registered under "holmesTraceForUTImpl".
 */
public interface HolmesTraceForUT {
}
