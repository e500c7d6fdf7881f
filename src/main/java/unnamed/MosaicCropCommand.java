/*
 * Renders the cropped and rotated image through offscreen canvases. draw clears cropCanvas, paints
 * foreBitmap into it rotated by angle, then copies the cropIntRect region of cropBitmap to the
 * target canvas. onAction does the same from behindBitmap through mosaicCanvas and copies from
 * mosaicBitmap. setParams must run before draw or onAction, since it supplies the source,
 * destination, rotated and unrotated rectangles. onTap hands this command to a crop handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.mobileim.kit.photodeal.ActionImageView;

public class MosaicCropCommand implements DrawCommand
{
    /**
     * Static and shared by every instance, so its transfer mode is switched by whichever instance
     * draws. The static block sets it to fill-and-stroke and transparent.
     */
    private static Paint paint = new Paint();
    private Bitmap cropBitmap;
    private Bitmap mosaicBitmap;
    private Bitmap foreBitmap;
    private Bitmap behindBitmap;
    /**
     * Rotation in degrees. Whether it is an even or odd multiple of 90 picks unrotatedRect or
     * rotatedRect as the output rectangle.
     */
    public float angle;
    /**
     * The constructor's rectangle rounded to whole pixels; it is the source region of every copy
     * out of cropBitmap or mosaicBitmap.
     */
    public Rect cropIntRect;
    public RectF cropRect;
    public RectF rotatedRect;
    public RectF unrotatedRect;
    /**
     * Pivot for every rotation, forward by angle onto the offscreen canvases and back by -angle
     * onto the target.
     */
    float centerX;
    float centerY;
    private Canvas cropCanvas;
    private Canvas mosaicCanvas;
    static
    {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);
    }
    
    public MosaicCropCommand(float centerX, float centerY, RectF unrotatedRect,
            Bitmap cropBitmap, Bitmap foreBitmap, Canvas cropCanvas, Bitmap mosaicBitmap, Bitmap behindBitmap, Canvas mosaicCanvas, float angle)
    {

        this.angle = angle;
        this.centerX = centerX;
        this.centerY = centerY;
        this.cropBitmap = cropBitmap;
        this.foreBitmap = foreBitmap;
        this.cropCanvas = cropCanvas;
        this.mosaicBitmap = mosaicBitmap;
        this.behindBitmap = behindBitmap;
        this.mosaicCanvas = mosaicCanvas;
        // The passed rectangle is copied, so later changes to the caller's object do not move the
        // crop. The unrotatedRect field itself stays null until setParams. Rounding: a left of
        // 10.4 gives 10 and a right of 99.5 gives 100.
        cropRect = new RectF(unrotatedRect);
        cropIntRect = new Rect(Math.round(unrotatedRect.left),
                Math.round(unrotatedRect.top),
                Math.round(unrotatedRect.right),
                Math.round(unrotatedRect.bottom));
    }
    
    private float zoom = 0;
    
    
    

    /**
     * 裁剪图片绘制
     */
    @Override
    public void draw(Canvas canvas)
    {

        // Wipes cropCanvas completely so nothing from an earlier draw remains, then switches to
        // source mode so later pixels replace rather than blend.
        paint.setXfermode(PorterDuffModes.clearMode);
        cropCanvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        cropCanvas.save();
        // save and restore keep this rotation from carrying over to later drawing on cropCanvas.
        cropCanvas.rotate(angle, centerX, centerY);
        cropCanvas.drawBitmap(foreBitmap, sourceRect, destRect, null);
        cropCanvas.restore();
        drawCropBitmap(canvas);
    }

    private void drawCropBitmap(Canvas canvas){
    	paint.setXfermode(PorterDuffModes.clearMode);
        canvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        // angle / 90 is a float division: 0 and 180 give 0 and 2 (even) and draw straight into
        // unrotatedRect; 90 and 270 give 1 and 3 and take the else branch. Any non-multiple, for
        // example 45 giving 0.5, also takes the else branch.
        if ((angle / 90) % 2 == 0)
        {
            canvas.drawBitmap(cropBitmap, cropIntRect, unrotatedRect, null);
        }
        else
        {
            canvas.save();
            // Counter-rotates by -angle about the same pivot before drawing into rotatedRect, then
            // restores the canvas matrix.
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawBitmap(cropBitmap, cropIntRect, rotatedRect, null);
            canvas.restore();
        }
        
    }

    /**
     * 直接绘制裁切后的图片大图
     * @param canvas
     */
    public void drawCropBitmapTo(Canvas canvas)
    {
        // Same output step as drawCropBitmap, but foreBitmap is not re-rendered first, so it shows
        // whatever cropBitmap holds now.
        paint.setXfermode(PorterDuffModes.clearMode);
        canvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        if ((angle / 90) % 2 == 0)
        {
            canvas.drawBitmap(cropBitmap, cropIntRect, unrotatedRect, null);
        }
        else
        {
            canvas.save();
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawBitmap(cropBitmap, cropIntRect, rotatedRect, null);
            canvas.restore();
        }
    }
    
    /**
     * All three are null until setParams runs; draw and onAction pass sourceRect and destRect
     * straight to drawBitmap.
     */
    private RectF maskRect;
    private Rect sourceRect;
    private RectF destRect;

    @Override
    public void setParams(Object... params)
    {
        // 调整参数
        zoom = (float) params[0];

        // Expected order: 0 zoom (Float), 1 mask RectF, 2 rotated RectF, 3 source Rect, 4
        // destination RectF, 5 unrotated RectF. A value of the wrong type throws
        // ClassCastException.
        maskRect = (RectF) params[1];
        rotatedRect = (RectF) params[2];
        unrotatedRect = (RectF) params[5];
        sourceRect = (Rect) params[3];
        destRect = (RectF) params[4];
    }

    /**
     * 马赛克绘制
     */
    @Override
    public void onAction(Object... params)
    {
        // params[0] must be the target Canvas. mosaicCanvas is cleared and refilled from
        // behindBitmap with the same rotation and rectangles that draw uses.
        Canvas canvas = (Canvas) params[0];

        paint.setXfermode(PorterDuffModes.clearMode);
        mosaicCanvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        mosaicCanvas.save();
        mosaicCanvas.rotate(angle, centerX, centerY);
        mosaicCanvas.drawBitmap(behindBitmap, sourceRect, destRect,null);
        mosaicCanvas.restore();
        drawMosaicBitmap(canvas);
    
    }
    
    private void drawMosaicBitmap(Canvas canvas)
    {
        paint.setXfermode(PorterDuffModes.clearMode);
        canvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        if ((angle / 90) % 2 == 0)
        {
            canvas.drawBitmap(mosaicBitmap, cropIntRect, unrotatedRect, null);
        }
        else
        {
            canvas.save();
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawBitmap(mosaicBitmap, cropIntRect, rotatedRect, null);
            canvas.restore();
        }

    }
    
    public void drawMosaic(Canvas canvas)
    {
        // Copies the current mosaicBitmap without re-rendering behindBitmap, using the same angle
        // branch as drawMosaicBitmap.
        paint.setXfermode(PorterDuffModes.clearMode);
        canvas.drawPaint(paint);
        paint.setXfermode(PorterDuffModes.srcMode);
        if ((angle / 90) % 2 == 0)
        {
            canvas.drawBitmap(mosaicBitmap, cropIntRect, unrotatedRect, null);
        }
        else
        {
            canvas.save();
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawBitmap(mosaicBitmap, cropIntRect, rotatedRect, null);
            canvas.restore();
        }

    }

    /**
     * params[0] must be an ActionImageView.CropCommandHandler; it receives this command.
     */
    @Override
    public void onTap(Object... params)
    {
        ((ActionImageView.CropCommandHandler)params[0]).handleCropCommand(this);
    }

}
