/*
 * Owns the single ARGB_8888 bitmap for a long screenshot. The bitmap is filled with the background
 * colour and watermark once. Segments are then drawn one below another at a running vertical
 * offset, and each segment bitmap is recycled after it is drawn. detachBitmap ends drawing by
 * dropping the canvas while still returning the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScreenshotCanvas {
    private int backgroundColor;
    private Drawable watermark;
    private int width;
    private int height;

    private Canvas canvas;
    private Bitmap bitmap;
    private Paint paint;



    /**
     * The y position where the next segment will be drawn; it grows by each drawn segment's
     * height.
     */
    private int offsetY = 0;


    /**
     * 长截屏视图构造函数
     *
     * @param width 截屏位图宽度
     * @param height 截屏位图高度
     * @param drawable 截屏位图水印层图片
     * @param color 背景色
     */
    public ScreenshotCanvas(int width, int height, Drawable drawable, int color) {
        backgroundColor = color;
        this.width = width;
        this.height = height;
        watermark = drawable;
        allocateBitmap();
    }


    /**
     * If allocation runs out of memory, bitmap and canvas stay null, drawSegment returns null, and
     * detachBitmap returns null.
     */
    private void allocateBitmap() {
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            // bitmap stays null, nothing is drawn
        }
        if (bitmap != null) {
            canvas = new Canvas(bitmap);
            paint = new Paint();
            // A transparent background is skipped because the new bitmap starts fully transparent.
            if (backgroundColor != Color.TRANSPARENT) {
                canvas.drawColor(backgroundColor);
            }
            if (watermark != null) {
                // The watermark is stretched over the whole bitmap and drawn beneath all segments.
                watermark.setBounds(0, 0, width, height);
                watermark.draw(canvas);
            }
        }
    }

    /**
     * 将图片按顺序从上到下绘制到画布上
     * @param section 要绘制的图片
     * @return 绘制到画布上的图片位图范围
     */
    public Rect drawSegment(Bitmap section) {

        Rect viewBounds = null;
        if (canvas != null) {
            // Only the start position is checked, so a segment may run past the bottom and be
            // clipped. With height 1000 and 400 px segments, the third is drawn at 800 with bounds
            // (0, 800, width, 1200). A fourth would start at 1200 and be skipped.
            if (offsetY <= height
                    && section != null && !section.isRecycled()) {
                int top = offsetY;
                int segmentHeight = section.getHeight();
                canvas.drawBitmap(section, 0, top, paint);

                offsetY += segmentHeight;
                // The bounds always span the full canvas width, whatever the segment's own width.
                viewBounds = new Rect(0, top, width, offsetY);
                // 绘制完成后立即回收该片段位图
                section.recycle();
            }
        }
        return viewBounds;
    }

    /**
     * 获取画布生成的位图
     * @return 位图
     */
    public Bitmap detachBitmap() {
        // With canvas null, later drawSegment calls return null; the bitmap itself stays
        // referenced here.
        canvas = null;
        return bitmap;
    }






}
