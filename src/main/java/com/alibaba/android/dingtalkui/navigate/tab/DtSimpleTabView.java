/*
 * Implements a fixed tab bar in which every item gets an equal share of the width through layout
 * weights. Container and indicator come straight from the inflated layout, so they exist from
 * construction on. initIndicator scales the indicator once to one item's share; afterwards only
 * its translationX changes, either directly to the target item's left during layout or through a
 * single animator on click, with the animator callbacks forwarded to the AnimatingListener.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import unnamed.R2;

/**
 * Android 固定导航 Tab 控件实现类。
 */
public class DtSimpleTabView extends AbstractTabView {

    /**
     * The current slide animation, cancelled before the next one starts so only one moves the
     * indicator.
     */
    private ValueAnimator slideAnimator;

    public DtSimpleTabView(Context context) {
        super(context);
    }

    public DtSimpleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtSimpleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.ui_private_util_tab_fixed_layout;
    }

    protected LinearLayout getContainer() {
        return (LinearLayout) container;
    }

    protected View getIndicator() {
        return indicator;
    }

    @Override
    protected void findViews() {
        container = (ViewGroup) findViewById(R2.id.ll_content);
        indicator = findViewById(R2.id.v_indicator);
    }

    @Override
    protected void initIndicator() {
        View indicator = getIndicator();
        // Pivot at the left edge so scaling keeps the indicator's left edge at its translationX.
        indicator.setPivotX(0);
        indicator.setPivotY(0);

        // 获取容器宽度和子项数目
        float width = getWidth();
        float itemCount = items.length;

        sizeIndicator(width, itemCount);
    }

    @Override
    protected void populateItems() {
        // 移除已存在的项
        getContainer().removeAllViews();

        int index = 0;
        for (String item : items) {
            getContainer().addView(createItemView(item, index++));
        }
    }

    /**
     * Animates translationX only; the scale set by initIndicator stays because all items are
     * equally wide.
     */
    private ValueAnimator createSlideAnimator(float startOffset, float endOffset) {
        final View target = indicator;
        ValueAnimator animator = ValueAnimator.ofFloat(startOffset, endOffset);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();

                target.setTranslationX(offset);
            }
        });

        return animator;
    }

    /**
     * 调整指示器的大小。
     *
     * @param parentWidth 指示器所在容器的宽度。
     * @param itemCount   子项的数目。
     */
    private void sizeIndicator(float parentWidth, float itemCount) {
        View indicator = getIndicator();
        // The scale comes out to 1/itemCount. Example: a width of 900 and 3 items give itemWidth
        // 300 and scaleX 300/900, one third.
        float itemWidth = parentWidth / itemCount;
        // The offset resets to the first item; refreshLayout then calls moveIndicatorTo for the
        // selected item.
        float indicatorOffset = 0;

        indicator.setScaleX(itemWidth / parentWidth);
        indicator.setTranslationX(indicatorOffset);
    }

    /**
     * 子 view 的样式和属性在此配置。
     */
    protected View createItemView(String itemTitle, int index) {
        // 各子项等宽平分容器
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 splits the container evenly among all items.
        layoutParams.weight = 1;

        TabItemTextView textView = new TabItemTextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(itemTitle);
        textView.setTag(index);

        // 注册点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                selectIndex(i);
            }
        });

        return textView;
    }

    @Override
    protected void moveIndicatorTo(final int index) {
        final View indicator = getIndicator();

        View targetItem = getContainer().getChildAt(index);

        // 指示器移动到目标项的左边位置
        float endOffset = targetItem.getLeft();

        // Applied without animation; refreshLayout calls this after layout, when child positions
        // are known.
        indicator.setTranslationX(endOffset);
    }

    @Override
    protected void animateIndicatorTo(final int index) {
        final AnimatingListener animateListener = animatingListener;

        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        View indicator = getIndicator();

        // 指示器位于左边的偏移位置
        float startOffset = indicator.getTranslationX();

        View targetItem = getContainer().getChildAt(index);

        // 指示器移动到目标项的左边位置
        float endOffset = targetItem.getLeft();

        // Starting from the current translationX lets a new slide pick up wherever a cancelled one
        // left the indicator.
        slideAnimator = createSlideAnimator(startOffset, endOffset);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animateListener != null)
                    animateListener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animateListener != null)
                    animateListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animateListener != null)
                    animateListener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }
}
