/*
 * Logging entry point whose log method discards tag and message.
 */
package unnamed;

public class Logger {

    public static void log(String tag, String message) {
        // no-op
    }

}
