/*
 * Installation step that extracts a zip archive into a destination directory. execute runs unzipTo
 * synchronously on the calling thread and reports success only after every entry has been handled;
 * any error deletes the source archive and reports failure. unzipTo writes each entry under the
 * destination, creating directories and replacing existing files. It skips entries whose names are
 * empty, start with "../" or are rejected by FileIO.isValidFileName.
 */
package unnamed;

import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 安装解压步骤
 */
public class UnzipStep extends Step {
    private static final String TAG = UnzipStep.class.getSimpleName();

    private File zipFile = null;
    private String destDir = null;
    /**
     * Checked before each entry; execute resets it to false at the start.
     */
    private boolean cancelled = false;

    public UnzipStep(File file, String destDir) {
        super(TAG);
        zipFile = file;
        this.destDir = destDir;
    }

    /**
     * 执行解压
     */
    public void execute() {
        cancelled = false;
        try {
            unzipTo(zipFile, destDir);
            notifySuccess();
        } catch (Throwable t) {
            TraceLogger2.logError("im", "traceEmotion", "unzip err=" + t.getMessage());

            // The source archive is removed on any failure, but files already extracted stay in
            // place.
            deleteZipFile();

            logError("start error--->>>mDestDir: " + destDir, t);
            notifyFailure(false);
        }
    }

    private void deleteZipFile() {
        try {
            if (zipFile != null) {
                zipFile.delete();
            }
        } catch (Throwable t) {
            logError("start error--->>>mDestDir: " + destDir, t);
        }
    }

    /**
     * 将文件解压到该路径下
     * @param srcFile
     * @param dest
     */
    public void unzipTo(File srcFile, String dest) throws ZipException, IOException {
        // A trailing separator is added if missing so entry names append directly: dest "/x/unzip"
        // with entry "a/b.png" gives "/x/unzip/a/b.png".
        boolean endsWithSeparator = dest.endsWith(File.separator);
        String outPathPrefix = dest;
        if (!endsWithSeparator) {
            outPathPrefix = outPathPrefix + File.separator;
        }

        File pathFile = new File(outPathPrefix);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        ZipFile zFile = null;
        try {
            zFile = new ZipFile(srcFile, ZipFile.OPEN_READ);
            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zFile.entries();
            // Cancellation is checked only between entries, so an entry being written finishes
            // first.
            while (!cancelled && e.hasMoreElements()) {
                // 根据每个文件的属性设置相应的操作
                ZipEntry entry = e.nextElement();
                String entryName = entry.getName();

                if (isNullOrEmpty(entryName)) {
                    continue;
                }

                //不解压../开头的文件，为了安全
                if (entryName.startsWith("../")) {
                    continue;
                }

                //安全认证
                if (!FileIO.isValidFileName(entryName)) {
                    continue;
                }

                // 如果为目录,则创建一个目录
                String outPath = outPathPrefix + entryName;
                File file = new File(outPath);
                // Directory entries only create the directory and write nothing.
                if (entry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                }
                // An existing file is deleted first so its old contents are replaced.
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                // 如果是文件,则输出到文件
                FileOutputStream fos = null;
                InputStream is = null;
                byte[] buf = null;
                try {
                    // Copies the entry in 8 KB chunks through the pooled buffer. The buffer and
                    // both streams are released in finally, and the exception still reaches
                    // execute.
                    fos = new FileOutputStream(file);
                    is = zFile.getInputStream(entry);
                    buf = ByteArrayPool.getBuf(8 * 1024);
                    int count;
                    do {

                        // 读取一定字节内容
                        count = is.read(buf);
                        if (count == -1) {
                            break;
                        }
                        fos.write(buf, 0, count);
                    } while ((count != -1));
                    fos.flush();
                } finally {
                    ByteArrayPool.returnBuf(buf);
                    IOUtils.close(is);
                    IOUtils.close(fos);
                }
            }
        } finally {
            // The ZipFile is closed on every path; an error while closing is ignored.
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static boolean isNullOrEmpty(String target) {
        return target == null || target.length() == 0;
    }
}
