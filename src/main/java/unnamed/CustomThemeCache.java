/*
 * Keeps one theme folder per organization under the app's private files directory, loads theme
 * bitmaps from it, and turns theme color strings into ARGB ints. A lazily created singleton is the
 * entry point. loadBitmap asks getThemeDir for the folder "custom_theme/<orgId>", which is created
 * on demand, then decodes the named file inside it. Failures come back as a null bitmap or color 0
 * instead of an exception.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class CustomThemeCache {
    private static CustomThemeCache instance;
    private HashSet<String> pendingKeys = new HashSet<>();
    private final ArrayList<Object> themeListeners = new ArrayList<>();

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized CustomThemeCache getInstance() {
        if (instance == null) {
            instance = new CustomThemeCache();
        }
        return instance;
    }

    private CustomThemeCache() {

    }

    /**
     * Returns null if the files directory is missing or either mkdir fails; the parent is created
     * first because mkdir makes only one level.
     */
    private synchronized File getThemeDir(long orgId) {
        File fileDir = DingtalkBase.getInstance().getApplication().getFilesDir();
        if (fileDir != null && fileDir.exists()) {
            File baseDir = new File(fileDir, "custom_theme");
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
            if (baseDir.exists()) {
                final File themePictureDir = new File(baseDir, String.valueOf(orgId));
                if (themePictureDir.exists()) {
                    return themePictureDir;
                } else {
                    themePictureDir.mkdir();
                    if (themePictureDir.exists()) {
                        return themePictureDir;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The path is taken relative to the organization's folder; an empty path or a missing folder
     * returns null without logging.
     */
    public Bitmap loadBitmap(long orgId,String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            File themeDir = getThemeDir(orgId);
            if (themeDir != null && themeDir.exists()) {
                File bitmapFile = new File(themeDir, path);
                if (bitmapFile.exists()) {
                    try {
                        bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // A null result here covers both a caught exception and a file that decodes to
                    // nothing.
                    if (bitmap == null) {
                        ThemeLogger.logTheme("loadBitmap theme bitmap null case " + path + " decodeFile fail");
                    }
                } else {
                    ThemeLogger.logTheme("loadBitmap theme bitmap null case " + path + " not exists");
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns 0 for empty or unparseable input, so a failure reads the same as transparent black.
     */
    public static int parseColor(String color) {
        int colorValue = 0;
        if (!TextUtils.isEmpty(color)) {
            // For example, "0xFF3366" and "FF3366" both become "#FF3366" before parsing.
            if (color.startsWith("0x") || color.startsWith("0X")) {
                try {
                    colorValue = Color.parseColor("#" + color.substring(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (color.startsWith("#")) {
                try {
                    colorValue = Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    colorValue = Color.parseColor("#" + color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return colorValue;
    }
}
