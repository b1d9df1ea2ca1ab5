package taurus;

/**
 * The extension point registered under "moduleMedusa".
 */
public interface ModuleMedusa {
}
