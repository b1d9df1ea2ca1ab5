package taurus;

/** The template a widget renders with: its name, version and download address. */
public class WidgetTemplate {
    public String name;
    public long version;
    public String templateUrl;
}
