package unnamed;

/**
 * An IDL model: ObjectUnpacker hands it each field by its FieldId index.
 */
public interface Decodable {
    void decode(int idx, Object value);
}
