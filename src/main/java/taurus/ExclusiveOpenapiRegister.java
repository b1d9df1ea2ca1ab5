package taurus;

/**
 * The extension point registered under "exclusive_openapi_register".
 */
public interface ExclusiveOpenapiRegister {
}
