/*
 * Reads a whole file into a ByteBuilder in 8 KB chunks and decodes it with the platform default
 * charset.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public final class FileReaderUtils {

    public static String readFileToString(String path) throws IOException {
        ByteBuilder bytes = readFileBytes(path);
        return bytes.toString(Charset.defaultCharset());
    }

    private static ByteBuilder readFileBytes(String path) throws IOException {
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(path, "r");
            // The builder starts at the file length, but append grows on reaching capacity, so a
            // 100-byte file read in one chunk ends in a 200-byte array.
            ByteBuilder bytes = new ByteBuilder((int) raf.length());
            byte[] buffer = new byte[8192];

            for (int len; (len = raf.read(buffer)) != -1; ) {
                bytes.append(buffer, 0, len);
            }

            return bytes;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }
}
