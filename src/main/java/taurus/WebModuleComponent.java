package taurus;

/**
 * Tells other modules the web module has started.
 */
public class WebModuleComponent {
    public String getName() {
        return "web";
    }
}
