package unnamed;

/**
 * An enum of an IDL model, packed as its number.
 */
public interface EnumValue {

    int valueOf();
}
