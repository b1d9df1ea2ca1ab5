package taurus;

/**
 * The extension point registered under "face_verify_plugin".
 */
public interface FaceVerifyPlugin {
}
