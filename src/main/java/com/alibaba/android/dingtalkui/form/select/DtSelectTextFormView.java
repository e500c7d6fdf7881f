/*
 * Select-style form row with a floating label that moves between a collapsed and an expanded pose,
 * plus a content text and an optional hint. Without a hint, setText animates the label: empty text
 * collapses it and hides the content, and any other text expands it, recolors it and shows the
 * content. With a hint, the label is laid out once in its expanded form, and setText only swaps
 * content and hint visibility. Two ValueAnimators built once in init drive the label's scale and
 * translation and the must-fill marker's offset. The expanded flag records the pose they move
 * toward.
 */
package com.alibaba.android.dingtalkui.form.select;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.dingtalkui.form.privatewidget.FormContentTextView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormHintTextView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

import unnamed.R2;

public class DtSelectTextFormView extends AbstractSelectFormView {

    private FormHintTextView hintView;
    private FormContentTextView contentText;
    /**
     * Built once by setupAnimators; setText, expandLabel and collapseLabel assume both are
     * non-null, so init must have run.
     */
    private ValueAnimator collapseAnimator, expandAnimator;

    private final String tag = "SelectTextFormView";

    /**
     * Pixel dimensions read in every constructor; init computes all layout and animation values
     * from them.
     */
    private final float collapsedLabelHeight, collapsedTextSize,
            expandedLabelHeight, expandedTextSize, indicatorSize,
            collapsedMarginTop, expandedMarginTop;
    private final int animationDuration, contentTextColor, focusedColor;
    protected final int maxVisibleItems = 5;
    private String hintText;
    /**
     * expanded flips when an animation starts, not when it ends, and the cancel listeners keep it
     * matched to the pose they restore. hasHint is fixed by readHint during construction.
     */
    private boolean expanded = false, hasHint = false;

    /**
     * The three constructors repeat the same setup, so a change to one must be copied to the
     * others. The fields are assigned after super returns, so any call from the parent constructor
     * into this class would see them as zero; init comes last because it reads them.
     */
    public DtSelectTextFormView(@NonNull Context context) {
        super(context);
        collapsedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_height);
        collapsedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_text_size);
        expandedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_height);
        expandedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_text_size);
        collapsedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_margin_top);
        expandedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_margin_top);
        indicatorSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_image_must_fill_indicator_height_width);
        contentTextColor = getResources().getColor(R2.color.ui_common_content_fg_color_alpha_88);
        focusedColor = getResources().getColor(R2.color.ui_common_level2_base_color);
        // Milliseconds, as ValueAnimator.setDuration expects.
        animationDuration = 100;

        init(null);
    }

    public DtSelectTextFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        collapsedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_height);
        collapsedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_text_size);
        expandedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_height);
        expandedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_text_size);
        collapsedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_margin_top);
        expandedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_margin_top);
        indicatorSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_image_must_fill_indicator_height_width);
        contentTextColor = getResources().getColor(R2.color.ui_common_content_fg_color_alpha_88);
        focusedColor = getResources().getColor(R2.color.ui_common_level2_base_color);
        animationDuration = 100;

        init(attrs);
    }

    public DtSelectTextFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_height);
        collapsedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_text_size);
        expandedLabelHeight = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_height);
        expandedTextSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_text_size);
        collapsedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_collapsed_margin_top);
        expandedMarginTop = getResources().getDimensionPixelOffset(R2.dimen.ui_common_text_label_float_expanded_margin_top);
        indicatorSize = getResources().getDimensionPixelOffset(R2.dimen.ui_common_image_must_fill_indicator_height_width);
        contentTextColor = getResources().getColor(R2.color.ui_common_content_fg_color_alpha_88);
        focusedColor = getResources().getColor(R2.color.ui_common_level2_base_color);
        animationDuration = 100;

        init(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling a running animator fires its onAnimationCancel, which snaps the label and
        // marker back to the pose that animation started from.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
    }

    private void setupAnimators() {
        final AbstractTextView label = getLabel();
        final DtRedAsteriskView indicator = getMustFillIndicator();
        // Label travel: transY is the difference of the two top margins, scale is the ratio of the
        // two text sizes, and the scaled label's height is the collapsed height times that scale.
        final float labelExpandedTransY = expandedMarginTop - collapsedMarginTop;
        final float labelExpandedScale = expandedTextSize / collapsedTextSize;
        final float labelExpandedHeight = collapsedLabelHeight * labelExpandedScale;

        // With both pivots at 0, scaling keeps the label's top-left corner fixed, so the
        // translation alone sets its vertical position.
        label.setPivotX(0);
        label.setPivotY(0);
        // The marker is centered on the label: at rest its top is the collapsed margin plus half
        // the spare height, and its expanded offset is the same centering against the scaled
        // label, minus that resting top. For example, margins 10 and 4, label height 20, marker 8
        // and scale 0.75 give a rest top of 16 and an expanded top of 4 + (15 - 8) / 2 = 7.5, so
        // the offset is -8.5.
        final float indicatorCollapsedMarginTop = (float) collapsedMarginTop + (collapsedLabelHeight - indicatorSize) / 2;
        final float indicatorExpandedTransY = ((float) expandedMarginTop + (labelExpandedHeight - indicatorSize) / 2) - indicatorCollapsedMarginTop;

        // These names are only keys for getAnimatedValue in the update listeners below, not view
        // properties; renaming one means renaming its lookups too.
        PropertyValuesHolder mLabelCollapsingScaleValuesHolder = PropertyValuesHolder.ofFloat("scale", labelExpandedScale, 1F);
        PropertyValuesHolder mLabelCollapsingTransYValuesHolder = PropertyValuesHolder.ofFloat("transY", labelExpandedTransY, 0);

        PropertyValuesHolder mLabelExpandingScaleValuesHolder = PropertyValuesHolder.ofFloat("scale", 1F, labelExpandedScale);
        PropertyValuesHolder mLabelExpandingTransYValuesHolder = PropertyValuesHolder.ofFloat("transY", 0F, labelExpandedTransY);

        PropertyValuesHolder indicatorCollapsedTransYValuesHolder = PropertyValuesHolder.ofFloat("mustFillIndicatorTransY", indicatorExpandedTransY, 0);
        PropertyValuesHolder indicatorExpandedTransYValuesHolder = PropertyValuesHolder.ofFloat("mustFillIndicatorTransY", 0, indicatorExpandedTransY);

        collapseAnimator = ValueAnimator.ofPropertyValuesHolder(
                mLabelCollapsingScaleValuesHolder,
                mLabelCollapsingTransYValuesHolder,
                indicatorCollapsedTransYValuesHolder
        );
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.setDuration(animationDuration);
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            // A cancelled collapse returns to the full expanded pose and state, undoing the flag
            // that collapseLabel cleared when it started.
            @Override
            public void onAnimationCancel(Animator animation) {
                label.setTranslationY(labelExpandedTransY);
                label.setScaleX(labelExpandedScale);
                label.setScaleY(labelExpandedScale);

                indicator.setTranslationY(indicatorExpandedTransY);
                expanded = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each frame copies the three animated values onto the label and marker.
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                label.setTranslationY((float) animation.getAnimatedValue("transY"));
                float scale = (float) animation.getAnimatedValue("scale");
                label.setScaleX(scale);
                label.setScaleY(scale);

                indicator.setTranslationY((float) animation.getAnimatedValue("mustFillIndicatorTransY"));
            }
        });

        expandAnimator = ValueAnimator.ofPropertyValuesHolder(
                mLabelExpandingScaleValuesHolder,
                mLabelExpandingTransYValuesHolder,
                indicatorExpandedTransYValuesHolder
        );
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.setDuration(animationDuration);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            // A cancelled expand returns the label and marker to the rest pose and clears the flag
            // that expandLabel set.
            @Override
            public void onAnimationCancel(Animator animation) {
                label.setTranslationY(0F);
                label.setScaleX(1F);
                label.setScaleY(1F);

                indicator.setTranslationY(0F);
                expanded = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                label.setTranslationY((float) animation.getAnimatedValue("transY"));
                float scale = (float) animation.getAnimatedValue("scale");
                label.setScaleX(scale);
                label.setScaleY(scale);

                indicator.setTranslationY((float) animation.getAnimatedValue("mustFillIndicatorTransY"));
            }
        });
    }

    /**
     * Order matters. The hint decides which layout the label and marker get, and the animators
     * come last because they capture those views and values. The label, marker and hint views must
     * already be resolved, since every step dereferences them.
     */
    private void init(AttributeSet attrs) {
        readHint(attrs);
        applyLabelLayout();
        applyIndicatorLayout();
        updateHintView();
        setupAnimators();
    }

    @Override
    protected void findViews() {
        super.findViews();
        contentText = (FormContentTextView) findViewById(R2.id.content);
        hintView = (FormHintTextView) findViewById(R2.id.hint);
    }

    @Override
    protected int getLayoutId() {
        return R2.layout._ui_private_form_select_text_layout;
    }

    @Override
    protected AbstractTextView getLabelViewInParent() {
        return (AbstractTextView) findViewById(R2.id.label_float);
    }

    @Override
    protected AbstractImageView getMustFillIndicatorViewInParent() {
        return (AbstractImageView) findViewById(R2.id.rav_must_fill);
    }

    @Override
    protected AbstractImageView getIndicatorInParent() {
        return (AbstractImageView) findViewById(R2.id.av_arrow);
    }

    /**
     * Adding 0.5 before the int cast rounds these positive pixel values to the nearest pixel. With
     * a hint, the label keeps the expanded layout for good, since setText never animates it in
     * that case.
     */
    private void applyLabelLayout() {
        FormLabelTextView label = super.getLabel();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
        if (!hasHint) {
            layoutParams.topMargin = (int) (collapsedMarginTop + 0.5f);
            layoutParams.height = (int) (collapsedLabelHeight + 0.5f);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, collapsedTextSize);
        } else {
            layoutParams.topMargin = (int) (expandedMarginTop + 0.5f);
            layoutParams.height = (int) (expandedLabelHeight + 0.5f);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandedTextSize);
        }
    }

    /**
     * Centers the marker vertically on the label box with the same rounding. The collapsed case
     * matches indicatorCollapsedMarginTop in setupAnimators, which is the zero point of the
     * marker's animated offset.
     */
    private void applyIndicatorLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) super.getMustFillIndicator().getLayoutParams();
        float indicatorHeight = indicatorSize;
        if (!hasHint) {
            layoutParams.topMargin = (int) (collapsedMarginTop + (collapsedLabelHeight - indicatorHeight) / 2 + 0.5f);
        } else {
            layoutParams.topMargin = (int) (expandedMarginTop + (expandedLabelHeight - indicatorHeight) / 2 + 0.5f);
        }
    }

    /**
     * Runs whether or not a hint was read, so without one the hint view gets null text but is
     * still made visible.
     */
    private void updateHintView() {
        hintView.setText(hintText);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * getString gives null when the attribute is absent. Only a non-empty string sets hasHint, so
     * an empty hint behaves like none.
     */
    private void readHint(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.DtSelectTextFormView);
        String hintText = tArray.getString(R2.styleable.DtSelectTextFormView_android_hint);
        tArray.recycle();

        if (hintText != null && !TextUtils.isEmpty(hintText)) {
            hasHint = true;
            this.hintText = hintText;
        }
    }

    /**
     * The color changes at once, while the movement is animated.
     */
    protected void activateLabel() {
        expandLabel();
        super.getLabel().setTextColor(focusedColor);
    }

    protected void deactivateLabel() {
        collapseLabel();
        super.getLabel().setTextColor(contentTextColor);
    }

    /**
     * The guard and the immediate flag flip make repeated calls harmless: a second expand during
     * or after the first does nothing until a collapse runs.
     */
    protected void expandLabel() {
        if (!expanded) {
            expandAnimator.start();
            expanded = true;
        }
    }

    protected void collapseLabel() {
        if (expanded) {
            collapseAnimator.start();
            expanded = false;
        }
    }

    /**
     * Attached to an animator only for the length of one setText call, so it acts only if the
     * animator reports its start inside start().
     */
    private Animator.AnimatorListener hideContentListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            contentText.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private Animator.AnimatorListener showContentListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            contentText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * The text is set before any visibility change, so getText always reflects the last call.
     */
    public void setText(@NonNull String text) {
        contentText.setText(text);
        // Without a hint, visibility changes only when the label actually moves, because the
        // listeners are reached only if an animation starts. If the label is already collapsed, an
        // empty string leaves the content view's visibility as it was. The comparison is with the
        // empty string exactly, so whitespace counts as content.
        if (!hasHint) {
            if ("".equals(text)) {
                collapseAnimator.addListener(hideContentListener);
                deactivateLabel();
                collapseAnimator.removeListener(hideContentListener);
            } else {
                expandAnimator.addListener(showContentListener);
                activateLabel();
                expandAnimator.removeListener(showContentListener);
            }
        } else {
            // With a hint the label never moves; content and hint simply swap visibility.
            if ("".equals(text)) {
                contentText.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            }
        }
    }

    public String getText() {
        return contentText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The base call already forwards the state to the arrow; only the content text is added
        // here.
        super.setEnabled(enabled);
        contentText.setEnabled(enabled);
    }
}
