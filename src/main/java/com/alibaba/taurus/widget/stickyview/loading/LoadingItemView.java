/*
 * Shows a gray 24dp LoadingView centered in a row fixed at 48dp high. The animation starts when
 * the row is attached to a window and stops on detach, so it only runs while the row is attached.
 */
package com.alibaba.taurus.widget.stickyview.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.DensityUtils;

public class LoadingItemView extends FrameLayout {

    private LoadingView loadingView;

    public LoadingItemView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadingView = new LoadingView(context, DensityUtils.dpToPx(context, 24),0xffcccccc);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        this.addView(loadingView,lp);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces whatever height the parent offers, keeping only the parent's width spec.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 48), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with stopLoading on detach, so a recycled row starts loading again each time it
        // is reattached.
        loadingView.startLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingView.stopLoading();
    }
}
