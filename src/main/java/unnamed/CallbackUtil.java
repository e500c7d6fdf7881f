/*
 * Static register and unregister hooks for state callbacks; both bodies are empty.
 */
package unnamed;

public abstract class CallbackUtil {

    public static void register(StateCallback callbackClz) {
    }

    public static void unregister(StateCallback callbackClz) {
    }
}
