package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture the image loader already holds (its cache or a local file) into the user's
 * pictures folder and adds it to the media store. The callback hears the saved path, on the main
 * thread.
 */
public class ImageSaver {

    private static final ImageSaver INSTANCE = new ImageSaver();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageSaver getInstance() {
        return INSTANCE;
    }

    /**
     * @param url      the picture as the image loader knows it
     * @param dir      the folder to save to; null for the default pictures folder
     * @param fileName the name to save under; null or empty for one made from the time
     */
    public void saveFile(final String url, final String dir, final String fileName, final Callback<String> callback) {
        ToastUtils5.getThread("ImageSaver").start(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = save(url, dir, fileName);
                    post(callback, path, null);
                } catch (IOException e) {
                    post(callback, null, e.getMessage());
                }
            }
        });
    }

    private String save(String url, String dir, String fileName) throws IOException {
        Context context = Doraemon.getContext();
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        ImageInputStream stream = magician == null ? null : magician.getImageCache(url);
        if (context == null || stream == null) {
            throw new IOException("no picture for " + url);
        }
        String folder = dir != null ? dir : FileUtils4.getDefaultSaveDir(context);
        if (folder == null) {
            throw new IOException("no folder to save to");
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            String ext = FileUtils4.getFileExtension(url);
            name = ChatTextUtils.concat("IMG_", String.valueOf(System.currentTimeMillis()), ".", TextUtils.isEmpty(ext) ? "jpg" : ext);
        }
        File target = new File(folder, name);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(stream.toBytes());
        }
        ImageUtils.insertImageToMediaStore(context, target.getAbsolutePath(), null);
        return target.getAbsolutePath();
    }

    private void post(final Callback<String> callback, final String path, final String reason) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    callback.onSuccess(path);
                } else {
                    callback.onException("-1", reason);
                }
            }
        });
    }
}
