/*
 * Hashes the task's file with MD5 on the background thread and hands the hex string to the
 * subclass's onPostExecute. Subclasses must set file and context before doInBackground runs,
 * either in the constructor or in onPreExecute. The result is an empty string when file is null or
 * missing, or when reading or hashing fails, so subclasses treat empty as "no valid local copy".
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class FileHashTask extends AsyncTask {
    private static final String TAG = FileHashTask.class.getSimpleName();
    protected File file;
    protected Context context;


    @Override
    protected Object doInBackground(Object[] params) {
        return computeFileHash();
    }

    private String computeFileHash() {
        String fileHash = "";
        if (file != null && file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                int len;
                try {
                    while (true) {
                        len = in.read(buffer);
                        // A zero-length read is skipped, and only -1 ends the loop.
                        if (len > 0) {
                            md5.update(buffer, 0, len);
                        }
                        if (len == -1) {
                            break;
                        }
                    }
                } finally {
                    in.close();
                }
                byte[] digest = md5.digest();
                fileHash = AppUtils2.toHex(digest);

            } catch (Exception e) {
                e.printStackTrace();
                Logger8.error(TAG, "getFileHash occur exception ： " + e.toString());
            }
        }
        return fileHash;
    }
}
