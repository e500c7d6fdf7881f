/*
 * Shows a spinning material progress circle and hides it with an 800 ms shrink animation. The
 * active flag turns repeated show or hide calls into no-ops. show cuts short a running shrink and
 * resets scale and alpha. hide starts the shrink, whose end listener stops the spinner and sets
 * the view GONE.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.widgets.views.swiperefresh.MaterialProgressDrawable;

import unnamed.AppResources;
import unnamed.ProgressCircleView;

/**
 * DTProgressBar
 */
public class DTProgressBar extends FrameLayout {

    private ProgressCircleView circleView;
    private MaterialProgressDrawable progressDrawable;
    private ObjectAnimator fadeOutAnimator;

    private boolean active = false;

    public DTProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {

        circleView = new ProgressCircleView(getContext(), 0xFFFAFAFA, 10.0f);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These margins are raw pixels and are not scaled for screen density.
        lp.leftMargin = 10;
        lp.topMargin = 10;
        lp.rightMargin = 10;
        lp.bottomMargin = 10;
        addView(circleView, lp);

        progressDrawable = new MaterialProgressDrawable(getContext(), circleView);
        progressDrawable.setColorSchemeColors(new int[]{getResources().getColor(AppResources.ColorIds.doc_progress_bar_bg)});
        circleView.setImageDrawable(progressDrawable);
        progressDrawable.setAlpha(0xFF);

        PropertyValuesHolder fadeOutScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
        PropertyValuesHolder fadeOutScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f);
        fadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(this, fadeOutScaleX, fadeOutScaleY);
        fadeOutAnimator.setDuration(800);
        // Stopping the drawable only when the shrink finishes keeps it spinning while it
        // disappears.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressDrawable.stop();
                setVisibility(GONE);
            }
        });
        // Starts hidden until show is called.
        setVisibility(GONE);
    }

    public void show() {
        if (!active) {
            if (fadeOutAnimator.isRunning()) {
                // end() runs onAnimationEnd at once, which sets GONE and stops the drawable, so
                // making the view visible, resetting scale and starting the drawable must come
                // after it.
                fadeOutAnimator.end();
            }
            setVisibility(VISIBLE);
            setAlpha(1);
            // The shrink leaves scale at 0, so both axes are reset to full size.
            setScaleX(1.0f);
            setScaleY(1.0f);
            active = true;
            progressDrawable.start();
        }
    }

    public void hide() {
        if (active) {
            active = false;
            fadeOutAnimator.start();
        }
    }
}
