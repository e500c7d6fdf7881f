package unnamed;

import java.lang.reflect.Field;

/**
 * A field of an IDL model and its FieldId tag.
 */
public class FieldMeta {

    public final Field field;
    public final int tag;

    public FieldMeta(Field field, int tag) {
        this.field = field;
        this.tag = tag;
    }
}
