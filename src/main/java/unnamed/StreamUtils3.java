/*
 * Closes the reader if it is not null and logs an IOException from close as an error under the
 * caller's tag instead of throwing it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

public class StreamUtils3 {

    public static void closeQuietly(BufferedReader bufferedReader, String tag) {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                Logger9.logError(tag, "Exception occurred when closing BufferedReader", e);
            }
        }
    }
}
