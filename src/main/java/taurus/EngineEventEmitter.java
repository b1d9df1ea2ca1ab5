package taurus;

/** Sends a widget event's answer back into the widget. */
public interface EngineEventEmitter {
    void emit(String eventName, Object[] args);
}
