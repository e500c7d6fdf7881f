package com.alibaba.android.dingtalkbase.uidic.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One row of a settings form: a title with, as the layout gives them, a tip text
 * (uidic_forms_item_tip_text), a switch (uidic_forms_item_toggle) and an arrow; the screens look
 * the children up by those ids and make the whole row clickable.
 */
public class Item extends RelativeLayout {

    public Item(Context context) {
        super(context);
    }

    public Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
