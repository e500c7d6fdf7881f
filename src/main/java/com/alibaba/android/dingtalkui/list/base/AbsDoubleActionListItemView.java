/*
 * Adds a right-hand action area to the two-line row: a container rightActionView, a text view
 * rightActionText whose left compound drawable is the icon, a divider before it, and an optional
 * clickableView that takes the row's click listener. applySubclassAttributes first lets
 * AbsDoubleListItemView read content and caption, then reads the action attributes. Hiding the
 * action uses INVISIBLE, so the area keeps its space, and also clears its text and drawable.
 */
package com.alibaba.android.dingtalkui.list.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import unnamed.R2;

public abstract class AbsDoubleActionListItemView extends AbsDoubleListItemView {

    /**
     * A concrete subclass assigns these in initViews. applySubclassAttributes uses rightActionText
     * without a null check when attributes are present.
     */
    protected View rightActionView;
    protected View rightDividerView;
    protected View clickableView;
    protected TextView rightActionText;

    public AbsDoubleActionListItemView(Context context) {
        super(context);
    }

    public AbsDoubleActionListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDoubleActionListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // Content and caption are read before the action attributes.
        super.applySubclassAttributes(attributeSet, defStyleAttr);

        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R2.styleable.AbsDoubleActionListItemView);

            if (ta != null) {
                // 是否显示右侧的Action区域
                boolean action = ta.getBoolean(R2.styleable.AbsDoubleActionListItemView_list_right_action_visible, true);
                // Applied before the drawable and text below, so with visible=false the container
                // is INVISIBLE while the text view is still filled from the attributes.
                setRightActionVisible(action);

                // Action区域的箭头
                Drawable drawable = ta.getDrawable(R2.styleable.AbsDoubleActionListItemView_list_right_action_image);
                if (drawable != null) {
                    // Intrinsic bounds are set first. setRightActionDrawable then replaces them
                    // with a square of _ui_private_list_right_action_size only if the width or
                    // height is not positive, as with a drawable whose intrinsic size is -1.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                setRightActionDrawable(drawable);
                // Action区域的背景
                Drawable rd = ta.getDrawable(R2.styleable.AbsDoubleActionListItemView_list_right_action_background);
                if (rd != null) {
                    rightActionText.setBackgroundDrawable(rd);
                }
                // Action区域的颜色
                int rc = ta.getColor(R2.styleable.AbsDoubleActionListItemView_list_right_action_text_color, -1);
                // Applied only when the attribute is set, so opaque white (0xFFFFFFFF, equal to -1) is applied as well.
                if (ta.hasValue(R2.styleable.AbsDoubleActionListItemView_list_right_action_text_color)) {
                    rightActionText.setTextColor(rc);
                }
                // Action区域的文本大小
                float rs = ta.getDimension(R2.styleable.AbsDoubleActionListItemView_list_right_action_text_size, 0);
                // getDimension gives pixels; 0 means unset and keeps the current size.
                if (rs > 0) {
                    rightActionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rs);
                }
                // A missing attribute yields null, which leaves the action text empty.
                rightActionText.setText(ta.getString(R2.styleable.AbsDoubleActionListItemView_list_right_action_text));

                // Action区域前面的分割线
                boolean dividerVis = ta.getBoolean(R2.styleable.AbsDoubleActionListItemView_list_right_action_divider_visible, false);
                // The divider is hidden unless the attribute is true.
                setViewVisibility(rightDividerView, dividerVis ? VISIBLE : GONE);

                ta.recycle();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super first updates the title, the avatars, content, caption and avatarView.
        super.setEnabled(enabled);
        setViewEnabled(rightActionText, enabled);
        setViewEnabled(rightActionView, enabled);
    }

    /**
     * 设置Action部分的是否可见
     *
     * @param visible
     */
    public void setRightActionVisible(boolean visible) {
        if (rightActionView != null && rightActionText != null) {
            // INVISIBLE keeps the area's width in the layout. Hiding clears the text and drawable,
            // so showing the area again does not restore them; they must be set again after
            // showing.
            rightActionView.setVisibility(visible ? VISIBLE : INVISIBLE);
            if (!visible) {
                rightActionText.setText("");
                rightActionText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 设置Action的文本
     *
     * @param text
     */
    public void setRightActionText(String text) {
        if (rightActionText != null) {
            rightActionText.setText(text);
        }
    }

    /**
     * 设置Action的颜色
     *
     * @param color
     */
    public void setRightActionTextColor(int color) {
        if (rightActionText != null) {
            rightActionText.setTextColor(color);
        }
    }

    /**
     * 设置Action的文本大小
     *
     * @param size
     */
    public void setRightActionTextSize(float size) {
        if (rightActionText != null) {
            // setTextSize(float) uses sp units, while the size attribute is applied in pixels, so
            // the same number gives different sizes through the two paths.
            rightActionText.setTextSize(size);
        }
    }

    /**
     * 设置箭头区域的图标，为显示效果，设置图标的{@code bounds}
     *
     * @param drawable
     */
    public void setRightActionDrawable(Drawable drawable) {
        // Only bounds with a non-positive width or height are replaced, so a drawable the caller
        // has already sized keeps its bounds. Example: bounds of 0,0,0,0 become a square of the
        // action size dimension in pixels, truncated to int.
        if (drawable != null && drawable.getBounds() != null &&
                (drawable.getBounds().width() <= 0 || drawable.getBounds().height() <= 0)) {
            int size = (int) getResources().getDimension(R2.dimen._ui_private_list_right_action_size);
            drawable.setBounds(0, 0, size, size);
        }

        if (rightActionText != null) {
            // The drawable takes the left slot; the top, right and bottom slots are cleared.
            rightActionText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置Action的背景
     *
     * @param drawable
     */
    public void setRightActionBackgroundDrawable(Drawable drawable) {
        if (rightActionText != null) {
            rightActionText.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置箭头区域的点击事件
     *
     * @param listener
     */
    public void setRightActionClickListener(OnClickListener listener) {
        if (rightActionView != null) {
            // This listener sits on the action container only and is separate from the row
            // listener set through setOnClickListener.
            rightActionView.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // When the layout provides clickableView, the row listener goes to that view rather than
        // this one, so rightActionView can keep its own listener.
        if (clickableView != null) {
            clickableView.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }
}
