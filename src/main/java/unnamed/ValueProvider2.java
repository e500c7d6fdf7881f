package unnamed;

/**
 * Supplies a value for a module and key.
 */
public interface ValueProvider2 {

    String lookup(String module, String key);
}
