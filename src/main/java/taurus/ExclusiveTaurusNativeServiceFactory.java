package taurus;

/**
 * The extension point registered under "exclusive_taurusNativeService_factory".
 */
public interface ExclusiveTaurusNativeServiceFactory {
}
