/*
 * Nests two empty interfaces, Listener and its inner Callback2, declaring nothing.
 */
package unnamed;

public class ListenerHolder {

    public interface Listener {

        interface Callback2 {
        }

    }

}
