/*
 * Static file helpers. One builds an ACTION_VIEW intent for a file through a FileProvider content
 * URI. One reads a whole file into a UTF-8 string, returning null on any problem. One deletes a
 * file or a whole directory tree, children before parents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils2 {

    public static Intent createViewIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any earlier flags with the read grant, so the receiving app can open
        // the content URI. NEW_TASK is then added so the intent can be started from a non-Activity
        // context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // The authority must match a FileProvider declared with exactly this name.
        // FileProvider.getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        String FILE_PROVIDER = AppInfo3.getPackageName(context) + ".fileprovider";
        Uri providerURI = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        // The type is always text/plain, whatever the file holds.
        intent.setDataAndType(providerURI, "text/plain");
        return intent;
    }


    /**
     * Returns null for a null path, a missing file or an IO failure. Otherwise it reads in
     * 1024-byte chunks and decodes everything at once as UTF-8, so a multi-byte character split
     * across chunks still decodes correctly.
     */
    public static String readFile(String filePatn) {
        FileInputStream fis = null;
        String str = null;
        if (filePatn != null) {
            File file = new File(filePatn);
            if (file.exists()) {
                try {
                    fis = new FileInputStream(filePatn);
                    if (fis != null) {
                        int len = 1024;
                        byte[] buf = new byte[len];
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // len is reused to hold the number of bytes actually read, so only that
                        // part of buf is written.
                        while ((len = fis.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        fis.close();
                        outputStream.close();
                        str = new String(outputStream.toString("utf-8"));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // This closes again after the close on the success path. A second close of a
                    // FileInputStream has no effect, and this one covers the exception paths.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Returns only the result of deleting the given file or directory itself; child results are
     * ignored. A path that does not exist returns false. A child that cannot be deleted leaves its
     * directory non-empty, so the final delete, and the result, become false.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = false;
        if (file.exists()) {
            if (file.isFile()) {
                success = file.delete();
            } else {
                // Depth first: File.delete fails on a non-empty directory, so every child must go
                // before its parent.
                for (File child : file.listFiles()) {
                    FileUtils2.deleteRecursively(child);
                }
                success = file.delete();
            }
        }
        return success;
    }


}
