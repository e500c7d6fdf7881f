/*
 * Tooltip popup built on DDPopupWindow. It inflates a caller layout or a default chosen by
 * direction, puts the text into tv_hint_title, and sizes itself to its content. A tap dismisses it
 * before calling the tips click listener. showAtOffset nudges the offsets by 5 px according to
 * direction and shows the popup as a dropdown. getWidth and getHeight measure the content
 * directly, so they give sizes even before the popup is shown.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds14;

public class DDPopupWindowTips extends DDPopupWindow {
    private TipsClickListener clickListener;
    private View rootView;
    private TextView tipTextView;
    private hintDirection direction;

    public enum hintDirection {
        Up,
        Down,
        Right,
        Left
    }

    public DDPopupWindowTips(Activity context, hintDirection direction, String text) {
        this(context, direction, 0, text);
    }

    /**
     * A positive tipsResId overrides the direction-based layout, but direction still steers
     * showAtOffset; Up and any other value use the up layout.
     */
    public DDPopupWindowTips(Activity context, hintDirection direction, int tipsResId, String text) {
        // The implicit no-argument super constructor is used, so canShow finds the host through
        // the content view's context, which is this activity.
        if (tipsResId > 0) {
            this.rootView = LayoutInflater.from(context).inflate(tipsResId, null);
        } else {
            switch (direction) {
                case Down:
                    this.rootView = LayoutInflater.from(context).inflate(ResourceIds14.LayoutIds.layout_hint_down_anchor_left_pop, null);
                    break;
                case Right:
                    this.rootView = LayoutInflater.from(context).inflate(ResourceIds14.LayoutIds.layout_hint_right_pop, null);
                    break;

                case Left:
                    this.rootView = LayoutInflater.from(context).inflate(ResourceIds14.LayoutIds.layout_hint_left_pop, null);
                    break;

                default:
                    this.rootView = LayoutInflater.from(context).inflate(ResourceIds14.LayoutIds.layout_hint_up_anchor_right_pop, null);
                    break;
            }
        }
        setContentView(rootView);
        // A custom layout without tv_hint_title leaves the field null, and the text setters then
        // do nothing.
        tipTextView = (TextView) rootView.findViewById(ResourceIds14.ViewIds.tv_hint_title);
        setTipText(text);
        this.direction = direction;
        // Passes on API level 3 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Touches outside the popup are not delivered to it.
            setOutsideTouchable(false);
        }
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onTipClick();
                }
            }
        });
    }

    public void setTipMaxWidth(int width) {
        if (null != tipTextView) {
            tipTextView.setMaxWidth(width);
        }
    }

    public void setTipText(String text) {
        if (null != tipTextView) {
            tipTextView.setText(text);
        }
    }

    public void showAtOffset(View anchor, int offsetX, int offsetY) {
        // Raw pixels, not dp. E.g. Down with offsetY 20 shows at 15, and Up with 20 shows at 25.
        int ddHintTipOffset = 5;
        switch (direction) {
            case Down:
                offsetY -= ddHintTipOffset;
                break;
            case Right:
                offsetX -= ddHintTipOffset;
                break;
            case Left:
                offsetX += ddHintTipOffset;
                break;
            case Up:
                offsetY += ddHintTipOffset;
                break;
            default:
                break;
        }
        // Uses the three-argument overload, which does not catch framework exceptions.
        showAsDropDown(anchor, offsetX, offsetY);
    }

    public interface TipsClickListener {
        void onTipClick();
    }

    public void setTipsClickListener(TipsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getWidth() {
        int w = 0;
        if (rootView != null) {
            // A view inflated with a null parent has no layout params, so wrap-content params are
            // added before measuring.
            if (rootView.getLayoutParams() == null) {
                rootView.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            // Both specs 0 mean unspecified size, so the content is measured at its natural size;
            // a max width set on the text still applies.
            rootView.measure(0, 0);
            w = rootView.getMeasuredWidth();
        }
        return w;
    }

    @Override
    public int getHeight() {
        int h = 0;
        if (rootView != null) {
            // Same fallback as getWidth, so either method can be called first.
            if (rootView.getLayoutParams() == null) {
                rootView.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            rootView.measure(0, 0);
            h = rootView.getMeasuredHeight();
        }
        return h;
    }
}
