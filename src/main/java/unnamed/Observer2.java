/*
 * Declares an empty nested Listener interface with no methods.
 */
package unnamed;

public interface Observer2 {

    interface Listener {
    }

}
