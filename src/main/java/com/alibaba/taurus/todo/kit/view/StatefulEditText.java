/*
 * Shows a clear icon as the right compound drawable while the field is focused and holds text, and
 * empties the field when that icon is tapped. The constructor reads a clearable flag, which
 * defaults to true. initClearIcon then reuses any right drawable from XML as the icon, or falls
 * back to a resource icon. Focus and text changes both recompute whether the icon is shown.
 * onTouchEvent treats touches in the right-hand strip as taps on the icon while it is shown.
 */
package com.alibaba.taurus.todo.kit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.AppResourceIds2;

public class StatefulEditText extends AppCompatEditText {
    private Drawable clearIcon;
    private boolean clearable;

    public StatefulEditText(Context context) {
        this(context, null);
    }

    public StatefulEditText(Context context, AttributeSet attrs) {
        this(context, attrs, AppResourceIds2.AttrIds.editTextStyle);
    }

    public StatefulEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds2.StyleableIds.ClearableEditText);
        // The flag must be set before initClearIcon, because the icon's first visibility check
        // reads it.
        setClearable(a.getBoolean(AppResourceIds2.StyleableIds.ClearableEditText_clearable,
            true));
        initClearIcon();
        // The TypedArray is recycled only after every attribute is read.
        a.recycle();
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    protected void setClearIconVisible(boolean visible) {
        // Null hides the icon. The other three slots are re-read so they keep their current
        // drawables.
        Drawable d = clearable ? (visible ? clearIcon : null) : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                d,
                getCompoundDrawables()[3]);
    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            clearIcon = drawable;
            // setCompoundDrawables needs explicit bounds; each side is padded by 4 px, so a 24×24
            // icon gets 28×28 bounds.
            clearIcon.setBounds(0,
                    0, 4 + clearIcon.getIntrinsicWidth(),
                    4 + clearIcon.getIntrinsicHeight());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIconVisibility();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIconVisibility();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouch;
        // The right slot is non-null only while the icon is shown. The hit zone is x greater than
        // width minus right padding minus icon width minus 20; with width 600, padding 16 and icon
        // 24, that is x > 540.
        if (getCompoundDrawables()[2] != null) {
            boolean isClicked = (event.getX() > getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth() - 20);
            if (isClicked) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                // Every event in the zone is consumed, including the down event, so it never
                // reaches the default handling; the text is cleared only on ACTION_UP.
                onTouch = true;
                return onTouch;
            }
        }
        onTouch = false;
        try {
            onTouch = super.onTouchEvent(event);
        } catch (Throwable e) {// any exception from the default touch handling is swallowed
        }
        return onTouch;
    }

    private void updateClearIconVisibility() {
        if (!clearable) {
            setClearIconVisible(false);
        } else if (isFocused() && getText() != null && getText().toString().length() > 0) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    private void initClearIcon() {
        // Index 2 is the right drawable, taken from XML attributes if one was set.
        Drawable leftImg = getCompoundDrawables()[2];
        if (leftImg == null) {
            leftImg = getResources().getDrawable(AppResourceIds2.DrawableIds.icon_close);
        }
        setDrawable(leftImg);
        updateClearIconVisibility();
    }
}
