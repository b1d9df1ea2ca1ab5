package taurus;

/**
 * A part of the device-management server's reply that ReplyInfo carries.
 */
public class AppStrategy {
}
