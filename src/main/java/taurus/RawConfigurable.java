package taurus;

/**
 * A plugin implementation that keeps the setting it was resolved from.
 */
public interface RawConfigurable extends RawConfigHolder {
}
