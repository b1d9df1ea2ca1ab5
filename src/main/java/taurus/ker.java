package taurus;

import java.io.IOException;

/**
 * The push wire format's value reader under the name some callers use.
 */
public class ker extends ValueReader {
    public ker(kft in) {
        super(in);
    }

    public Object b() throws IOException {
        return read();
    }
}
