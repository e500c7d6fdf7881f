/*
 * Draws a frame-by-frame falling animation of 20 drops, each given a random bitmap from a list
 * that the converter produces from media ids. setFallImages stores the id list as the current
 * request tag, starts conversion and restarts the animation; the converter's callback swaps in the
 * new bitmaps only if its tag still matches the latest request. Each onDraw advances a counter by
 * 5, draws every drop and schedules the next frame until all drops are below the view, telling the
 * listener on start and end.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.doraemon.DoraemonSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ArtifactLocator;
import unnamed.BitmapRainDrop;

public class FallingView extends View {

    public interface AnimationStatusListener {
        void onAnimationStart();
        void onAnimationEnd();
    }

    /**
     * The animation clock passed to each drop: it advances by 5 per drawn frame instead of
     * following wall time, and resets to 0 on each start.
     */
    private long elapsedTime;

    private boolean animating;

    private BitmapRainDrop[] flakes;

    /**
     * Becomes true on the first onSizeChanged with a real change; later resizes do not lay the
     * drops out again.
     */
    private boolean sized;

    private Paint paint;

    private Random random;

    /**
     * Each run only invalidates, so every frame is driven by onDraw rescheduling this runnable.
     */
    private Runnable frameRunnable;

    private AnimationStatusListener listener;

    private BitmapConverter converter;

    private Object imageSource;

    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public FallingView(Context context) {
        super(context);
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        initFlakes();
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        initFlakes();
    }

    public FallingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        initFlakes();
    }

    private void initFlakes() {
        random = new Random();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Drops start with zero size and no bitmap; layoutFlakes gives them real dimensions and
        // startAnimation gives them bitmaps. Each one gets a random int in 0..999.
        flakes = new BitmapRainDrop[20];
        for (int i = 0; i < flakes.length; i++) {
            flakes[i] = BitmapRainDrop.create(0, 0, paint, null, random.nextInt(1000));
        }
    }

    public void setBitmapConverter(BitmapConverter converter) {
        this.converter = converter;
    }

    protected void layoutFlakes(int w, int h) {
        for (int i = 0; i < flakes.length; i++) {
            Bitmap bitmap = null;
            if(bitmaps != null && !bitmaps.isEmpty()) {
                 bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
            }
            flakes[i].init(w, h, paint, bitmap, random.nextInt(1000));
        }
    }

    public void startAnimation() {
        // Cancels any queued frame and clears animating so the start listener can fire again once
        // a drop with a valid bitmap is drawn.
        removeCallbacks(frameRunnable);
        elapsedTime = 0l;
        animating = false;
        for (int i = 0; i < flakes.length; i++) {
            if(bitmaps != null && !bitmaps.isEmpty()) {
                flakes[i].setBitmap(bitmaps.get(random.nextInt(bitmaps.size())));
            } else {
                flakes[i].setBitmap(null);
            }
            flakes[i].reset();
        }
        post(frameRunnable);
    }

    // set images
    public void setFallImages(List<String> fallImageList) {
        // The caller's list object becomes the request tag; a later call replaces it, so the
        // identity check in the callback ignores conversions still running for the old list.
        imageSource = fallImageList;
        if (fallImageList != null && !fallImageList.isEmpty()) {
            final List<String> resArray = new ArrayList<String>(fallImageList);
            loadImages(resArray);
        } else {
            // Recycled and cleared before startAnimation so that every drop then gets a null
            // bitmap.
            recycleBitmaps();
            bitmaps.clear();
        }
        // Restarts at once with the bitmaps already held; a successful conversion restarts it
        // again.
        startAnimation();
    }

    private void recycleBitmaps() {
        if (!bitmaps.isEmpty() && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            for(Bitmap b : bitmaps) {
                if(b != null) {
                    b.recycle();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    private void loadImages(List<String> mediaIdList) {
        if (converter != null) {
            BitmapConverter.ConvertCallback callback = new BitmapConverter.ConvertCallback() {
                @Override
                public void onConverted(List<Bitmap> bitmaps, Object tag) {
                    // Identity comparison, not equals: only the list passed to the latest
                    // setFallImages is accepted.
                    if (tag == imageSource) {
                        if (bitmaps != null) {
                            FallingView.this.bitmaps = bitmaps;
                        } else {
                            FallingView.this.bitmaps.clear();
                        }
                        FallingView.this.startAnimation();
                    }
                }

                @Override
                public void onEmpty(Object tag) {

                }
            };
            if (getContext() != null && getContext() instanceof Activity) {
                callback = ArtifactLocator.newCallback(callback, BitmapConverter.ConvertCallback.class,
                        (Activity) getContext());
            }
            converter.convertMediaIds(mediaIdList, imageSource, callback);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((w != oldw || h != oldh) && !sized) {
            sized = true;
            layoutFlakes(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        elapsedTime += 5;
        // Removed first so a draw triggered from elsewhere does not leave two frame callbacks
        // queued.
        removeCallbacks(frameRunnable);
        boolean loseFlake = true;
        boolean valid = false;
        for (BitmapRainDrop snowFlake : flakes) {
            snowFlake.draw(canvas, elapsedTime);
            // loseFlake stays true only while every drop so far is below the height, so one
            // visible drop keeps the animation running; for example, 19 drops below and 1 above
            // gives false.
            if (loseFlake && snowFlake.isBelow(getHeight(), elapsedTime)) {
                loseFlake = true;
            } else {
                loseFlake = false;
            }
            valid |= snowFlake.isBitmapValid();
        }
        if (loseFlake) {
            if (animating) {
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        } else {
            // Start is reported only when at least one drop holds a valid bitmap, so a run with no
            // images never fires onAnimationStart; the 5 ms delay sets the frame pacing.
            if (!animating && valid) {
                animating = true;
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
            postDelayed(frameRunnable, 5);
        }
    }

    public void setOnAnimationStatusChangedListener(AnimationStatusListener listener) {
        this.listener = listener;
    }

}
