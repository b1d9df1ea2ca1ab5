package taurus;

/**
 * The ExclusiveOpenapiRegister built by the registry's factory.
 */
public class ExclusiveOpenapiRegisterImpl implements ExclusiveOpenapiRegister, PluginImpl {
}
