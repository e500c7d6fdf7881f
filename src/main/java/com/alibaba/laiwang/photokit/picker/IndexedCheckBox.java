package com.alibaba.laiwang.photokit.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.AlbumMediaAdapter;

/**
 * The album's pick mark: an empty ring while the item is not picked, a filled circle with the
 * item's place in the selection (1, 2, ...) once it is.
 */
public class IndexedCheckBox extends TextView implements AlbumMediaAdapter.SelectListener.SelectCallback {

    private static final int CHECKED_COLOR = 0xFF3296FA;

    private boolean indexChecked;

    public IndexedCheckBox(Context context) {
        this(context, null);
    }

    public IndexedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        onUncheck();
    }

    /** Shows the item picked as the index-th (counted from 1). */
    @Override
    public void onCheck(int index) {
        indexChecked = true;
        setText(String.valueOf(index));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(CHECKED_COLOR);
        setBackground(circle);
    }

    /** Shows the item not picked. */
    @Override
    public void onUncheck() {
        indexChecked = false;
        setText("");
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(3, Color.WHITE);
        setBackground(ring);
    }

    public boolean isIndexChecked() {
        return indexChecked;
    }
}
