/*
 * Builds a dated snapshot of the app's shared preference files below a fixed directory under
 * StoragePaths.basePath. backupLogs first hands any existing base directory to
 * PushPolicyUtil.deleteFile and recreates it, then does the same for a date-named subfolder
 * holding a db folder. Only when both directories exist does copySharedPrefs copy the files from
 * the app's shared_prefs directory into the dated shared_prefs folder.
 */
package unnamed;

import android.content.Context;
import com.alibaba.doraemon.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBackup {
    private static final String TAG = LogBackup.class.getName();
    private static final String logDir = StoragePaths.basePath + "more/";

    public LogBackup() {
    }

    /**
     * Recreates the dated log directory and copies the app's shared preference files into it.
     */
    public static void backupLogs(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(new Date());
        boolean created = true;
        File dir = new File(logDir);
        if (dir.exists()) {
            PushPolicyUtil.deleteFile(dir);
        }

        // mkdirs runs only if the directory is still absent; a failure clears created, which skips
        // the copy below.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger8.log(TAG, "创建日志目录失败！");
            created = false;
        } else {
            // The path has the form <base>more/<yyyy-MM-dd>/db, using today's date in the device
            // locale; nothing is copied into the db folder here.
            dir = new File(logDir + date + "/db");
            if (dir.exists()) {
                PushPolicyUtil.deleteFile(dir);
            }

            if (!dir.exists() && !dir.mkdirs()) {
                Logger8.log(TAG, "创建日志目录失败2！");
                created = false;
            }
        }

        if (created) {
            copySharedPrefs(context, date);
        }

    }

    private static void copySharedPrefs(Context context, String date) {
        // The data directory is found by taking the path of the mdm.db database and going up two
        // levels, past the databases folder, then adding shared_prefs.
        String prefsPath = context.getDatabasePath("mdm.db").getParentFile().getParentFile().getAbsolutePath() + "/shared_prefs";
        File prefsDir = new File(prefsPath);
        File targetDir = new File(logDir + date + "/shared_prefs/");
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            Logger8.log(TAG, "创建SP日志目录失败！");
        } else {
            // If the source directory is missing, the empty target folder is left in place and
            // nothing is copied.
            if (prefsDir.exists()) {
                File[] files = prefsDir.listFiles();
                File[] fileArray = files;
                int count = files.length;

                // Each entry keeps its own file name inside the target folder.
                for (int index = 0; index < count; ++index) {
                    File file = fileArray[index];
                    FileUtils.copyFile(file, new File(targetDir.getAbsolutePath() + "/" + file.getName()));
                }
            }

        }
    }
}
