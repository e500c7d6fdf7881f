/*
 * Models one falling bitmap in a rain animation. create picks a random start column just above the
 * top edge, a near-vertical angle and a speed, and draw moves and paints the drop only once the
 * frame counter passes the drop's start offset. isBelow lets the caller see when the drop has left
 * the area, and reset puts it back at its start point so drops can be reused.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class BitmapRainDrop {
    private Bitmap bitmap;
    private Point position;
    private float speed;
    private float angle;
    private int startY;
    private int startX;
    private RandomGenerator random;
    private Paint paint;
    private long startOffset;

    public static BitmapRainDrop create(int rainWidth, int rainHeight, Paint paint, Bitmap bitmap, long startFrameOffSet) {
        BitmapRainDrop raindrop = new BitmapRainDrop();
        raindrop.init(rainWidth, rainHeight, paint, bitmap, startFrameOffSet);
        return raindrop;
    }

    BitmapRainDrop() {
    }

    private void advance() {
        final double xFactor = Math.cos(angle);
        final double yFactor = Math.sin(angle);

        // Horizontal step is tripled to exaggerate drift; with speed 10 and an angle 0.05 rad off
        // vertical, cos is about 0.05, so x moves about 1.5 px while y moves about 10 px.
        position.x += speed * xFactor * 3;
        position.y += speed * yFactor;

        // Small random wobble of the angle on every frame, so each drop's path bends slightly over
        // time.
        angle += random.nextFloatInRange(-25, 25) / 10000.0f;

        position.set((int) position.x, (int) position.y);
    }

    public void init(int rainWidth, int rainHeight, Paint paint, Bitmap bitmap, long startFrameOffSet) {
        RandomGenerator random = new RandomGenerator();

        int startX = random.nextInt(rainWidth);
        int startY = 0;
        if (bitmap != null) {
            // Starting one bitmap height above the top edge lets the drop slide into view instead
            // of appearing fully drawn.
            startY = -bitmap.getHeight();
        }
        Point position = new Point(startX, startY);
        // Base angle is π/2, straight down on a canvas whose y grows downward, shifted by -0.05
        // rad plus a random fraction of 0.1 rad.
        float angle = random.nextFloat(25.0f) / 25.0f * 0.1f + 1.5707964f - 0.05f;
        float speed = random.nextFloatInRange(7, 15);

        this.random = random;
        this.position = position;
        this.angle = angle;
        this.speed = speed;
        this.bitmap = bitmap;
        this.paint = paint;
        this.startOffset = startFrameOffSet;
        this.startX = startX;
        this.startY = startY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Re-anchors only a drop still at y = 0, which is the start point of a drop created
        // without a bitmap.
        if (this.bitmap != null && position.y == 0) {
            this.startY = -bitmap.getHeight();
            position.y = this.startY;
        }
    }

    public void reset() {
        position.x = this.startX;
        position.y = this.startY;
    }

    public void draw(Canvas canvas, long frameOffset) {
        // Strictly greater, so a drop with start offset N first moves and draws on frame N + 1.
        if (frameOffset > this.startOffset) {
            advance();

            if (isBitmapValid()) {
                canvas.drawBitmap(bitmap, position.x, position.y, paint);
            }
        }
    }

    /**
     * A maxHeight of zero or less never reports the drop as below, so an unmeasured area does not
     * trigger a reset.
     */
    public boolean isBelow(int maxHeight, long frameOffset) {
        return maxHeight > 0 && position.y >= maxHeight;
    }

    public boolean isBitmapValid() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
