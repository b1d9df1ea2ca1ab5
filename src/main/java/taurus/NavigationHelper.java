package taurus;

/**
 * Keeps the state of the web service's navigation between pages.
 */
public class NavigationHelper {

    /** Where the last navigation went. */
    public static class NavigationState {
        public String lastUrl;
    }
}
