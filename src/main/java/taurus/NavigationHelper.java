package taurus;

/**
 * Keeps the state of the web service's navigation between pages.
 */
public class NavigationHelper {

    /** The navigation state the web service holds. */
    public static class NavigationState {
    }
}
