/*
 * Turns a decoded bitmap into a round avatar. The centered square of the source is cropped and
 * drawn through a filled circle into a new square ARGB bitmap. The circle acts as a mask, so
 * everything outside it stays transparent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

public class AvatarImageDecoder extends BitmapDecoder {
    /**
     * SRC_IN keeps the drawn pixels only where the destination already has alpha, so the bitmap
     * drawn after the circle shows only inside it. The field is static, so all instances share it.
     */
    private static Xfermode avatarXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public AvatarImageDecoder() {

    }

    @Override
    public Bitmap processBitmap(Bitmap srcAvatar) {
        if (srcAvatar == null) {
            return null;
        }
        int width = srcAvatar.getWidth();
        int height = srcAvatar.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        int sqare_len = 0;
        float radio = 0;
        Rect fromRect = null;
        // The shorter side sets the square and the longer side is trimmed equally at both ends.
        // For example, 400x300 gives a 300 square with radius 150 and leftOffset 50, so the crop
        // spans x 50 to 350.
        if (width > height) {
            sqare_len = height;
            radio = sqare_len >> 1;
            int leftOffset = (width - sqare_len) >> 1;
            fromRect = new Rect(leftOffset, 0, leftOffset + sqare_len, sqare_len);
        } else {
            sqare_len = width;
            radio = sqare_len >> 1;
            int topOffset = (height - sqare_len) >> 1;
            fromRect = new Rect(0, topOffset, sqare_len, topOffset + sqare_len);
        }
        Bitmap dstBitmap = BitmapsFactory.createBitmap(sqare_len, sqare_len, Bitmap.Config.ARGB_8888);
        if (dstBitmap != null) {
            Canvas canvas = new Canvas(dstBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The circle must be drawn before the xfermode is set, because it is the mask that
            // SRC_IN clips to.
            canvas.drawCircle(radio, radio, radio, paint);
            paint.setXfermode(avatarXfermode);
            RectF toRect = new RectF(0, 0, sqare_len, sqare_len);
            canvas.drawBitmap(srcAvatar, fromRect, toRect, paint);
        } else {
            // When no destination bitmap can be made, the source is returned uncropped and
            // unmasked.
            return srcAvatar;
        }
        srcAvatar = dstBitmap;
        return srcAvatar;
    }
}
