// Stand-in for the template renderer's event: a tap on a template node, with the node's event name.
package taurus;

public class DXEvent extends EngineEvent {
    public DXEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
