/*
 * Shows a text tip popup that takes focus and closes when the user touches outside it.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import unnamed.ResourceIds;

/**
 * text tips dialog.
 */
public class TextTipDialog extends PopupWindow {
    private Context context;

    private View arrowView;

    public TextTipDialog(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    /**
     * init dialog view.
     */
    private void initView() {
        View contentView = View.inflate(context, ResourceIds.LayoutIds.text_tip_dialog, null);

        setContentView(contentView);
        setFocusable(true);

        // An empty background is set because on older platform levels PopupWindow only dismisses
        // on outside touches when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // The arrow is looked up inside the content view set just above.
        arrowView = getContentView().findViewById(ResourceIds.IdRes.text_tip_arrow);
    }
}
