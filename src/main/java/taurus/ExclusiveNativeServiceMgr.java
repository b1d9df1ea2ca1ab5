package taurus;

/**
 * The extension point registered under "exclusive_nativeServiceMgr_impl".
 */
public interface ExclusiveNativeServiceMgr {
}
