package taurus;

import java.io.InputStream;

/**
 * The bounded stream of the push wire format under the name some callers use.
 */
public class kft extends BoundedInputStream {
    public kft(InputStream in, int limit) {
        super(in, limit);
    }
}
