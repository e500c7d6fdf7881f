/*
 * Keeps emotion data as text files in an "im_emotion" folder under the app's private files
 * directory and reads them back. getEmotionFile resolves a name against getEmotionDir, and
 * writeFileText goes through it, so writes resolve against that folder, while readFileText accepts
 * any File. The listing helpers turn a directory's entries into names and extension-stripped base
 * names. getEmotionCacheKey derives a per-user key from the current uid. I/O errors are printed
 * and swallowed rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmotionFileManager {
    // Falls back to the plain files dir if the "im_emotion" subdirectory cannot be created.
    public static File getEmotionDir() {
        Context sContext = DingtalkBase.getInstance().getApplication().getApplicationContext();
        File dir = sContext.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File can = new File(dir, "im_emotion");
        if (can.exists() || can.mkdirs()) {
            dir = can;
        }
        return dir;
    }

    public static File getEmotionFile(String name) {
        File file = null;
        // Returns null for a null or empty name, so callers must check before using the File.
        if (!TextUtils.isEmpty(name)) {
            file = new File(getEmotionDir(), name);
        }
        return file;
    }

    // Line breaks are dropped; on a read error whatever was read so far is returned.
    public static String readFileText(File filePath) {
        String fileText = null;
        if (filePath != null && filePath.exists() && !filePath.isDirectory()) {
            // The length is in bytes and only sets the builder's starting capacity, capped at
            // 102400: a 300000-byte file starts at 102400, and a 500-byte one starts at 500.
            int bufferSize = filePath.length() > 102400 ? 102400 : (int) filePath.length();
            DDStringBuilder strBuffer = new DDStringBuilder(bufferSize);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(filePath));
                while (true) {
                    String str = reader.readLine();
                    if (str == null) {
                        break;
                    }
                    strBuffer.append(str);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(reader);
            }
            // A missing file or a directory yields null, while an empty file yields an empty
            // string.
            fileText = strBuffer.toString();
        }
        return fileText;
    }

    public static void writeFileText(String emotionFilePath, String content) {
        File emotionFile;
        if (!TextUtils.isEmpty(emotionFilePath)) {
            emotionFile = getEmotionFile(emotionFilePath);
            // Because the old file is deleted first, empty content leaves no file at all rather
            // than an empty one.
            if (emotionFile.exists()) {
                emotionFile.delete();
            }
            if (!TextUtils.isEmpty(content)) {
                BufferedWriter writer = null;
                try {
                    emotionFile.createNewFile();
                    writer = new BufferedWriter(new FileWriter(emotionFile));
                    writer.write(content);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.close(writer);
                }
            }
        }

    }

    public static String getEmotionCacheKey() {
        // Joins the uid, "-" and a fixed tag before hashing, so each signed-in user gets a
        // different key.
        return HashUtils3.md5OfString(TextHelper.concat(new String[]{String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()), "-", "ImEmotionManager"}));
    }

    public static List<String> listFileNames(String path) {
        List<String> listFileInfos = new ArrayList();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // listFiles returns null when the path is not a directory or cannot be read, which
            // leaves the list empty, and the order of entries is not defined.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    listFileInfos.add(files[i].getName());
                }
            }
        }
        return listFileInfos;
    }

    public static List<String> getFileBaseNames(List<String> listNames) {
        List<String> baseNames = new ArrayList();
        if (!ListUtils.isNullOrEmpty(listNames)) {
            for (String name : listNames) {
                if (!TextUtils.isEmpty(name)) {
                    // Only the part before the first dot is kept: "a.b.png" gives "a" and
                    // ".hidden" gives "". "readme" and "name." each split to one piece and are
                    // skipped, because split drops trailing empty strings.
                    String[] split = name.split("\\.");
                    if (split != null && split.length > 1) {
                        baseNames.add(split[0]);
                    }
                }
            }
        }
        return baseNames;
    }
}
