package taurus;

/**
 * An IDL model the marshaller fills field by field: decode(fieldNumber, value).
 */
public interface keq {
    void decode(int type, Object object);
}
