/*
 * Turns a decoded bitmap into a square with rounded corners by overriding processBitmap. It
 * center-crops the source to its shorter side, paints a rounded rectangle with a corner radius of
 * a quarter of that side into a new ARGB_8888 bitmap, then draws the crop with SRC_IN so only
 * pixels inside that shape are kept. Returning a new bitmap lets BitmapDecoder recycle the source.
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

public class CircleBitmapProcessor extends BitmapDecoder{
    private static float cornerRadius = 32;
    private static Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    @Override
    public Bitmap processBitmap(Bitmap src_avatar) {
        if(src_avatar == null){
            return null;
        }

        int imgWidth = src_avatar.getWidth();
        int imgHeight = src_avatar.getHeight();

        int squareImagePartWidth=0;
        Rect rectSrc;
        if(imgWidth>imgHeight){
            ///横图风格
            squareImagePartWidth=imgHeight;
            // Centers the crop horizontally, e.g. 400x300 gives a 300 side, left 50 and source
            // rect (50,0)-(350,300), with a corner radius of 75.
            int imgLeft = (imgWidth-squareImagePartWidth)>>1;
            rectSrc=new Rect(imgLeft, 0, imgLeft+squareImagePartWidth, squareImagePartWidth);
        }else{
            ///竖图风格
            squareImagePartWidth=imgWidth;
            int imgTop=(imgHeight-squareImagePartWidth)>>1;
            rectSrc=new Rect(0, imgTop, squareImagePartWidth, imgTop+squareImagePartWidth);
        }
        // A zero-sized source yields null, which BitmapDecoder treats as a failed process, keeping
        // the unprocessed bitmap.
        if(squareImagePartWidth <=0 || imgWidth <=0 || imgHeight <=0){
            return null;
        }

        Bitmap croppedSquareBitmap = BitmapsFactory.createBitmap(squareImagePartWidth, squareImagePartWidth, Bitmap.Config.ARGB_8888);
        if(croppedSquareBitmap == null){
            // If allocation fails the uncropped source is returned, and BitmapDecoder does not
            // recycle it.
            return src_avatar;
        }
        Canvas canvas = new Canvas(croppedSquareBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF rectDst = new RectF(0, 0, squareImagePartWidth, squareImagePartWidth);
        canvas.drawRoundRect(rectDst, squareImagePartWidth>>2, squareImagePartWidth>>2, paint);
        // SRC_IN is set only after the shape is drawn, so the bitmap shows only where the rounded
        // rectangle already painted pixels.
        paint.setXfermode(srcInXfermode);
        canvas.drawBitmap(src_avatar, rectSrc, rectDst, paint);
        return croppedSquareBitmap;
    }
}
