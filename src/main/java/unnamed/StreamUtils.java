package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into memory (BaseSnapshotCache's cached snapshots).
 */
public class StreamUtils {

    /** Everything left in the stream, or null when reading fails; the stream is not closed. */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return com.selrovel.protocol.util.IOUtils.toByteArray(in);
        } catch (IOException e) {
            TraceLogger2.logError("im", "StreamUtils", TextHelper.concat("readBytes failed: ", e.getMessage()));
            return null;
        }
    }
}
