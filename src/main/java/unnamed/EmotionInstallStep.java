/*
 * Installation step that turns a package description file into an EmotionInstallPackageObject.
 * parseInstallPackage reads the whole file as text, parses it as JSON and keeps the result for
 * getInstallPackage. It reports the outcome through the Step observer, so setObserver has to be
 * called before it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 安装流程
 */
public class EmotionInstallStep extends Step {

    private static String TAG = EmotionInstallStep.class.getSimpleName();

    private File file = null;
    private EmotionInstallPackageObject installPackage;
    private String cid = null;

    private String extraTag = null;

    public EmotionInstallStep(File file) {
        super(TAG);
        this.file = file;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 解析出表情包的结构JSON
     */
    public void parseInstallPackage() {
        // A missing file, a read error or empty text skips parsing and ends in failure.
        String json = readFileToString(file);
        if (!TextUtils.isEmpty(json)) {
            installPackage = JsonUtils.fromJson(json, EmotionInstallPackageObject.class);
        }
        if (installPackage != null) {
            notifySuccess();
        } else {
            TraceLogger2.logError("im", "traceEmotion", "json content empty or parse error");
            notifyFailure(false);
        }
    }

    public EmotionInstallPackageObject getInstallPackage() {
        return installPackage;
    }

    /**
     * Reads the whole file into memory through a pooled 8 KB buffer and decodes it with the
     * platform default charset. Returns null, and logs the error, when the path is not an existing
     * regular file or reading fails. file must not be null.
     */
    public static String readFileToString(File file) {
        String result = null;
        ByteArrayOutputStream out = null;
        FileInputStream fis = null;
        byte[] buffer = null;
        if (file.isFile() && file.exists()) {
            try {
                fis = new FileInputStream(file);
                out = new ByteArrayOutputStream();

                buffer = ByteArrayPool.getBuf(8 * 1024);
                int readed;
                do {
                    readed = fis.read(buffer);
                    if (readed == -1) {
                        break;
                    }
                    out.write(buffer, 0, readed);
                } while (true);

                result = out.toString();
            } catch (Throwable e) {
                Logger8.logException(TAG, e);
            } finally {
                // The pooled buffer is returned and both streams are closed even after a failure.
                ByteArrayPool.returnBuf(buffer);
                IOUtils.close(fis);
                IOUtils.close(out);
            }
        }

        return result;
    }
}
