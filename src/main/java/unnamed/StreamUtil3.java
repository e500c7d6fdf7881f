package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Closes readers and streams, ignoring a failure to close. */
public final class StreamUtil3 {
    private StreamUtil3() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
