package taurus;

/**
 * The FaceVerifyPlugin built by the registry's factory.
 */
public class FaceVerifyPluginImpl implements FaceVerifyPlugin, PluginImpl {
}
