package taurus;

/**
 * The switch preloader: reads each modules[i]/keys[i] pair into {@link acj}'s cache.
 */
public final class akh {
    private static final akh INSTANCE = new akh();

    private akh() {
    }

    public static akh a() {
        return INSTANCE;
    }

    public void a(String[] modules, String[] keys) {
        for (int i = 0; i < keys.length && i < modules.length; i++) {
            acj.a().load(modules[i], keys[i]);
        }
    }
}
