package taurus;

/** An event a rendered widget raised (a tap in a card), with the view data it came from. */
public class EngineEvent {
    public String type;
    public Object data;
}
