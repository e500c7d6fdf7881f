/*
 * Records the logged-in user as an empty marker file inside a login_status directory under the
 * app's external files folder. markLoggedIn refreshes the marker for a uid, or, when it is absent,
 * deletes every file in that directory through clearLoginStatus before creating it, so marking a
 * new uid replaces earlier markers. Both methods lock on the class and swallow all errors by
 * printing their stack traces.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * 用户登录状态
 */
public class LoginStatusUtils {

    /**
     * 根据用户id获取文件名
     */
    private static String fileNameForUid(long uid) {
        // The uid is prefixed before hashing, so uid 42 is named by the HashUtils3.md5OfString
        // result for dt_42, not the raw id.
        String uidString = "dt_" + String.valueOf(uid);
        return HashUtils3.md5OfString(uidString);
    }

    /**
     * 用户登录成功标记
     */
    public static synchronized void markLoggedIn(long uid) {
        try {
            File root = DingtalkBase.getInstance().getApplication().getExternalFilesDir(null);
            File dir = new File(root, "login_status");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Checked again because mkdirs can fail; without the directory nothing is written.
            if (dir.exists()) {
                String fileName = fileNameForUid(uid);
                File file = new File(dir, fileName);
                if (file.exists()) {
                    // An existing marker only has its modification time moved to now.
                    file.setLastModified(System.currentTimeMillis());
                } else {
                    // Runs before creating the file so markers of other users are removed; it
                    // re-enters the class lock, which Java monitors allow.
                    clearLoginStatus();

                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 清理登录状态
     */
    public static synchronized void clearLoginStatus() {
        try {
            File root = DingtalkBase.getInstance().getApplication().getExternalFilesDir(null);
            File dir = new File(root, "login_status");
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0){
                    return;
                }

                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
