package taurus;

/**
 * The extension point registered under "module_dingguardBundle_impl".
 */
public interface ModuleDingguardBundle {
}
