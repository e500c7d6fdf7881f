/*
 * Reports whether external storage is currently mounted for reading and writing.
 */
package unnamed;

import android.os.Environment;

public class StorageUtils3 {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
