package taurus;

/**
 * The extension point registered under "appMedusa".
 */
public interface AppMedusa {
}
