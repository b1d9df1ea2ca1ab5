package taurus;

import java.io.InputStream;

/**
 * The bounded stream of the push wire format under the name some callers use.
 */
public class StreamInput extends BoundedInputStream {
    public StreamInput(InputStream in, int limit) {
        super(in, limit);
    }
}
