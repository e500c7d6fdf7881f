package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks a downloaded file against the hash its config gives (the file's MD5, in hex).
 */
public final class FileVerifier {

    private FileVerifier() {
    }

    /** False for a missing file, an empty hash or a file that cannot be read. Case is ignored. */
    public static boolean verify(File file, String hash) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(hash)) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            String digest = HashUtils3.md5OfStream(in);
            return digest != null && digest.equalsIgnoreCase(hash.trim());
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
