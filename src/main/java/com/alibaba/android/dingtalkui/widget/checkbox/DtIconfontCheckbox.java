package com.alibaba.android.dingtalkui.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * The selector of a list item: an icon-font glyph with one style (glyph, colour, colour while
 * disabled) for the checked state and one for the unchecked state.
 */
public class DtIconfontCheckbox extends IconFontTextView implements Checkable {

    private boolean checked;
    private String checkedIcon;
    private int checkedColor;
    private int checkedDisabledColor;
    private String uncheckedIcon;
    private int uncheckedColor;
    private int uncheckedDisabledColor;

    public DtIconfontCheckbox(Context context) {
        super(context);
    }

    public DtIconfontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtIconfontCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckedStyle(String icon, int color, int disabledColor) {
        checkedIcon = icon;
        checkedColor = color;
        checkedDisabledColor = disabledColor;
        applyStyle();
    }

    public void setUncheckedStyle(String icon, int color, int disabledColor) {
        uncheckedIcon = icon;
        uncheckedColor = color;
        uncheckedDisabledColor = disabledColor;
        applyStyle();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            applyStyle();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyStyle();
    }

    private void applyStyle() {
        setText(checked ? checkedIcon : uncheckedIcon);
        if (checked) {
            setTextColor(isEnabled() ? checkedColor : checkedDisabledColor);
        } else {
            setTextColor(isEnabled() ? uncheckedColor : uncheckedDisabledColor);
        }
    }
}
