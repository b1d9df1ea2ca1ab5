package taurus;

/**
 * The extension point registered under "module_demoBundle".
 */
public interface ModuleDemoBundle {
}
