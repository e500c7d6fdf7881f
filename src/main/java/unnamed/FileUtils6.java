package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies files and directory trees. */
public final class FileUtils6 {

    private FileUtils6() {
    }

    /** Copies a file, or a directory with everything under it, to dest. */
    public static void copyRecursively(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("cannot create " + dest);
            }
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    copyRecursively(new File(src, name), new File(dest, name));
                }
            }
            return;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies one file by path; false when it fails. */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            copyRecursively(new File(srcPath), new File(destPath));
            return true;
        } catch (IOException e) {
            Logger8.error("FileUtils6", "copy " + srcPath + " failed: " + e);
            return false;
        }
    }
}
