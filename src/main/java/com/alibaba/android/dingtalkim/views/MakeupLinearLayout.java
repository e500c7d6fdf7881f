/*
 * A linear layout that paints an optional overlay drawable on top of its children. The drawable
 * comes from the makeUpDrawable XML attribute or from setForgroundDrawable. dispatchDraw draws it
 * after the children, stretched to the view's full width and height.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.AppResources11;

public class MakeupLinearLayout extends LinearLayout {
    private Drawable makeUpDrawable = null;
    /**
     * The resource id read from XML. A value of 0 means none and leaves makeUpDrawable null.
     */
    private int makeUpResId;

    public MakeupLinearLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public MakeupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MakeupLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // The code-only constructor passes null attrs, so nothing is read and there is no overlay.
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AppResources11.StyleIds.MakeupLinearLayout);
            try {
                makeUpResId = ta.getResourceId(AppResources11.StyleIds.MakeupLinearLayout_makeUpDrawable, 0);
                if (makeUpResId != 0) {
                    makeUpDrawable = getContext().getResources().getDrawable(makeUpResId);
                }
            } catch (Exception e) {
                // A failed lookup is only logged, and recycle still runs afterward.
                e.printStackTrace();
            }
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the overlay above the children. Bounds are reset each frame, so
        // the overlay follows size changes.
        super.dispatchDraw(canvas);
        if (makeUpDrawable != null) {
            canvas.save();
            makeUpDrawable.setBounds(0, 0, getWidth(), getHeight());
            makeUpDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * This does not invalidate the view, so a new drawable appears on the next redraw. Passing
     * null removes the overlay.
     */
    public void setForgroundDrawable(Drawable drawable) {
        makeUpDrawable = drawable;
    }
}
