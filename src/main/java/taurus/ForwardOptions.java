package taurus;

/**
 * Options of a message forward, handed to the IM SDK's send and forward calls.
 */
public class ForwardOptions {
}
