package taurus;

/**
 * The extension point registered under "exclusive_jsBridgeService_impl".
 */
public interface ExclusiveJsBridgeService {
}
