// Stand-in for the template renderer's widget node factory, registered by key.
package taurus;

public interface DXWidgetNodeBuilder {
    DXWidgetNode build(Object params);
}
