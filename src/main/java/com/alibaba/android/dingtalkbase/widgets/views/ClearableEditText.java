/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when the icon is tapped. It registers itself as its own touch and
 * focus listener. It overrides the public setters so that callers' listeners are stored and called
 * from its handlers instead of replacing it. Focus changes, text changes reported through
 * EditTextWatcher, and setClearAble all go through setClearIconVisible, which also honours the
 * clearable flag.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import unnamed.EditTextWatcher;

/**
 * @Description 带删除按钮的输入框
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, EditTextWatcher.EditTextChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 是否允许显示删除按钮
     */
    private boolean clearable = true;
    /**
     * 回调接口
     */
    private ClearListener listener;
    /**
     * 外部设置的触摸监听
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;

    public interface ClearListener {
        /**
         * 点击了删除按钮
         */
        public void onClear();

    }

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stores the caller's listener instead of installing it; onTouch forwards touches outside the
     * icon to it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        focusChangeListener = f;
    }

    /**
     * The hit zone is the drawable width plus 20 px to the left of the right padding. Every event
     * in it is consumed while the icon shows, but only ACTION_UP clears the text and calls
     * onClear.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // a touch on the clear icon clears the text and is consumed
        if (getCompoundDrawables()[2] != null
                && event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth() - 20)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
            return true;
        }
        // With no external listener the event is not consumed, so normal EditText touch handling
        // continues.
        return touchListener != null ? touchListener.onTouch(v, event) : false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only if there is text; losing focus always hides it.
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onEditTextChanged(EditText view, String s) {
        // Ignores text changes while unfocused, matching the focus rule.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
    }

    public void setClearAble(boolean isClearable) {
        clearable = isClearable;
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(getText().toString()));
        }
    }

    private void init() {
        // A right drawable from XML becomes the clear icon; otherwise a platform drawable is used.
        // Bounds are set because setCompoundDrawables does not size drawables itself; here they
        // are 4 px larger than the intrinsic size.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = this.getResources().getDrawable(android.R.drawable.presence_offline);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() + 4, clearDrawable.getIntrinsicHeight() + 4);

        setClearIconVisible(false);

        // super is needed because the overridden setters only store listeners.
        super.setOnTouchListener(this);

        super.setOnFocusChangeListener(this);
        addTextChangedListener(new EditTextWatcher(this, this));
    }

    /**
     * 设置删除按钮的显示与隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // The icon can show only when clearable is true.
        visible &= clearable;
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setClearDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The new icon appears at the next visibility update; a null drawable leaves the current
        // one.
        clearDrawable = drawable;
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() + 4, clearDrawable.getIntrinsicHeight() + 4);
    }

}
