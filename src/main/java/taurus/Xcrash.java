package taurus;

/**
 * The extension point registered under "xcrashImpl".
 */
public interface Xcrash {
}
