package taurus;

/**
 * A module activator; the same shape as {@link ModuleActivator}, under the name some modules use.
 */
public abstract class BaseActivator extends ModuleActivator {
}
