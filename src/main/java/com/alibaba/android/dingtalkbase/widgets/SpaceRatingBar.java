/*
 * Lays out a horizontal row of starCount star views and turns touches into a rating from 1 to
 * starCount, or 0 when cleared. Star bounds in screen coordinates are captured on the first window
 * focus gain; after that each MOVE or UP is mapped to a star by raw x and passed to
 * scheduleUpdate, which coalesces updates on a main-looper Handler. updateStars then repaints the
 * stars and calls OnRatingSelectedListener when the rating changes.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.doraemon.utils.Preconditions;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class SpaceRatingBar extends LinearLayout
{
    /**
     * Delay in ms before a touch update is applied; 32 by default.
     */
    private int mergeTime;
    private int starCount;
    private int starHeight;
    private int starSpacing;
    private int starWidth;
    
    private View[] starViews;
    /**
     * Last rating reported to the listener, not a view index; -1 before any report.
     */
    private int selectedIndex;
    private RectF[] starBounds;
    /**
     * Set once on the first focus gain; until then touches go to LinearLayout.
     */
    private boolean boundsReady;
    private Handler handler;
    private OnRatingSelectedListener listener;
    
    public SpaceRatingBar(final Context context) {
        super(context);
        // This constructor reads no attributes and uses the defaults only.
        this.mergeTime = 32;
        this.starCount = 5;
        this.selectedIndex = -1;
        this.starSpacing = ToastUtils5.dipToPixel(context, 16.0f);
        this.starWidth = ToastUtils5.dipToPixel(context, 30.0f);
        this.starHeight = ToastUtils5.dipToPixel(context, 30.0f);
        this.init();
    }
    
    public SpaceRatingBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mergeTime = 32;
        this.starCount = 5;
        this.selectedIndex = -1;
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds14.styleable.SpaceRatingBar, 0, 0);
        this.starCount = typedArray.getInteger(ResourceIds14.styleable.SpaceRatingBar_spacing_rating_bar_num_stars, 5);
        // checkArgument guards the positive count that init then uses to size both arrays.
        Preconditions.checkArgument(this.starCount > 0);
        this.starSpacing = typedArray.getDimensionPixelOffset(ResourceIds14.styleable.SpaceRatingBar_spacing_rating_bar_star_between_star, ToastUtils5.dipToPixel(context, 16.0f));
        this.starWidth = typedArray.getDimensionPixelSize(ResourceIds14.styleable.SpaceRatingBar_spacing_rating_bar_star_width, ToastUtils5.dipToPixel(context, 30.0f));
        this.starHeight = typedArray.getDimensionPixelSize(ResourceIds14.styleable.SpaceRatingBar_spacing_rating_bar_star_height, ToastUtils5.dipToPixel(context, 30.0f));
        typedArray.recycle();
        this.init();
    }
    
    public void setOnRatingChangedListener(final OnRatingSelectedListener listener) {
        this.listener = listener;
    }
    
    public void setMergeTime(final int mergeTime) {
        // Values of 16 or less are ignored and the previous delay is kept.
        if (mergeTime > 16) {
            this.mergeTime = mergeTime;
        }
    }
    
    private void init() {
        this.handler = new Handler(Looper.getMainLooper());
        // Arrays must exist before addStarViews fills starViews; starBounds stays empty until the
        // first focus gain.
        this.starViews = new View[this.starCount];
        this.starBounds = new RectF[this.starCount];
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.addStarViews();
    }
    
    private void addStarViews() {
        final Context context = this.getContext();
        // This params object is shared by all but the last star, which gets its own so it can also
        // carry a right margin; with one star the loop is skipped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.starWidth, this.starHeight);
        layoutParams.leftMargin = this.starSpacing;
        for (int i = 0; i < this.starCount - 1; ++i) {
            final View view = new View(context);
            view.setBackgroundResource(ResourceIds14.drawable.dd_rating_bar_unselected);
            this.addView(view, layoutParams);
            this.starViews[i] = view;
        }
        final View lastView = new View(context);
        lastView.setBackgroundResource(ResourceIds14.drawable.dd_rating_bar_unselected);
        layoutParams = new LinearLayout.LayoutParams(this.starWidth, this.starHeight);
        layoutParams.leftMargin = this.starSpacing;
        layoutParams.rightMargin = this.starSpacing;
        this.addView(lastView, layoutParams);
        this.starViews[this.starCount - 1] = lastView;
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !this.boundsReady) {
            this.boundsReady = true;
            final int[] location = new int[2];
            // Captured once, in screen coordinates so they match getRawX and getRawY in
            // onTouchEvent.
            for (int i = 0; i < this.starCount; ++i) {
                final View view = this.starViews[i];
                view.getLocationOnScreen(location);
                final int top = location[1];
                // Each star's touch area includes the spacing to its right
                this.starBounds[i] = new RectF((float)location[0], (float)top, (float)(location[0] + view.getWidth() + this.starSpacing), (float)(top + view.getHeight()));
            }
        }
    }
    
    @Override
    @SuppressLint({ "ClickableViewAccessibility" })
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = false;
        if (!this.boundsReady) {
            handled = super.onTouchEvent(event);
        }
        else {
            final float rawX = event.getRawX();
            final float rawY = event.getRawY();
            switch (event.getAction()) {
                default: {
                    break;
                }
                // DOWN updates nothing.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE: {
                    this.scheduleUpdate(this.findStarIndex(rawX, rawY), rawX, rawY);
                    break;
                }
            }
            // Once bounds are ready every event is consumed, so the parent handles none of them.
            handled = true;
        }
        return handled;
    }
    
    /**
     * Scans from the last star down and returns the first whose horizontal range holds x; y is not
     * checked. Each range extends starSpacing to the right, so a touch in a gap belongs to the
     * star on its left. Returns -1 left of the first star or past the last range.
     */
    private int findStarIndex(final float x, final float y) {
        int index = -1;
        int i = this.starCount - 1;
        do {
            index = -1;
            if (i >= 0) {
                final RectF rectF = this.starBounds[i];
                if (x >= rectF.left && x < rectF.right) {
                    index = i;
                    break;
                }
            }
            else {
                return index;
            }
            --i;
        } while (i >= 0);
        return index;
    }
    
    private void updateStars(final int index, final float x, final float y) {
        if (index == -1) {
            // Touch left of the first star on the same row clears the rating
            final RectF rectF = this.starBounds[0];
            if (y >= rectF.top && y < rectF.bottom && x < rectF.left) {
                for (final View view : this.starViews) {
                    view.setBackgroundResource(ResourceIds14.drawable.dd_rating_bar_unselected);
                }
                // Clearing reports 0 only when a positive rating was reported before.
                if (this.selectedIndex > 0 && this.listener != null) {
                    this.selectedIndex = 0;
                    this.listener.onRatingSelected(0);
                }
            }
        }
        else {
            int i;
            // After the loop i is index + 1, the 1-based rating; touching the third star (index 2)
            // selects stars 0 to 2 and reports 3.
            for (i = 0; i <= index; ++i) {
                this.starViews[i].setBackgroundResource(ResourceIds14.drawable.dd_rating_bar_selected);
            }
            // selectedIndex only changes when a listener is set, so an unchanged rating is not
            // reported again.
            if (i != this.selectedIndex && this.listener != null) {
                final OnRatingSelectedListener listener = this.listener;
                this.selectedIndex = i;
                listener.onRatingSelected(i);
            }
            for (int j = index + 1; j < this.starCount; ++j) {
                this.starViews[j].setBackgroundResource(ResourceIds14.drawable.dd_rating_bar_unselected);
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending updates so updateStars does not run after detach.
        this.handler.removeCallbacksAndMessages(null);
    }
    
    // Coalesces rapid touch events so only the latest one within mergeTime is applied
    private void scheduleUpdate(final int index, final float x, final float y) {
        // Removes every earlier pending update on this handler, so only the newest values are applied.
        this.handler.removeCallbacksAndMessages(null);
        // Runs on the main looper after mergeTime ms with the index, x and y of this event.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SpaceRatingBar.this.updateStars(index, x, y);
            }
        }, this.mergeTime);
    }
    
    public interface OnRatingSelectedListener
    {
        void onRatingSelected(final int rating);
    }
}
