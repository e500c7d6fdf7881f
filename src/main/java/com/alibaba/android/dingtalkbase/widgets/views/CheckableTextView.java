/*
 * TextView that toggles between a checked and an unchecked look on each click, then tells the
 * registered CheckedStatusChangeListener the new state. setChecked sets the background, text color
 * and content description for either state, so calling it directly restyles the view without
 * notifying the listener.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.TextHelper;

public class CheckableTextView extends TextView {
    private boolean checked;
    private CheckedStatusChangeListener onCheckedStatusChangeListener;

    private final float minAlpha = 0f;
    private final float maxAlpha = 0.5f;

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int padding = getResources().getDimensionPixelSize(ResourceIds14.DimenRes.checkable_textview_padding_left);
        int paddingV = getResources().getDimensionPixelOffset(ResourceIds14.DimenRes.checkable_textview_padding_top);
        // Uses the same padding on the left and right, and on the top and bottom, taken from
        // dimension resources.
        setPadding(padding, paddingV, padding, paddingV);

        // Starts unchecked, so the unchecked style and description apply from construction.
        setChecked(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener receives the new
                // value.
                setChecked(!checked);
                if (onCheckedStatusChangeListener != null) {
                    onCheckedStatusChangeListener.onCheckedChanged(checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The description joins the text current at this call with a selected or unselected label;
        // null text contributes an empty string.
        String contentDescriptionPre = getText() != null ? getText().toString() : "";
        if (checked) {
            setBackgroundDrawable(getResources().getDrawable(ResourceIds14.EmotionResIds.check_text_bg_checked));
            setTextColor(getResources().getColor(ResourceIds14.ColorRes.ui_common_theme_text_color));
            setContentDescription(TextHelper.concat(new String[]{contentDescriptionPre, DingtalkBase.getInstance().getApplication().getString(ResourceIds14.StringIds.dt_accessibility_selected)}));
        } else {
            setBackgroundDrawable(getResources().getDrawable(ResourceIds14.EmotionResIds.check_text_bg_unchecked));
            setTextColor(getResources().getColor(ResourceIds14.ColorRes.ui_common_level3_text_color));
            setContentDescription(TextHelper.concat(new String[]{contentDescriptionPre, DingtalkBase.getInstance().getApplication().getString(ResourceIds14.StringIds.dt_accessibility_unselected)}));
        }

    }

    public void setOnCheckedStatusChangeListener(CheckedStatusChangeListener onCheckedStatusChangeListener) {
        this.onCheckedStatusChangeListener = onCheckedStatusChangeListener;
    }

    /**
     * Called only from a click, after the state has changed.
     */
    public interface CheckedStatusChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
