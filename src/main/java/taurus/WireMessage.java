package taurus;

/**
 * A message of the push wire format: the decoder hands it each field as its tag and value.
 */
public interface WireMessage {
    void decode(int tag, Object value);
}
