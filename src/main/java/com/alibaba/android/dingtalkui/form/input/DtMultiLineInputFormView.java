/*
 * A multi-line text form field with a floating label: focusing always enlarges the label and gives
 * it the focus color, while losing focus shrinks it back only when no text was entered, otherwise
 * it stays enlarged in the filled color. Two value animators drive a fraction from 0 to 1 or back,
 * and setAnimateFraction maps each fraction to the label's scale and the required-field
 * indicator's vertical offset. labelExpanded records the target state as soon as a change starts,
 * so a repeated expand or collapse does nothing. Each constructor builds both animators from
 * dimension resources.
 */
package com.alibaba.android.dingtalkui.form.input;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.dingtalkui.form.privatewidget.FormAdjustableEditText;
import com.alibaba.android.dingtalkui.form.privatewidget.FormAlertTextView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

import unnamed.R2;

/**
 * 可多行输入文本的表单控件 DtMultiLineInputFormView
 */
public class DtMultiLineInputFormView extends AbstractInputFormView {

    /**
     * Label colors for the empty, filled and focused states; they are resolved after the super
     * constructor returns, so nothing run from it can rely on them.
     */
    private final int hintColor;
    private final int filledColor;
    private final int focusedColor;

    /**
     * Milliseconds for each label animation.
     */
    private final int animDuration = 100;
    /**
     * Holds the state the label is moving toward, not its drawn state, while an animator runs.
     */
    private boolean labelExpanded = false;
    private ValueAnimator collapseAnimator;     // 收起（自大到小）
    private ValueAnimator expandAnimator;       // 展开（自小到大）

    /**
     * float label 动画的初始和最终缩放、位移
     */
    private float startScale;
    private float endScale;
    private float startOffsetY;
    private float endOffsetY;


    public DtMultiLineInputFormView(@NonNull Context context) {
        super(context);
        hintColor = getResources().getColor(R2.ColorResources.ui_common_content_fg_color_alpha_88);
        filledColor = getResources().getColor(R2.ColorResources.ui_common_level2_base_color);
        focusedColor = getResources().getColor(R2.ColorResources.ui_common_blue1_color);
        init();
    }

    public DtMultiLineInputFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hintColor = getResources().getColor(R2.ColorResources.ui_common_content_fg_color_alpha_88);
        filledColor = getResources().getColor(R2.ColorResources.ui_common_level2_base_color);
        focusedColor = getResources().getColor(R2.ColorResources.ui_common_blue1_color);
        init();
    }

    public DtMultiLineInputFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintColor = getResources().getColor(R2.ColorResources.ui_common_content_fg_color_alpha_88);
        filledColor = getResources().getColor(R2.ColorResources.ui_common_level2_base_color);
        focusedColor = getResources().getColor(R2.ColorResources.ui_common_blue1_color);
        init();
    }

    protected void initAnimators() {
        FormLabelTextView label = getLabel();
        DtRedAsteriskView mustFillIndicator = getMustFillIndicator();

        //初始化动画参数
        float startHeight = getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_text_label_float_collapsed_height);
        float labelFontsizeStart = getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_text_label_float_collapsed_text_size);
        float labelFontsizeEnd = getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_text_label_float_expanded_text_size);
        startScale = 1.0f;
        // Scale factor from collapsed to expanded text size, and the collapsed height scaled by
        // it; e.g. sizes 20 and 30 give endScale 1.5, and a collapsed height of 20 gives endHeight
        // 30.
        endScale = labelFontsizeEnd / labelFontsizeStart;
        float endHeight = startHeight * endScale;

        // A pivot at the top-left corner makes scaling grow the label right and down while its
        // top-left stays fixed.
        label.setPivotX(0.0f);
        label.setPivotY(0.0f);
        startOffsetY = 0.0f;
        // Half the height change, with its sign: heights 20 and 30 give -(20-30)/2 = 5, so the
        // indicator moves 5px down at full expansion.
        endOffsetY = -(startHeight - endHeight) / 2.0f;

        PropertyValuesHolder collapsePVH, expandPVH;
        // Collapse runs the same fraction backward, from 1 to 0, so both animators share
        // setAnimateFraction.
        collapsePVH = PropertyValuesHolder.ofFloat("fraction", 1.0f, 0.0f);
        collapseAnimator = ValueAnimator.ofPropertyValuesHolder(collapsePVH);
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.setDuration(animDuration);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is read by the name given to the PropertyValuesHolder above.
                float fraction = (float) animation.getAnimatedValue("fraction");
                setAnimateFraction(fraction);
            }
        });

        expandPVH = PropertyValuesHolder.ofFloat("fraction", 0.0f, 1.0f);
        expandAnimator = ValueAnimator.ofPropertyValuesHolder(expandPVH);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.setDuration(animDuration);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue("fraction");
                setAnimateFraction(fraction);
            }
        });
    }

    private void init() {
        initAnimators();
    }

    @Override
    protected int getLayoutId() {
        return R2.layout._ui_private_form_input_multi_line_layout;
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
    protected AbstractEditText getEditTextInParent() {
        return (AbstractEditText) findViewById(R2.id.input);
    }

    @Override
    protected AbstractTextView getAlertViewInParent() {
        return (AbstractTextView) findViewById(R2.id.atv_alert);
    }

    @Override
    protected void focus(boolean animate) {
        // Expansion happens on every focus, whether or not text was entered.
        super.focus(animate);
        expandLabel(animate);
        // 展开 label 并使用获取焦点时的颜色
        label.setTextColor(focusedColor);
    }

    @Override
    protected void unfocus(boolean animate) {
        super.unfocus(animate);
        // Collapses only when the field is empty; with text the label stays expanded and only its
        // color changes.
        if (getEditText().getText().length() == 0) {
            // 未输入
            collapseLabel(animate);
            label.setTextColor(hintColor);
        } else {
            // 已输入
            label.setTextColor(filledColor);
        }
    }


    // 展开 label
    @Override
    protected void expandLabel(boolean animate) {
        // Guarded by labelExpanded so the animator starts only on a real state change; the flag is
        // set at once, before any animation finishes.
        if (!labelExpanded) {
            if (animate) {
                expandAnimator.start();
            } else {
                setAnimateFraction(1.0f);
            }

            labelExpanded = true;
        }
    }

    // 收起 label
    @Override
    protected void collapseLabel(boolean animate) {
        // Mirrors expandLabel, with the fraction going to 0.
        if (labelExpanded) {
            if (animate) {
                collapseAnimator.start();
            } else {
                setAnimateFraction(0.0f);
            }
            labelExpanded = false;
        }
    }

    /*
     *  利用 animateFraction 对控件进行设置
     *
     * @param animateFraction 动画进度（0-1.0f 展开，1.0f-0 收起），超出 0-1.0f 范围时不做处理
     */
    private void setAnimateFraction(float animateFraction) {
        // Values outside 0 to 1 are ignored, leaving the label as it was.
        if (animateFraction > 1.0f || animateFraction < 0.0f) {
            return;
        }

        FormLabelTextView label = getLabel();
        DtRedAsteriskView mustFillIndicator = getMustFillIndicator();

        // Linear interpolation: with endScale 1.5, fraction 0.5 gives scale 1.25 and an indicator
        // offset of half of endOffsetY.
        float scale = startScale + (endScale - startScale) * animateFraction;
        label.setScaleX(scale);
        label.setScaleY(scale);

        mustFillIndicator.setTranslationY((endOffsetY - startOffsetY) * animateFraction);
    }


    /**
     * These casts need the layout's input view to be a FormAdjustableEditText and its alert view a
     * FormAlertTextView.
     */
    protected FormAdjustableEditText getEditText() {
        return (FormAdjustableEditText) editText;
    }

    protected FormAlertTextView getAlert() {
        return (FormAlertTextView) alertView;
    }


    /**
     * The null checks cover a call before initAnimators has built the animators.
     */
    @Override
    protected void stopAnimations() {
        // A running animator is cancelled, and the label and labelExpanded are set back to that
        // animator's starting state.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
            setAnimateFraction(1.0f);
            labelExpanded = true;
        }

        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
            setAnimateFraction(0.0f);
            labelExpanded = false;
        }
    }
}
