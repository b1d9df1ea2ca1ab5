package taurus;

/**
 * The push wire format's value reader under the name some callers use.
 */
public class ProtocolReader extends ValueReader {
    public ProtocolReader(LengthLimitedStream in) {
        super(in);
    }
}
