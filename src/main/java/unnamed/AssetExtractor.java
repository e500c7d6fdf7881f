/*
 * Copies a named app asset into a target directory once and returns the absolute path of the copy.
 * The bytes go first to a sibling file with a .tmp suffix, which is renamed to the final name only
 * after both streams have closed. A later call finds the file already there and returns its path
 * without checking what the file holds.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetExtractor {

    public static String extractAsset(Context context, String name, File targetDir) throws IOException {
        File destFile = new File(targetDir, name);
        if (!destFile.exists()) {
            File tmpFile = new File(targetDir, name + ".tmp");
            InputStream is = context.getAssets().open(name);
            try {
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    copyStream(is, fos);
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            // If the rename fails, the temporary file is deleted and the caller gets an
            // IOException that names both paths.
            if (!tmpFile.renameTo(destFile)) {
                tmpFile.delete();
                throw new IOException("Could not rename " + tmpFile + " to " + destFile);
            }
        }
        return destFile.getAbsolutePath();
    }

    /**
     * Moves the bytes through a 1 KB buffer until read returns -1; the caller closes both streams.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;

        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

}
