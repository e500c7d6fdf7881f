/*
 * Tiles a wave bitmap across the view's width, centred vertically. It can also tint the band from
 * mXformodeLeft to mXformodeRight with a color, limited to the wave's pixels. For the tint, the
 * tiles are drawn into an offscreen layer, and a rectangle is then drawn with SRC_IN so only the
 * drawn wave pixels take the color. The drawing size comes from onSizeChanged. The bitmap is
 * decoded in init, recycled on detach and decoded again on attach.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.taopai.business.R;

public class MusicDrawView extends View {

    private Bitmap bmp;
    private Rect src, dst;
    Paint mPaint;
    /**
     * The bitmap's size is captured once in init. The decode on attach loads the same resource, so
     * these values still match it.
     */
    private int WIDTH;
    private int HEIGHT;
    int saveCount;

    /**
     * The initializer's true is overwritten in initAttr by the attribute, which defaults to false.
     */
    boolean mShowXfermode = true;
    int mXformodeColor;
    float mXformodeLeft;
    float mXformodeRight;


    private int mTotalWidth;
    private int mTotalHeight;

    public MusicDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    public MusicDrawView(Context context) {
        this(context, null);
    }

    public MusicDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MusicDrawView);
        mXformodeColor = mTypedArray.getColor(R.styleable.MusicDrawView_xformodeColor, Color.WHITE);
        mShowXfermode = mTypedArray.getBoolean(R.styleable.MusicDrawView_showXformode, false);

        mTypedArray.recycle();

    }

    public void setmShowXfermode(boolean mShowXfermode) {
        this.mShowXfermode = mShowXfermode;
    }

    public void setmXformodeColor(int mXformodeColor) {
        this.mXformodeColor = mXformodeColor;
    }

    /**
     * These two setters call postInvalidate, so they may be called off the UI thread. The
     * show-flag and color setters do not redraw, and their values take effect at the next draw.
     */
    public void setXformodeLeft(float mXformodeLeft) {
        this.mXformodeLeft = mXformodeLeft;
        postInvalidate();
    }

    public void setXformodeRight(float mXformodeRight) {
        this.mXformodeRight = mXformodeRight;
        postInvalidate();
    }

    private void init() {
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tp_music_wave);
        WIDTH = bmp.getWidth();
        HEIGHT = bmp.getHeight();
        src = new Rect();
        dst = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        setLayerType(LAYER_TYPE_HARDWARE, null);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // num is the tile count: width divided by bitmap width, rounded to one decimal, then
        // truncated. Example: 1000/300 = 3.33, which rounds to 3.3, so num is 3 with 100 px left
        // over. With 1000/334 = 2.994, rounding gives 3.0, so num is 3 and the last tile runs 2 px
        // past the edge.
        double size = Math.round((double) mTotalWidth / (double) WIDTH * 10) / 10.00;
        int num = (int) size;
        // Negative when the view is shorter than the bitmap, which draws the tiles starting above
        // the top.
        int topPadding = (mTotalHeight - HEIGHT) / 2;

        if (mShowXfermode) {
            // The offscreen layer makes SRC_IN composite only against the wave pixels drawn inside
            // it, not against the view's background.
            saveCount = canvas.saveLayer(0, 0, mTotalWidth, mTotalHeight, null,
                    Canvas.ALL_SAVE_FLAG);
            // The 1.3 vertical scale applies to everything drawn until restoreToCount, both the
            // tiles and the tint rectangle.
            canvas.scale(1, 1.3f);
            mPaint.setAlpha(175);

        }
        for (int i = 0; i < num; i++) {
            canvas.drawBitmap(bmp, WIDTH * i, topPadding, mPaint);
        }


//        长度不够一张图
        if (mTotalWidth - WIDTH * num > 0) {
            // Draws the left part of the bitmap into the leftover width. Example: width 1000 and
            // WIDTH 300 give src 0..100 drawn to dst 900..1000. When the overshoot case leaves a
            // negative remainder, this branch is skipped.
            src.left = 0;
            src.top = 0;
            src.right = src.left + mTotalWidth - WIDTH * num;
            src.bottom = src.top + HEIGHT;

            dst.left = WIDTH * num;
            dst.top = topPadding;
            dst.right = dst.left + (mTotalWidth - WIDTH * num);
            dst.bottom = dst.top + HEIGHT;

            canvas.drawBitmap(bmp, src, dst, mPaint);

        }

        if (mShowXfermode) {
            // SRC_IN keeps the layer's existing alpha and replaces the color inside the band. The
            // xfermode is cleared before the layer is restored, so the next frame's tiles are
            // drawn normally.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mPaint.setColor(mXformodeColor);
            canvas.drawRect(mXformodeLeft, 0, mXformodeRight, mTotalHeight, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw depends on these values. Before the first size change they are 0, so num is 0 and
        // no tiles are drawn.
        mTotalHeight = h;
        mTotalWidth = w;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == bmp) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tp_music_wave);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled on detach and decoded again in onAttachedToWindow, so a
        // reattached view can draw again.
        if (null != bmp) {
            bmp.recycle();
            bmp = null;
        }
    }
}
