/*
 * Declares something identified by a string key that can be reset.
 */
package unnamed;

public interface NamedResource {
    String getKey();
    void reset();
}
