/*
 * Shows one tab title centered, in the subhead size on a single line, and switches to the smaller
 * footnote size with up to two ellipsized lines when the text is wider than the space inside the
 * padding. fitText makes that choice each time the text or the size changes, measuring with a
 * copied Paint. Colors come from two calls: resetTextColor gives the selected look, using a stored
 * custom color or the theme color, and setDefaultTextColor gives the unselected look.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import unnamed.AppContext2;
import unnamed.R2;

/**
 * Tab 项文字控件，支持多行及自适应文字大小。
 */
class TabItemTextView extends AppCompatTextView {
    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final int subheadTextSize = AppContext2.getDimensionOffset(R2.DimenRes.ui_common_subhead_text_size);
    private static final int footnoteTextSize = AppContext2.getDimensionOffset(R2.DimenRes.ui_common_footnote_text_size);
    /**
     * The maximum width of each TextView. Text will wrap if its length is larger than this width.
     */
    private final int maxWidth = getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_navigate_tab_item_max_width);
    /**
     * 用来测量 TextView 中字符串宽度的画笔。
     */
    private Paint paint;

    /**
     * 当前自定义的字体颜色，供皮肤更新后重新设置颜色使用。
     * 为 null 则使用默认颜色。
     */
    private ColorStateList customTextColor;

    public TabItemTextView(Context context) {
        super(context);
        init();
    }

    public TabItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxWidth(maxWidth);
        setSubheadTextSize();
        setDefaultTextColor();

        Resources res = getContext().getResources();
        int paddingHorizontal = res.getDimensionPixelOffset(R2.DimenRes.ui_common_navigate_tab_item_padding_horizontal);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        // The copy is taken after setSubheadTextSize, so fitText always measures at the subhead
        // size, whatever text size is applied at the time.
        paint = new Paint();
        paint.set(getPaint());
    }

    /**
     * 设置副标题字号。
     */
    private void setSubheadTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, subheadTextSize);
    }

    /**
     * 设置脚注字号。
     */
    private void setFootnoteTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, footnoteTextSize);
    }

    /**
     * 设置自定义字体颜色。
     */
    public void setCustomColor(ColorStateList color) {
        // Only stores the color; it takes effect at the next resetTextColor call.
        customTextColor = color;
    }

    /**
     * 设置选中状态的文字颜色，未设置自定义颜色时使用主题色。
     */
    public void resetTextColor() {
        if (customTextColor == null) {
            setTextColor(getResources().getColor(R2.ColorResources.ui_common_theme_bg_color));
        } else {
            setTextColor(customTextColor);
        }
    }

    /**
     * 重设 Tab 项为默认文字颜色
     */
    public void setDefaultTextColor() {
        setTextColor(AppContext2.getColor2(R2.ColorResources.ui_common_level1_base_color));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth is zero before the first layout, so fitText does nothing until onSizeChanged
        // supplies a real width.
        fitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(getText().toString(), getWidth());
    }

    /**
     * 根据当前 TextView 可用的尺寸，自动调整字体大小。
     *
     * @param text      Tab 项文字。
     * @param textWidth 控件的宽度。
     */
    public void fitText(String text, int textWidth) {
        if (textWidth > 0) {
            // Example: a width of 200 with 20 px padding on each side leaves 160; a title
            // measuring 180 at subhead size switches to the footnote size with two lines.
            int availableTextWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            // Size and line count are reset first so that a title that now fits goes back to the
            // larger single-line style.
            setSubheadTextSize();
            setMaxLines(1);
            float length = paint.measureText(text);
            if (length > availableTextWidth) {
                setFootnoteTextSize();
                setMaxLines(2);
            }
            invalidate();
        }
    }
}
