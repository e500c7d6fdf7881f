/*
 * Hands out paths for temporary encrypt and decrypt output under the app cache directory, in
 * open_encrypt/encrypt and open_encrypt/decrypt, and later deletes old entries from them. Each
 * lookup creates the folders on demand. File names come from the millisecond clock value of
 * ToastUtils5.currentTimeMillis(); if a name is already taken, the file goes into a fresh
 * subfolder instead. Only directories are created here, and the returned File objects point at
 * files that have not been written yet.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class EncryptFileUtils {

    /////////////////////
    //file utils
    ////////////////////
    private static File getRootDir() {
        // Runs on every path lookup, so the folder is recreated if it was removed in the meantime.
        Context context = AppRuntime.getApplication();
        File cacheDir = FileUtils4.getCacheDir(context);
        File dir = new File(cacheDir, "open_encrypt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @NonNull
    private static File getSubDir(@NonNull String sub) {
        final File rootDir = getRootDir();
        File subDir = new File(rootDir, sub);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    private static File getEncryptDir() {
        return getSubDir("encrypt");
    }

    private static File getDecryptDir() {
        return getSubDir("decrypt");
    }

    @NotNull
    private static String generateFileName() {
        return ToastUtils5.currentTimeMillis() + ".file";
    }

    @NotNull
    private static String generateNumericName() {
        return String.valueOf(ToastUtils5.currentTimeMillis());
    }

    public static File createEncryptFile() {
        String fileName = generateFileName();
        return getEncryptFile(fileName);
    }

    public static File createDecryptFile() {
        String fileName = generateNumericName();
        return getDecryptFile(fileName);
    }

    /**
     * A null name falls back to a generated one; a given name is joined to the directory exactly
     * as it stands.
     */
    public static File getEncryptFile(String fileName) {
        if (fileName == null) {
            fileName = generateFileName();
        }
        File encryptDir = getEncryptDir();
        return resolveUniqueFile(encryptDir, fileName);
    }

    public static File getDecryptFile(String fileName) {
        if (fileName == null) {
            fileName = generateNumericName();
        }
        File decryptDir = getDecryptDir();
        return resolveUniqueFile(decryptDir, fileName);
    }

    /**
     * If dir/fileName exists, returns dir/<clock value>/fileName and creates that subfolder, e.g.
     * with encrypt/a.file taken the result is encrypt/12345/a.file; the inner path is not checked
     * again.
     */
    private static File resolveUniqueFile(@NonNull File dir, @NonNull String fileName) {
        File targetFile = new File(dir, fileName);
        if (targetFile.exists()) {
            File parent = new File(dir, String.valueOf(ToastUtils5.currentTimeMillis()));
            parent.mkdirs();
            targetFile = new File(parent, fileName);
        }
        return targetFile;
    }

    public static void scheduleTempCleanup() {
        // Waits 10,000 ms on the main handler, then moves both deletes onto the crypto thread,
        // which keeps the directory scans off the main thread.
        MainHandler2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EncryptLog.log("EncryptFileUtils", "delayDeleteEncryptTempFiles");
                MessageCryptoUtils.getCryptoThread().start(new Runnable() {
                    @Override
                    public void run() {
                        deleteTempDirFiles(getDecryptDir().getPath());
                        deleteTempDirFiles(getEncryptDir().getPath());
                    }
                });
            }
        }, 10 * 1000);
    }

    /**
     * Deletes direct children whose lastModified is more than 86,400,000 ms (24 h) behind the
     * clock. File.delete removes a child folder, such as one made by resolveUniqueFile, only when
     * it is empty. A missing path or a non-directory does nothing.
     */
    private static void deleteTempDirFiles(@NonNull String path) {
        File dir = new File(path);
        EncryptLog.logMessages("EncryptFileUtils", "deleteTempDirFiles path = ", path);
        if(dir.exists() && dir.isDirectory()){
            long curTime = ToastUtils5.currentTimeMillis();
            for (File file : dir.listFiles()) {
                if (file == null) {
                    continue;
                }
                if ((curTime - file.lastModified()) > (24 * 60 * 60 * 1000)) {
                    file.delete();
                }
            }
        }
    }
    ////////////////////
    //file utils
    ///////////////////
}
