package taurus;

/**
 * Names a store of {@link StorageService#getStore}.
 */
public class StoreConfig {
    private final String name;

    public StoreConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
