/*
 * Converts local image files to a chosen compression format on one background worker. enqueue
 * answers cache hits at once and otherwise adds a deduplicated request and starts a worker if none
 * is running. The worker drains the queue, saving each result under the app files directory and
 * posting START, then COMPLETED or FAIL. The shared queue, the cache of finished results and the
 * running flag are coordinated through queueLock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.convert.ConvertEventType;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageConverter {
    /**
     * Static, but created in the private constructor, so both exist only after getInstance has run
     * once.
     */
    private static LinkedBlockingQueue<ConvertedObject> pendingQueue;
    private static Map<String, ConvertedObject> convertedCache;
    private static volatile ImageConverter instance;
    private volatile boolean running;
    private volatile boolean cancelled;
    private final String logTag = "converter";
    private final String logModule = "converter";
    private final String logSubject = "converter";
    /**
     * Guards the check-and-offer step and the running flag together, so a request cannot arrive
     * just as the worker decides to stop.
     */
    private final Object queueLock = new Object();

    private ImageConverter() {
        pendingQueue = new LinkedBlockingQueue<>();
        convertedCache = new ConcurrentHashMap<>();
    }

    public static ImageConverter getInstance() {
        if (instance == null) {
            synchronized (ImageConverter.class) {
                if (instance == null) {
                    instance = new ImageConverter();
                }
            }
        }
        return instance;
    }

    public void enqueue(String url, Bitmap.CompressFormat format) {
        if (!TextUtils.isEmpty(url)) {
            String key = buildCacheKey(url, format);
            // A finished conversion is reported as COMPLETED on the caller's thread, and nothing
            // is queued.
            ConvertedObject existedConvertedObject = convertedCache.get(key);
            if (existedConvertedObject != null) {
                this.postEvent(existedConvertedObject, ConvertEventType.COMPLETED);
                return;
            }
            ConvertedObject object = new ConvertedObject();
            object.setOriginUrl(url);
            object.setOriginExtension(FileUtils4.getFileExtension(url));
            object.setOriginName(FileUtils4.getFileName(url));
            object.setConvertedFormat(format);
            object.setKey(key);
            synchronized (queueLock) {
                // Duplicates are detected through ConvertedObject.equals, which compares URL and
                // format, so a pending request for the same pair is dropped.
                if (!pendingQueue.contains(object)) {
                    pendingQueue.offer(object);
                } else {
                    return;
                }
            }
            cancelled = false;
            synchronized (queueLock) {
                // Starts at most one worker; later requests join the running worker's queue.
                if (!running && !pendingQueue.isEmpty()) {
                    running = true;
                    AppUtils.createThreadGroup(logTag, 1, Priority.HIGH).start(workerTask);
                }
            }
        }
    }

    private Runnable workerTask = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };

    private void processQueue() {
        while (!cancelled) {
            ConvertedObject object;
            synchronized (queueLock) {
                // Polling and clearing running share the lock with enqueue's check. A request
                // added at that moment is either polled or starts a new worker.
                object = pendingQueue.poll();
                if (object == null) {
                    running = false;
                    return;
                }
            }
            this.postEvent(object, ConvertEventType.START);
            File convertedFile = convertImage(object);
            // Only successes are cached, so a failed request is tried again when enqueued later.
            if (convertedFile != null) {
                object.setConvertedUrl(convertedFile.getPath());
                convertedCache.put(object.getKey(), object);
                this.postEvent(object, ConvertEventType.COMPLETED);
                continue;
            }
            this.postEvent(object, ConvertEventType.FAIL);
        }
        running = false;
    }

    /**
     * Decodes the whole file at full size from the origin URL used as a file path, then saves it
     * at quality 100. Returns null when the origin name is empty, the save fails, or decoding
     * throws or runs out of memory.
     */
    private File convertImage(ConvertedObject object) {
        File result = null;
        if (object != null && !TextUtils.isEmpty(object.getOriginName())) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(object.getOriginUrl());
                String dirPath = getCacheDirPath();
                // The name is the URL's hash code, an underscore, the origin name, then the
                // format's extension.
                String fileName = buildFileName(ChatTextUtils.concat(String.valueOf(object.getOriginUrl().hashCode()), "_", object.getOriginName()), object.getConvertedFormat());
                boolean saveResult = ImageUtils.saveBitmapToDir(dirPath, fileName, bitmap, 100);
                if (saveResult) {
                    result = new File(dirPath, fileName);
                }
            } catch (Exception | OutOfMemoryError e) {
                PermissionLogger.log(logModule, logSubject, ChatTextUtils.concat("convertImage error and msg is: ", e.getMessage()));
            }
        }
        return result;
    }

    private String getCacheDirPath() {
        String filesDirPath = FileUtils4.getFilesDir(Doraemon.getContext()).getAbsolutePath();
        DDStringBuilder buffer = DDStringBuilderProxy.getDDStringBuilder();
        buffer.append(filesDirPath).append(File.separator).append(logTag);
        return buffer.toString();
    }

    /**
     * A format other than JPEG, PNG or WEBP leaves the extension empty, so the name ends in a dot.
     */
    private String buildFileName(@NonNull String originName, Bitmap.CompressFormat expectFormat) {
        String extension = "";
        if (expectFormat == Bitmap.CompressFormat.JPEG) {
            extension = "jpeg";
        } else if (expectFormat == Bitmap.CompressFormat.PNG) {
            extension = "png";
        } else if (expectFormat == Bitmap.CompressFormat.WEBP) {
            extension = "webp";
        }
        return ChatTextUtils.concat(originName, ".", extension);
    }

    /**
     * Joins the URL and the format's enum name. An empty URL or a null format yields an empty key.
     */
    private String buildCacheKey(String originUrl, Bitmap.CompressFormat expectFormat) {
        return (!TextUtils.isEmpty(originUrl) && expectFormat != null) ?
                ChatTextUtils.concat(originUrl, expectFormat.toString()) : "";
    }

    private void postEvent(ConvertedObject src, ConvertEventType type) {
        TraceLog.traceLog(logModule, logModule + " Post event type:" + type + " " + TraceLog.shortenUrl(src.getOriginUrl()) + "->" + TraceLog.shortenUrl(src.getConvertedUrl()));
        // The event is created and then dropped, so any delivery must take place inside its
        // constructor.
        new ConvertEvent(src, type);
    }
}
