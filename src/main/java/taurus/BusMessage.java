package taurus;

/**
 * A message posted on the app's event bus; its thread mode tells on which thread it is delivered.
 */
public interface BusMessage {
    int getThreadMode();
}
