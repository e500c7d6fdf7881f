/*
 * Copies the app's main shared preference XML file, the one SharedPreferenceManager opens by name,
 * to ms.xml in the app's files directory. Every step runs inside one try block, so any failure is
 * only logged and never reaches the caller.
 */
package unnamed;

import android.content.Context;
import com.alibaba.doraemon.utils.FileUtils;
import android.text.TextUtils;

import java.io.File;

public class PreferenceBackup {
    private static String TAG = PreferenceBackup.class.getSimpleName();

    public PreferenceBackup() {
    }

    public static void backupPreferences(Context context) {
        try {
            String prefsName = context.getPackageName() + SharedPreferenceManager.PREFERENCES_SUFFIX;
            // The source is the parent of the files directory plus
            // shared_prefs/<package><PREFERENCES_SUFFIX>.xml, the file Android keeps for that
            // preference name.
            String prefsPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs/" + prefsName + ".xml";
            if (fileExists(prefsPath)) {
                String backupPath = context.getFilesDir() + "/ms.xml";
                Logger8.log(TAG, "backup sharedPreference file");
                File backupFile = new File(backupPath);
                if (!backupFile.exists() && !backupFile.mkdirs()) {
                    Logger8.log(TAG, "创建backup SP日志目录失败！");
                } else {
                    // Whatever exists at ms.xml is removed just before FileUtils.copyFile writes
                    // the preference file there.
                    backupFile.delete();
                    FileUtils.copyFile(new File(prefsPath), backupFile);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, "创建backup SP文件异常,异常信息 !!!" + e);
        }

    }

    /**
     * Returns false for a null or empty path and also when File.exists throws, so the caller gets
     * a plain yes or no.
     */
    private static boolean fileExists(String path) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                exists = file.exists();
            } catch (Exception e) {
            }
        }

        return exists;
    }
}
