package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams and files where a failure to close changes nothing for the caller. */
public final class IoUtils {
    private IoUtils() {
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
