package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes cached media images into small bitmaps on the executor and reports results on the main
 * thread.
 */
public class BitmapConverter {

    public interface ConvertCallback {
        void onEmpty(final Object tag);

        void onConverted(final List<Bitmap> bitmapList, final Object tag);
    }

    private volatile boolean released;
    private BitmapDecoder bitmapDecoder;
    private GroupThreadExecutor convertExecutor;

    public BitmapConverter() {
        convertExecutor = new GroupThreadExecutor("im_chat_bitmap_converter", 1, Priority.HIGH);
        ImageBounds.ImageSize imageSize = new ImageBounds.ImageSize(AppUtils.dpToPx(Doraemon.getContext(), 33f), AppUtils.dpToPx(Doraemon.getContext(), 33f));
        // Both bounds are the same 33 dp square, so decoded bitmaps are sized to it.
        ImageBounds.SizeBoundary sizeBoundary = new ImageBounds.SizeBoundary(imageSize, imageSize);
        bitmapDecoder = new BoundedBitmapDecoder(sizeBoundary);
    }

    /**
     * Only ids with a cached image are converted. Empty input, or no cached ids, calls onEmpty at
     * once on the caller's thread. Otherwise the callback is posted to the main thread later.
     */
    public void convertMediaIds(final List<String> mediaIdList, final Object tag,
            final ConvertCallback convertCallback) {
        if (released) {
            return;
        }

        if (mediaIdList == null || mediaIdList.isEmpty()) {
            if (convertCallback != null) {
                convertCallback.onEmpty(tag);
            }
            return;
        }

        // check mediaId cache
        List<String> cacheIds = new ArrayList<>();
        for (String id : mediaIdList) {
            if (MediaImageUtils.hasCachedImage(id)) {
                cacheIds.add(id);
            }
        }
        if (cacheIds.isEmpty()) {
            // cache is empty
            if (convertCallback != null) {
                convertCallback.onEmpty(tag);
            }
            return;
        }

        // do convert
        convertExecutor.execute(createConvertTask(cacheIds, tag, convertCallback));
    }

    private Runnable createConvertTask(final List<String> mediaIdList, final Object tag,
            final ConvertCallback convertCallback) {
        return new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> resultList = new ArrayList<>();
                List<ImageInputStream> imageStreamList = new ArrayList<>();
                for (String id : mediaIdList) {
                    ImageInputStream imageInputStream = MediaImageUtils.getCachedImage(id);
                    if (imageInputStream != null) {
                        imageStreamList.add(imageInputStream);
                    }
                }

                // The cache can lose an image between the check and this task, so this path
                // reports empty too.
                if (imageStreamList.isEmpty()) {
                    if (convertCallback != null && !BitmapConverter.this.released) {
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                convertCallback.onEmpty(tag);
                            }
                        });
                    }

                    return;
                }

                // A stream that fails to decode is dropped. The result can therefore be shorter
                // than the input, or an empty list passed to onConverted.
                for (ImageInputStream imageInputStream : imageStreamList) {
                    BitmapDrawable bitmapDrawable = null;
                    try {
                        bitmapDrawable = bitmapDecoder.decode(imageInputStream, null);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ImageMagician imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                if (imageLoader != null) {
                                    imageLoader.clearMemoryCache(0.5F);
                                }
                            }
                        });
                    } finally {
                        // Every stream is closed, whether or not it decoded.
                        ShareFileUtils.closeQuietly(imageInputStream);
                    }
                    if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
                        resultList.add(bitmapDrawable.getBitmap());
                    }
                }
                // No callback is posted once released is set.
                if (convertCallback != null && !BitmapConverter.this.released) {
                    MainHandler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            convertCallback.onConverted(resultList, tag);
                        }
                    });
                }
            }
        };
    }
}
