/*
 * Cycles through its children like a ViewFlipper but waits getNextInterval() milliseconds after
 * each flip, so subclasses choose a delay per step. Flipping runs only while the window is
 * visible, started is true and the screen is on. Attach, detach, window visibility changes and
 * screen broadcasts update these flags and call updateFlipping, which starts or cancels a
 * self-rescheduling runnable only when the combined state changes. The broadcast receiver is
 * registered on attach and unregistered on detach, so those two callbacks must stay paired.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

/**
 * 类似ViewFlipper，每次切换后的停留时间由getNextInterval()决定，可让不同的View显示不同的时间
 */
public abstract class DiffIntervalViewFlipper extends ViewAnimator {

    private int flipInterval = 3000;
    /**
     * Tracks whether flipRunnable is currently scheduled; updateFlipping acts only when this
     * differs from the desired state.
     */
    private boolean flipping = false;

    private boolean started = true;
    private boolean windowVisible = false;
    private boolean screenOn = true;

    public DiffIntervalViewFlipper(Context context) {
        super(context);
    }

    public DiffIntervalViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Filter for user-presence broadcasts
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Unregistered in onDetachedFromWindow.
        getContext().registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().unregisterReceiver(screenReceiver);

        // Leaving the window always stops flipping.
        windowVisible = false;
        updateFlippingNow();
    }

    /**
     * 这里加了一个广播监听，用于监听锁屏切换时的状态切换，由此控制是否显示此View
     * 比如从锁屏切换回来，那么就显示此View
     * 比如进入锁屏，那么就要停掉此View的显示计时器
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                updateFlippingNow();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
                // USER_PRESENT arrives after unlock, so flipping resumes only then, without
                // animating the current child.
                updateFlipping(false);
            }
        }
    };

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Any state other than VISIBLE counts as hidden.
        windowVisible = (visibility == View.VISIBLE);
        updateFlipping(false);
    }

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself with the next delay, forming the flip loop; the check ends the loop
            // once flipping is off.
            if (flipping) {
                showNext();
                postDelayed(flipRunnable, getNextInterval());
            }
        }
    };

    /**
     * Stores the flip interval; the delay between flips comes from {@link #getNextInterval()}.
     */
    public void setFlipInterval(int milliseconds) {
        flipInterval = milliseconds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports itself as a ViewFlipper to accessibility services.
        return ViewFlipper.class.getName();
    }

    /**
     * Starts or stops flipping based on {@link #windowVisible}, {@link #started}
     * and {@link #screenOn}, animating the current child right away.
     */
    private void updateFlippingNow() {
        updateFlipping(true);
    }

    private void updateFlipping(boolean flippingNow) {
        // Example: window visible and started, screen turns off: shouldFlip becomes false, so the
        // callback is removed and flipping is set to false. The flippingNow flag only matters on
        // the start path.
        final boolean shouldFlip = windowVisible && started && screenOn;
        if (shouldFlip != flipping) {
            if (shouldFlip) {
                // On start, the current child is shown again, animated if flippingNow, before the
                // first delayed flip is scheduled.
                showChild(getDisplayedChild(), flippingNow);
                postDelayed(flipRunnable, getNextInterval());
            } else {
                removeCallbacks(flipRunnable);
            }
            flipping = shouldFlip;
        }
    }

    /**
     * Makes only childIndex visible. Out-animations run only on children that were visible, and a
     * leftover in-animation is cleared from hidden children.
     */
    void showChild(final int childIndex, final boolean anim) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (i == childIndex) {
                if (anim && getInAnimation() != null) {
                    child.startAnimation(getInAnimation());
                }
                child.setVisibility(View.VISIBLE);
            } else {
                if (anim && getOutAnimation() != null && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(getOutAnimation());
                } else if (child.getAnimation() == getInAnimation()) {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delay in milliseconds before the next flip, read after every flip and on each restart.
     */
    protected abstract long getNextInterval();

}
