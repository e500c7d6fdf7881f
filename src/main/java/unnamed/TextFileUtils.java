/*
 * Chooses file paths for saving text as .txt files in a "text" folder under the app cache.
 * createTextFilePath derives a short name from the text itself, falling back to a dated default
 * name. buildUniqueTextPath then numbers that name until no existing file matches.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * dingtalk客户端文件操作辅助类
 *
 */
public class TextFileUtils {

    /**
     * 获取text目录
     */
    public static File getTextDir() {
        // If the text subfolder neither exists nor can be created, the parent cache directory is
        // returned instead.
        File parentDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication().getApplicationContext());

        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        File file = new File(parentDir, "text");

        if (file.exists() || file.mkdirs()) {
            return file;
        } else {
            return parentDir;
        }

    }

    /**
     * 合成路径
     *
     * @param name 名字
     */
    public static String buildTextPath(String name) {
        return TextHelper.concat(TextFileUtils.getTextDir().getAbsolutePath(), File.separator, name, ".txt");
    }

    /**
     * 创建一个唯一普通文件路径
     */
    public static String buildUniqueTextPath(String name) {
        String result = buildTextPath(name);
        int i = 1;
        // 文件存在，尝试重命名
        while ((new File(result)).exists()) {
            // With note.txt taken, it tries note(1).txt, then note(2).txt. Only a path is
            // returned; nothing is created.
            result = buildTextPath(name + "(" + i + ")");
            i++;
        }

        return result;
    }

    /**
     * 根据文本生成唯一的文本文件路径
     */
    public static String createTextFilePath(String text) {
        String name = null;
        if (!TextUtils.isEmpty(text)) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();

            // 文件名，最多取15个合法字符，其他都被抛弃
            for (int i = 0; i < text.length(); i++) {
                // Rejected characters are skipped, not replaced: "a b/c" gives "abc". The loop
                // stops once 15 characters are kept.
                if (isValidFileNameChar(text.charAt(i))) {
                    sb.append(text.charAt(i));
                    if (sb.length() >= 15) {
                        break;
                    }
                }
            }

            name = sb.toString();
        }
        // Text that is empty or contains only rejected characters gets the dt_im_long_text string
        // with today's yyyy-MM-dd date.
        if (TextUtils.isEmpty(name)) {
            DateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
            name = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_long_text, sdf.format(new Date()));
        }

        return TextFileUtils.buildUniqueTextPath(name);
    }

    /**
     * whether the char may appear in a file name: path separators, reserved characters,<br/>
     * spaces and line breaks are rejected
     */
    private static boolean isValidFileNameChar(char ch) {
        // Tab is rejected as well.
        return ch != '\\' && ch != '/' && ch != ':' && ch != '*' && ch != '?'
                && ch != '"' && ch != '<' && ch != '>' && ch != ' ' && ch != '|'
                && ch != '\"' && ch != '\r' && ch != '\n' && ch != '\t';
    }
}
