package taurus;

/**
 * The extension point registered under "module_dingsecretBundle_impl".
 */
public interface ModuleDingsecretBundle {
}
