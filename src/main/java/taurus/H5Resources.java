package taurus;

/**
 * Layout ids under the names the web container uses.
 */
public final class H5Resources {
    private H5Resources() {
    }

    public static final class layout {
        public static final int web_h5_fragment = R.layout.web_h5_fragment;
    }
}
