package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.ThumbUrlCache;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of album items whose thumbnail is made on demand. An item carries a key
 * "thumb:<path>:<id>" (AlbumModel); the thumbnail is the one MediaStore gave for the id
 * (ThumbUrlCache) or one made here from the video and written to the thumbnail folder.
 */
public class ThumbnailLoader {

    private static final String PREFIX = "thumb:";
    private static final ThumbnailLoader INSTANCE = new ThumbnailLoader();

    /** Thumbnails made here, by key. */
    private final Map<String, String> made = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static ThumbnailLoader getInstance() {
        return INSTANCE;
    }

    /** The thumbnail file of the key, or null while there is none (yet). */
    public String getThumbnailPath(String key) {
        if (TextUtils.isEmpty(key) || !key.startsWith(PREFIX)) {
            return null;
        }
        String path = made.get(key);
        if (path != null && new File(path).exists()) {
            return path;
        }
        String cached = ThumbUrlCache.getInstance().get(idOf(key));
        return TextUtils.isEmpty(cached) ? null : cached;
    }

    /** Makes the thumbnail ahead of its use (a selected video). */
    public void preload(String key) {
        requestThumbnail(key);
    }

    /** Makes the thumbnail in the background unless there is one. */
    public void requestThumbnail(final String key) {
        if (getThumbnailPath(key) != null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                makeThumbnail(key);
            }
        });
    }

    /** Deletes a thumbnail made here for the key (one MediaStore gave stays). */
    public void deleteThumbnail(String key) {
        if (key == null) {
            return;
        }
        String path = made.remove(key);
        if (path != null) {
            new File(path).delete();
        }
    }

    String makeThumbnail(String key) {
        String existing = getThumbnailPath(key);
        Context context = Doraemon.getContext();
        String source = pathOf(key);
        if (existing != null || context == null || TextUtils.isEmpty(source)) {
            return existing;
        }
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(source, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bm == null) {
            return null;
        }
        String name = ChatTextUtils.concat(FileUtils4.getFileName(source), "_", UUID.randomUUID().toString(), ".jpg");
        String dest = new File(FileUtils4.getThumbnailDir(context), name).getAbsolutePath();
        boolean saved = ImageUtils.saveBitmapToPath(dest, bm);
        bm.recycle();
        if (!saved) {
            return null;
        }
        made.put(key, dest);
        return dest;
    }

    /** "thumb:<path>:<id>" -> path. */
    private static String pathOf(String key) {
        int end = key.lastIndexOf(':');
        return end > PREFIX.length() ? key.substring(PREFIX.length(), end) : null;
    }

    /** "thumb:<path>:<id>" -> id. */
    private static String idOf(String key) {
        return key.substring(key.lastIndexOf(':') + 1);
    }
}
