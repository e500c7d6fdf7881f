package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.regex.Pattern;

/**
 * File name checks for names that come from outside (zip entries, urls), and whole-file text
 * reads and writes.
 */
public final class FileIO {

    private FileIO() {
    }

    /**
     * The whole text of the file in the given charset, or null when the file is missing or
     * cannot be read.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (Reader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), charsetName))) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the text as UTF-8, appending or replacing the file's content; creates missing parent
     * directories. True when the write went through.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The files of the directory whose whole name matches the pattern (for example ".*\\.ogg"),
     * or null when the path is not a readable directory.
     */
    public static File[] listFiles(String dirPath, final Pattern namePattern) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return null;
        }
        return dir.listFiles(new java.io.FilenameFilter() {
            @Override
            public boolean accept(File parent, String name) {
                return namePattern.matcher(name).matches();
            }
        });
    }

    /**
     * A usable relative name: not empty, no NUL character, and no ".." path segment, so a file
     * written under it stays inside the target directory.
     */
    public static boolean isValidFileName(String name) {
        if (name == null || name.isEmpty() || name.indexOf('\0') >= 0) {
            return false;
        }
        for (String segment : name.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
