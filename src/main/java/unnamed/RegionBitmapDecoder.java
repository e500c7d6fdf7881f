/*
 * Wraps BitmapRegionDecoder to decode rectangles of one image stream. It picks options from a
 * feature flag, retries once after clearing the image memory cache on out-of-memory, and pins
 * results below Lollipop. It also serves as a ResourceReleaser, recycling released bitmaps unless
 * a global switch forbids it. Build it with create and decode regions; after recycle, the
 * underlying decoder can no longer decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.memory.references.ResourceReleaser;
import com.alibaba.doraemon.image.utils.Throwables;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.concurrent.GuardedBy;

public class RegionBitmapDecoder implements ResourceReleaser {

    @GuardedBy("this")
    private BitmapRegionDecoder decoder;

    @Override
    public void release(Object value) {
        // The released value must be a Bitmap, or the cast fails.
        Bitmap bitmap = (Bitmap) value;
        recycleBitmap(bitmap);
    }

    private RegionBitmapDecoder(InputStream stream) throws IOException {
        if (this.decoder == null) {
            this.decoder = BitmapRegionDecoder.newInstance(stream, false);
        }
    }

    public static RegionBitmapDecoder create(InputStream stream) throws IOException {
        return new RegionBitmapDecoder(stream);
    }

    public Bitmap decode(Rect srcRect, BitmapFactory.Options opts) {
        return decodeRegion(srcRect, opts);
    }

    public Bitmap decodeRegion(Rect srcRect, BitmapFactory.Options opts) {
        // Mutates the caller's options object, overwriting its dither, config, purgeable and
        // mutable settings.
        configureOptions(opts);
        Bitmap bitmap;
        try {
            bitmap = this.decoder.decodeRegion(srcRect, opts);
        } catch (OutOfMemoryError oom) {
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // Clears the image memory cache and retries once; a second OutOfMemoryError propagates
            // to the caller.
            imageMagician.clearMemoryCache(0L);
            bitmap = this.decoder.decodeRegion(srcRect, opts);
        }
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && bitmap != null) {
            try {
                // Below Lollipop a failed pin recycles the bitmap (unless forbidden) and rethrows
                // through Throwables.propagate, so callers never receive an unpinned bitmap.
                Bitmaps.pinBitmap(bitmap);
            } catch (Exception e) {
                Log.e("photokit", "pinBitmap fail " + e.getMessage());
                if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
                throw Throwables.propagate(e);
            }
        }
        return bitmap;
    }

    private void configureOptions(BitmapFactory.Options options) {
        options.inDither = true;
        try {
            // ARGB_8888 only when the feature flag says so. Any Throwable from the lookup falls
            // back to RGB_565, the same as a false flag.
            if (DocLensManager.getInstance().getFeatures().isArgb8888()) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        } catch (Throwable e) {
            TraceLog.traceLog("photokit", "isRegionDecoderArgb8888 error=" + e.getMessage());
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        options.inPurgeable = true;
        // inMutable exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }
    }

    public int getWidth() {
        return this.decoder.getWidth();
    }

    public int getHeight() {
        return this.decoder.getHeight();
    }

    public void recycle() {
        this.decoder.recycle();
    }

    public boolean isRecycled() {
        return this.decoder.isRecycled();
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
        }
    }
}
