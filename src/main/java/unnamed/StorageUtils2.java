/*
 * Delegates size formatting to ToastUtils5 and reads the external storage state from Environment.
 */
package unnamed;

import android.os.Environment;

public class StorageUtils2 {
    public static String formatSize(long size) {
        return ToastUtils5.formatFileSize(size);
    }

    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }
}
