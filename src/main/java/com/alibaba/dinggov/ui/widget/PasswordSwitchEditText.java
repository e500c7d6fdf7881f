/*
 * Edit text that shows an eye icon as its right compound drawable and switches between hidden and
 * plain text when that icon is tapped. The constructor installs the existing right drawable, or
 * the closed-eye icon when there is none. Touches near the right edge are consumed and flip
 * visibility on finger-up. setPasswordVisible swaps both the transformation method and the icon.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ResourceIds4;

public class PasswordSwitchEditText extends AppCompatEditText {

    private Drawable eyeDrawable;

    private boolean passwordVisible = false;

    public PasswordSwitchEditText(Context context,
                                  AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initEyeIcon();
    }

    public PasswordSwitchEditText(Context context) {
        this(context, null);
    }

    public PasswordSwitchEditText(Context context,
                             AttributeSet attrs) {
        // This constructor passes the edit-text style attribute as the default style.
        this(context, attrs, ResourceIds4.attr.editTextStyle);
    }

    public void setEyeDrawable(Drawable drawable) {
        if (drawable != null) {
            eyeDrawable = drawable;
            // Null is ignored and the previous drawable kept; bounds grow by 4 pixels each way, so
            // a 24 by 24 icon becomes 28 by 28.
            eyeDrawable.setBounds(0,
                    0,
                    eyeDrawable.getIntrinsicWidth() + 4,
                    eyeDrawable.getIntrinsicHeight() + 4);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Index 2 is the right drawable. The hit area starts 20 pixels left of the icon: width
        // 600, right padding 16 and icon width 24 give x above 540.
        if (getCompoundDrawables()[2] != null &&
                event.getX() > getWidth() - getPaddingRight()
                        - eyeDrawable.getIntrinsicWidth() - 20
        ) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setPasswordVisible(!passwordVisible);
            }
            // Every event in that area is consumed, including ACTION_DOWN, so the matching
            // ACTION_UP arrives here and does the toggle.
            result = true;
        } else {
            try {
                // Any Throwable from the superclass is swallowed, and the touch is reported as not
                // handled.
                result = super.onTouchEvent(event);
            } catch (Throwable e) {

            }
        }
        return result;
    }

    /**
     * 设置密码的可见性,true为可见,false为不可见
     */
    public void setPasswordVisible(boolean visible) {
        if (visible) {
            // 密码可视化
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            applyEyeIcon(this.getResources().getDrawable(ResourceIds4.drawable.icon_eye));
            // Puts the cursor after the last character, or at 0 when there is no text.
            setSelection(getText() != null ? getText().length() : 0);
            passwordVisible = true;
        } else {
            // 密码不可视化
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            applyEyeIcon(this.getResources().getDrawable(ResourceIds4.drawable.icon_eye_close));
            setSelection(getText() != null ? getText().length() : 0);
            passwordVisible = false;
        }
    }

    private void initEyeIcon() {
        // A right drawable set in layout is kept; passwordVisible starts false, matching the
        // closed-eye default.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = this.getResources().getDrawable(ResourceIds4.drawable.icon_eye_close);
        }
        applyEyeIcon(drawable);
    }

    private void applyEyeIcon(Drawable drawable) {
        // Bounds are set first because setCompoundDrawables uses the drawables' existing bounds;
        // the left, top and bottom drawables are kept.
        setEyeDrawable(drawable);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawable,
                getCompoundDrawables()[3]);
    }
}
