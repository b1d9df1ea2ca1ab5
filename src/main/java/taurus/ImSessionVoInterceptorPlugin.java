package taurus;

/**
 * The extension point registered under "im_session_vo_interceptor_plugin".
 */
public interface ImSessionVoInterceptorPlugin {
}
