package taurus;

/**
 * The location policy: when restricted, mock locations are not accepted.
 */
public class LocationConfig {
    private final boolean restricted;

    public LocationConfig(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }
}
