/*
 * Implements a horizontally scrolling tab bar whose items take their natural text width. The item
 * row and indicator come from a separate content layout that populateItems inflates on each
 * setItems and hands to the RecyclerView through a FrameAdapter, so container and indicator are
 * null until items are set. The indicator is placed by translationX and scaled from its left edge
 * to match the target item's left and width. Selecting a tab also scrolls the RecyclerView so the
 * target item's center lines up with the RecyclerView's center: instantly during layout, and
 * animated together with the indicator on click.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.FrameAdapter;
import unnamed.R2;

/**
 * Android 可滚动导航 Tab 控件实现类。
 */
public class DtScrollableTabView extends AbstractTabView {

    private RecyclerView recyclerView;

    /**
     * The running pair of slide and scroll animations, cancelled before a new pair starts so two
     * never drive the indicator at once.
     */
    private AnimatorSet animatorSet;

    public DtScrollableTabView(Context context) {
        super(context);
    }

    public DtScrollableTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtScrollableTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.ui_private_util_tab_scrollable_framework_layout;
    }

    protected LinearLayout getContainer() {
        return (LinearLayout) container;
    }

    protected View getIndicator() {
        return indicator;
    }

    @Override
    protected void findViews() {
        // Only the RecyclerView lives in the frame layout; container and indicator are assigned
        // later in populateItems.
        recyclerView = (RecyclerView) findViewById(R2.id.rv_framework);
    }

    @Override
    protected void initIndicator() {
        View indicator = getIndicator();

        // A top-left pivot makes scaleX stretch the indicator rightward from its translationX, so
        // the translation stays equal to the visible left edge.
        indicator.setPivotX(0);
        indicator.setPivotY(0);

        // 获取第一个子项的位置和宽度
        View firstChild = getContainer().getChildAt(0);
        int firstChildWidth = firstChild.getWidth();
        int firstChildOffset = firstChild.getLeft();

        // The indicator starts under item 0 whatever selectedIndex is; refreshLayout moves it to
        // the selected item right after.
        updateIndicator(firstChildWidth, firstChildOffset);
    }

    @Override
    protected void populateItems() {
        // A new content view is inflated on every call, so container and indicator point to fresh
        // views after each setItems.
        FrameLayout content = (FrameLayout) LayoutInflater.from(getContext()).inflate(R2.layout.ui_private_util_tab_scrollable_content_layout, this, false);
        container = (ViewGroup) content.findViewById(R2.id.ll_content);
        indicator = content.findViewById(R2.id.v_indicator);

        // 移除已存在的项
        getContainer().removeAllViews();

        int index = 0;
        for (String item : items) {
            getContainer().addView(createItemView(item, index++));
        }

        RecyclerView framework = recyclerView;
        // The horizontal layout manager lets the content row scroll sideways; RecyclerView item
        // animations are switched off below.
        framework.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        FrameAdapter adapter = new FrameAdapter(content);
        framework.setAdapter(adapter);
        framework.setItemAnimator(null);
    }

    /**
     * Animates a total horizontal scroll of scrollOffset pixels starting from zero, applied as
     * scrollBy steps on each frame.
     */
    private ValueAnimator createScrollAnimator(final float scrollOffset) {
        final RecyclerView target = recyclerView;
        // The property name is only a key read back in the update listener; no object property is
        // set by it.
        PropertyValuesHolder scrollHolder = PropertyValuesHolder.ofFloat("scrollX", 0, scrollOffset);
        // Holds the amount already scrolled, in an array so the listener can update it, because
        // scrollBy takes deltas. Example: animated values 10.3 then 20.6 round to 10 and 21,
        // giving a delta of 11.
        final int[] tempScrolled = {0};

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(scrollHolder);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scrollX = (float) animation.getAnimatedValue("scrollX");

                int scrolledTo = Math.round(scrollX);
                // Scrolling only the difference from the last rounded position makes the steps add
                // up to the rounded final value; an offset of 300 ends with exactly 300 pixels
                // scrolled.
                target.scrollBy(scrolledTo - tempScrolled[0], 0);
                tempScrolled[0] = scrolledTo;
            }
        });
        return animator;
    }

    private ValueAnimator createSlideAnimator(float startOffset, float endOffset, float startWidth, float endWidth) {
        View target = getIndicator();
        PropertyValuesHolder widthHolder = PropertyValuesHolder.ofFloat("width", startWidth, endWidth);
        // Width and translation share one animator, interpolator and duration, so the indicator
        // slides and resizes in step.
        PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat("transX", startOffset, endOffset);

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(widthHolder, transXHolder);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue("transX");
                float width = (float) animation.getAnimatedValue("width");

                updateIndicator(width, offset);
            }
        });

        return animator;
    }

    /**
     * Wrap-content width keeps each tab as wide as its text, which is what makes the row
     * scrollable; the index stored as the tag tells the click handler which tab was pressed.
     */
    protected View createItemView(String itemTitle, int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        TabItemTextView textView = new TabItemTextView(getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(itemTitle);
        textView.setTag(index);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                selectIndex(i);
            }
        });

        return textView;
    }

    private void updateIndicator(final float width, final float leftOffset) {
        View indicator = getIndicator();

        indicator.setTranslationX(leftOffset);
        // scaleX is relative to the indicator's unscaled width. Example: an unscaled width of 100
        // px and a target width of 250 give a scale of 2.5.
        indicator.setScaleX(width / indicator.getWidth());
    }

    @Override
    protected void moveIndicatorTo(final int index) {
        View endView = getContainer().getChildAt(index);

        // getLeft is relative to the container, the same frame the indicator translates in, so
        // both move together when the RecyclerView scrolls.
        float endOffset = endView.getLeft();
        float endWidth = endView.getWidth();

        int[] temp = new int[2];
        endView.getLocationOnScreen(temp);
        int[] tempRV = new int[2];
        recyclerView.getLocationOnScreen(tempRV);

        Log.d("ScrollableTabView", "moveTo: " + "left=[" + tempRV[0] + "]");

        // 移动 RecyclerView 视窗位置
        float scrollEnd = tempRV[0] + recyclerView.getWidth() / 2f;
        // Screen coordinates include the current scroll position. Example: a RecyclerView at x 0
        // and 1000 wide has its center at 500; a 200 px item at screen x 700 has its center at
        // 800; the offset of 300 scrolls it to the middle.
        float scrollStart = temp[0] + endWidth / 2f;
        float scrollOffset = scrollStart - scrollEnd;

        updateIndicator(endWidth, endOffset);
        // Adding 0.5 before the int cast rounds positive offsets to the nearest pixel.
        recyclerView.scrollBy((int) (0.5f + scrollOffset), 0);
    }

    @Override
    protected void animateIndicatorTo(final int index) {
        // Captured now so the callbacks of this animation report to the listener that was set when
        // it started.
        final AnimatingListener animateListener = animatingListener;

        if (animatorSet != null) {
            // Cancelling the old set reports onAnimationCancel to its own listener before the new
            // animation begins.
            animatorSet.cancel();
        }

        View endView = getContainer().getChildAt(index);
        View indicator = getIndicator();

        // 指示器位于左边的偏移位置
        float startOffset = indicator.getTranslationX();
        float endOffset = endView.getLeft();
        // The start width is the indicator's current visible width, so a new animation continues
        // from wherever an interrupted one stopped.
        float startWidth = indicator.getScaleX() * indicator.getWidth();
        float endWidth = endView.getWidth();

        // 移动 RecyclerView 视窗位置
        int[] temp = new int[2];
        endView.getLocationOnScreen(temp);
        int[] tempRV = new int[2];
        recyclerView.getLocationOnScreen(tempRV);

        // The same centering offset as moveIndicatorTo, written as the distance from the
        // RecyclerView's left edge plus half the width difference: 700 - 0 + (200 - 1000) / 2 =
        // 300.
        float scrollOffset = temp[0] - tempRV[0] + (endWidth - recyclerView.getWidth()) / 2f;

        ValueAnimator slideAnimator = createSlideAnimator(startOffset, endOffset, startWidth, endWidth);
        ValueAnimator scrollAnimator = createScrollAnimator(scrollOffset);

        animatorSet = new AnimatorSet();
        // Slide and scroll start at once, and the listener callbacks report on the set as a whole.
        animatorSet.playTogether(slideAnimator, scrollAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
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
        animatorSet.start();
    }
}
