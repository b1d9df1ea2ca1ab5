package taurus;

/**
 * The extension point registered under "dingtalk_openapi_native_bridge".
 */
public interface DingtalkOpenapiNativeBridge {
}
