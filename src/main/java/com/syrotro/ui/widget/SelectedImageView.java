/*
 * An ImageView that can be checked; when it is checked, onDraw paints the "select" drawable as a
 * square in the bottom-right corner inside the padding. setChecked and toggle only store the
 * state, so the icon appears or disappears the next time the view is drawn.
 */
package com.syrotro.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.syrotro.office.R;

public class SelectedImageView extends ImageView implements Checkable {
    private boolean mChecked = false;
    /**
     * Loaded by every constructor from the same drawable resource.
     */
    private Drawable mIconSelected = null;

    public SelectedImageView(Context context) {
        super(context);
        mIconSelected = getResources().getDrawable(R.drawable.select);
    }

    public SelectedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconSelected = getResources().getDrawable(R.drawable.select);
    }

    public SelectedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIconSelected = getResources().getDrawable(R.drawable.select);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw the selection icon on the bottom right corner.
        if (mChecked && null != mIconSelected) {
            // w is the icon's side in pixels. For a 200x200 view with w 40 and padding 8 on each
            // side, the icon's origin is (152, 152).
            int w = getContext().getResources().getDimensionPixelSize(R.dimen._phone_gridview_selected_icon_width);
            int width = getWidth();
            int height = getHeight();

            // Saving and restoring the canvas keeps the translation from shifting anything drawn
            // afterwards.
            canvas.save();
            canvas.translate(width - w - getPaddingRight(), height - w - getPaddingBottom());

            mIconSelected.setBounds(0, 0, w, w);
            mIconSelected.draw(canvas);

            canvas.restore();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
