/*
 * Decodes images under a size boundary. getResizeOptions shrinks the decode size to fit the
 * boundary, using a separate rule for super-long images. decode wraps the result in a drawable
 * that center-crops itself into its bounds whenever a boundary is set. The static
 * computeCenterCropRect picks the source region that drawable paints from.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

public class BaseBoundedDecoder extends BitmapDecoder {
    /**
     * May be null; decode then returns a plain BitmapDrawable with no cropping.
     */
    ChatImageLoader.SizeBoundary bound;

    public BaseBoundedDecoder(ChatImageLoader.SizeBoundary bound) {
        this.bound = bound;
    }

    @Override
    public BitmapDrawable decode(ImageInputStream inputStream, String cacheKey) {
        Bitmap decodeBitmap = decodeBitmap(inputStream, cacheKey);
        return bound == null ?
                new BitmapDrawable(Doraemon.getContext().getResources(), decodeBitmap) :
                new CenterCropDrawable(Doraemon.getContext().getResources(), decodeBitmap);
    }

    @Override
    public ResizeSize getResizeOptions(int sWidth, int sHeight) {
        ResizeSize resizeSize = null;
        int height, width;
        if (sWidth > 0 && sHeight > 0) {
            ChatImageLoader.ImageSize orgImgSize = new ChatImageLoader.ImageSize(sWidth, sHeight);
            ChatImageLoader.ImageSize targetSize = ChatImageLoader.fitWithinBoundary(bound, orgImgSize);
            boolean isSuperLongImg = ImageUtils.isSuperLongImage(orgImgSize.getWidth(), orgImgSize.getHeight());
            // Super-long images take their target from adjustSuperLongSize instead of the normal
            // fit.
            if (isSuperLongImg) {
                targetSize = ChatImageLoader.adjustSuperLongSize(bound, orgImgSize);
            }
            // The size is replaced only when the target is narrower, so images already within
            // bounds keep their own size.
            if (targetSize.getWidth() < sWidth) {
                sWidth = targetSize.getWidth();
                sHeight = targetSize.getHeight();
            }
            width = sWidth;
            height = sHeight;
            resizeSize = new ResizeSize(width, height);
        }
        return resizeSize;
    }

    public static class CenterCropDrawable extends BitmapDrawable {
        public CenterCropDrawable(Resources resources, Bitmap bm) {
            super(resources, bm);
        }

        @Override
        public void draw(Canvas canvas) {
            Bitmap bitmap = getBitmap();
            // A missing or recycled bitmap is skipped and nothing is drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                Rect bounds = getBounds();
                Rect r = computeCenterCropRect(bitmap, bounds.width(), bounds.height());
                canvas.drawBitmap(bitmap, r, bounds, getPaint());
            }
        }
    }

    /**
     * Returns the region of the bitmap that, once scaled to cover the view, fills it exactly, with
     * any overflow trimmed equally from both sides. For example, a 200x100 bitmap in a 100x100
     * view gives ratio 1 and an overflow of 100, so the region is x 50 to 150 and y 0 to 100. With
     * a null bitmap, the view-sized rect is returned.
     */
    public static Rect computeCenterCropRect(Bitmap bitmap, int viewWidth, int viewHeight) {
        Rect ret = new Rect(0, 0, viewWidth, viewHeight);

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ret.left = 0;
            ret.top = 0;
            ret.right = ret.left + width;
            ret.bottom = ret.top + height;

            float ratioWidth = (float) viewWidth / width;
            float ratioHeight = (float) viewHeight / height;
            float ratio = Math.max(ratioWidth, ratioHeight);
            // The compound assignment truncates the scaled float back to int.
            width *= ratio;
            height *= ratio;
            if (width > viewWidth) {
                int diffWidth = width - viewWidth;
                int originDiff = (int) (diffWidth / ratio);
                ret.left = originDiff / 2;
                ret.right -= originDiff / 2;
            }
            if (height > viewHeight) {
                int diffHeight = height - viewHeight;
                int originDiff = (int) (diffHeight / ratio);
                ret.top = originDiff / 2;
                ret.bottom -= originDiff / 2;
            }
        }

        return ret;
    }
}
