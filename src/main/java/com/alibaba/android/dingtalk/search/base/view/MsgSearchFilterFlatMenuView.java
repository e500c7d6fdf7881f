/*
 * Inflates a layout with a left and a right text button into this LinearLayout, labels them from
 * the left_text and right_text XML attributes, and sends each button's clicks to a listener set
 * separately for that side. The two-argument constructor reads the attributes before calling
 * initView, because initView applies the labels. Clicks pass through this view's onClick, which
 * picks the listener by view id, so listeners can be set or replaced at any time after
 * construction.
 */
package com.alibaba.android.dingtalk.search.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class MsgSearchFilterFlatMenuView extends LinearLayout implements View.OnClickListener {
    /**
     * Labels come only from XML, so with the one-argument constructor both stay null and the
     * buttons get no text from here.
     */
    private String leftText;
    private String rightText;

    private TextView leftButton;

    private TextView rightButton;

    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    public MsgSearchFilterFlatMenuView(Context context) {
        super(context);
        initView();
    }

    public MsgSearchFilterFlatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes must be read before initView runs, because initView is where the labels
        // are applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MsgSearchFilterFlatMenuView);
        leftText = a.getString(R.styleable.MsgSearchFilterFlatMenuView_left_text);
        rightText = a.getString(R.styleable.MsgSearchFilterFlatMenuView_right_text);
        // Frees the TypedArray once both strings have been read out.
        a.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_filter_flat_menu_view, this);
        leftButton = (TextView) findViewById(R.id.left_btn);
        rightButton = (TextView) findViewById(R.id.right_btn);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Both buttons share this view as their listener, so onClick must tell them apart by id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setLeftClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // If the clicked side has no listener, the click does nothing, and clicks from any other
        // id are ignored.
        if (v.getId() == R.id.left_btn) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.right_btn) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        }
    }
}
