/*
 * Builds a two-button bar. The constructor inflates a layout into this RelativeLayout and looks up
 * a left and a right clickable area, each with an icon and a label. It then fills the icons,
 * labels and colors from XML attributes. Clicks on either area go to a single
 * OperationViewListener. That listener is read on every click, so it can be set or replaced at any
 * time after construction.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.ResourceIds14.IdRes;
import unnamed.ResourceIds14.LayoutRes;
import unnamed.ResourceIds14.StringIds;
import unnamed.ResourceIds14.StyleableRes;

/**
 * 两边对称的操作组件
 */
public class LeftAndRightOperationsView extends RelativeLayout {
    private View leftLayout;
    private View rightLayout;
    private IconFontTextView leftIcon;
    private IconFontTextView rightIcon;
    private TextView leftText;
    private TextView rightText;
    private View splitLine;
    private OperationViewListener operationListener;

    public LeftAndRightOperationsView(Context context) {
        this(context, null);
    }

    public LeftAndRightOperationsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftAndRightOperationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must run before the attributes are read, because the code below writes into the child
        // views that this call looks up.
        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MsgItemOperationsView);
        if (typedArray != null) {
            try {
                // getResourceId returns a string resource id, which setText(int) resolves. When
                // the attribute is absent, both icons fall back to the same icon_ding_ding_fill
                // string.
                leftIcon.setText(typedArray.getResourceId(StyleableRes.MsgItemOperationsView_iconLeft, StringIds.icon_ding_ding_fill));
                rightIcon.setText(typedArray.getResourceId(StyleableRes.MsgItemOperationsView_iconRight, StringIds.icon_ding_ding_fill));
                // getString gives null for an unset attribute, which leaves that label empty.
                leftText.setText(typedArray.getString(StyleableRes.MsgItemOperationsView_textLeft));
                rightText.setText(typedArray.getString(StyleableRes.MsgItemOperationsView_textRight));
                // One color list tints both the icon and the label of a side. When no color is
                // given, the layout's own colors stay.
                ColorStateList leftColor = typedArray.getColorStateList(StyleableRes.MsgItemOperationsView_colorLeft);
                if (leftColor != null) {
                    leftIcon.setTextColor(leftColor);
                    leftText.setTextColor(leftColor);
                }
                ColorStateList rightColor = typedArray.getColorStateList(StyleableRes.MsgItemOperationsView_colorRight);
                if (rightColor != null) {
                    rightIcon.setTextColor(rightColor);
                    rightText.setTextColor(rightColor);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if one of the lookups
                // throws.
                typedArray.recycle();
            }
        }
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this view. The
        // returned view is therefore this view, and the findViewById calls search it.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.two_split_operations_view, this);
        leftLayout = view.findViewById(IdRes.rl_left);
        rightLayout = view.findViewById(IdRes.rl_right);
        leftIcon = (IconFontTextView) view.findViewById(IdRes.icon_left);
        rightIcon = (IconFontTextView) view.findViewById(IdRes.icon_right);
        leftText = (TextView) view.findViewById(IdRes.tv_left);
        rightText = (TextView) view.findViewById(IdRes.tv_right);
        splitLine = findViewById(IdRes.view_split);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes clicks do nothing until setOperationViewListener is called.
                if (operationListener != null)
                    operationListener.onLeftClick();
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null)
                    operationListener.onRightClick();
            }
        });
    }

    public void setOperationViewListener(OperationViewListener operationViewListener) {
        operationListener = operationViewListener;
    }

    /**
     * Callback pair for the two areas, one method per side, neither taking an argument.
     */
    public interface OperationViewListener {
        void onLeftClick();

        void onRightClick();
    }

}
