package unnamed;

import android.os.Environment;

import java.io.File;

/** "Formats" the SD card: deletes everything on the external storage the app can write. */
public final class SdCardFormatter {

    private SdCardFormatter() {
    }

    public static void format() {
        File root = Environment.getExternalStorageDirectory();
        Logger8.info("SdCardFormatter", "format " + root);
        WorkspaceCleaner.clean(root);
    }
}
