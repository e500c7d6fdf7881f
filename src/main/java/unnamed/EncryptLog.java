/*
 * Sends every message to TraceLogger2.logError under the open_crypto tag; the varargs forms first
 * join their parts with TextHelper.concat.
 */
package unnamed;

public class EncryptLog {

    public static void log(String tag, String msg) {
        TraceLogger2.logError("open_crypto", tag, msg);
    }

    public static void log(String tag, String... msgs) {
        logMessages(tag, msgs);
    }

    public static void logMessages(String tag, String... msgs) {
        log(tag, TextHelper.concat(msgs));
    }
}
