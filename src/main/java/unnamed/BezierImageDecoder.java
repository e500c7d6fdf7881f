/*
 * Gives a decoded bitmap a rounded-square shape built from Bezier curves. The centered square of
 * the source is masked by a closed four-curve path, and the same path is then stroked as a
 * one-pixel outline in a theme color. Paths are cached by side length, because the shape depends
 * only on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.LruCache;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

/**
 * 贝塞尔曲线画图。
 */
public class BezierImageDecoder extends BitmapDecoder {
    private static Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Keyed by side length alone. Radius is always half the side here, so the key fully determines
     * the path.
     */
    private LruCache<Integer, Path> pathCache = new LruCache<>(5);
    private int strokeColor;

    public BezierImageDecoder() {
        strokeColor = AppContext2.getColor2(ResIds.color.ui_common_level6_base_color);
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
        Bitmap dstBitmap = null;
        int sqare_len = 0;
        float radio = 0;
        Rect fromRect = null;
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
        dstBitmap = BitmapsFactory.createBitmap(sqare_len, sqare_len, Bitmap.Config.ARGB_8888);
        if (dstBitmap != null) {
            Canvas canvas = new Canvas(dstBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The filled path is the mask that the SRC_IN paint below clips the image to.
            drawBezierBorder(paint, canvas, sqare_len, (int) radio);
            paint.setXfermode(xfermode);
            RectF toRect = new RectF(0, 0, sqare_len, sqare_len);
            canvas.drawBitmap(srcAvatar, fromRect, toRect, paint);

            // The xfermode is cleared so the outline is painted over the image rather than
            // clipped. The style and color are set only for this second pass.
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(1);
            drawBezierBorder(paint, canvas, sqare_len, (int) radio);
        } else {
            return srcAvatar;
        }
        srcAvatar = dstBitmap;
        return srcAvatar;
    }

    private void drawBezierBorder(Paint paint, Canvas canvas, int peaWidth, int radio) {
        Path path = getBezierPath(peaWidth, radio);
        canvas.drawPath(path, paint);
    }

    /**
     * Closes a path through the four edge midpoints, using one cubic per corner. Each curve's
     * control points lie on the two edges meeting there: radius/2 from the corner on one edge and
     * radius/10 from it on the other. For example, side 100 and radius 50 give C1 25 and C2 5, so
     * the first curve runs from (0,50) via (0,25) and (5,0) to (50,0).
     */
    private Path getBezierPath(int peaWidth, int radio) {
        Path path = pathCache.get(peaWidth);
        if (path == null) {
            int C1 = (int) (radio / 2.0f);
            int C2 = (int) (radio / 10.0f);

            Point P1 = new Point(); // 起点(原点P1)
            P1.set(0, radio);
            Point CP1 = new Point(); // 控制点1
            CP1.set(0, C1);
            Point CP2 = new Point(); // 控制点2
            CP2.set(C2, 0);
            Point P2 = new Point(); // 终点1（也是下个曲线的起始点）
            P2.set(radio, 0);

            Point CP3 = new Point(); // 控制点1
            CP3.set(peaWidth - C2, 0);
            Point CP4 = new Point();
            CP4.set(peaWidth, C1);
            Point P3 = new Point();
            P3.set(peaWidth, radio);

            Point CP5 = new Point();
            CP5.set(peaWidth, peaWidth - C1);
            Point CP6 = new Point();
            CP6.set(peaWidth - C2, peaWidth);
            Point P4 = new Point();
            P4.set(peaWidth - radio, peaWidth);

            Point CP7 = new Point();
            CP7.set(C2, peaWidth);
            Point CP8 = new Point();
            CP8.set(0, peaWidth - C1);

            path = new Path();
            path.moveTo(P1.x, P1.y);
            path.cubicTo(CP1.x, CP1.y, CP2.x, CP2.y, P2.x, P2.y);

            path.cubicTo(CP3.x, CP3.y, CP4.x, CP4.y, P3.x, P3.y);
            path.cubicTo(CP5.x, CP5.y, CP6.x, CP6.y, P4.x, P4.y);
            path.cubicTo(CP7.x, CP7.y, CP8.x, CP8.y, P1.x, P1.y);
            pathCache.put(peaWidth, path);
        }
        return path;
    }
}
