/*
 * Supplies the long id that the memory cache and update queries key on.
 */
package unnamed;

public interface Identifiable {

    long getId();
}
