/*
 * Shows one emotion item as an icon with an optional label, filled by bindItem using the same
 * rules as a grid cell. bindItem stores the item in a field that the single click listener reads.
 * A click on the frame or the icon therefore reports the last bound item to the listener given
 * through setListener. Remote images get an auto-toucher only when accessibility is off.
 */
package com.alibaba.android.dingtalkbase.widgets.views.Emotion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.Map;

import unnamed.AccessibilityHelper;
import unnamed.ColorUtils4;
import unnamed.EmotionAutoToucher;
import unnamed.ResourceIds;

public class EmotionView extends FrameLayout {


    private ImageMagician imageMagician;

    private ImageView icon;
    private TextView label;

    private EmotionGridView.EmotionClickListener clickListener;

    /**
     * Last bound item; it is null until bindItem runs or after bindItem(null), and then clicks
     * report nothing.
     */
    private EmotionGridView.EmotionItem item;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.emotion_single_grid_item, this, true);
        icon = (ImageView) findViewById(ResourceIds.ViewIds.iv_image);
        label = (TextView) findViewById(ResourceIds.ViewIds.tv_name);
        setOnClickListener(itemClickListener);
    }

    /**
     * Negative sizes are clamped to zero. Layout params are reassigned only when the size changes,
     * so repeated calls with the same size do not request a new layout.
     */
    public void setItemSize(int perViewWidth, int perViewHeight) {
        if (perViewWidth < 0) {
            perViewWidth = 0;
        }

        if (perViewHeight < 0) {
            perViewHeight = 0;
        }

        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        if (lp.width != perViewWidth || lp.height != perViewHeight) {
            lp.width = perViewWidth;
            lp.height = perViewHeight;
            icon.setLayoutParams(lp);
        }
    }

    public void setListener(EmotionGridView.EmotionClickListener onEmotionClickListener) {
        this.clickListener = onEmotionClickListener;
    }

    /**
     * Listeners are reattached on every bind because a previous remote item may have handed the
     * icon to EmotionAutoToucher.
     */
    public void bindItem(EmotionGridView.EmotionItem item) {
        setOnClickListener(itemClickListener);

        EmotionAutoToucher.clearTouchListener(icon);

        icon.setOnClickListener(itemClickListener);

        this.item = item;

        if (item == null) {
            icon.setTag(null);
            icon.setContentDescription(null);
            icon.setImageDrawable(null);
            label.setText(null);
            label.setVisibility(View.GONE);
            imageMagician.setImageDrawable(icon, null, null);
        } else if (item.type == 0 || item.type == 1) {
            // A positive resId shows the bundled image after the loader is given a null URL for
            // this icon. Otherwise the URL is loaded with auth info built from the item's code.
            if (item.resId > 0) {
                imageMagician.setImageDrawable(icon, null, null);
                icon.setImageResource(item.resId);
            } else {
                icon.setImageDrawable(null);

                Map<String, String> authInfo = ColorUtils4.buildAuthInfo("CUSTOM_EMOTION", null, item.code, null);

                imageMagician.setImageDrawable(icon, item.imageUrl, null, authInfo, null);

                // With accessibility on, no auto-toucher is attached and the icon keeps the
                // itemClickListener set above.
                if (!AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                    EmotionAutoToucher.attachAutoToucher(icon, item.name, authInfo, null, itemClickListener);
                    EmotionAutoToucher.clearClickListener(icon);
                }
            }

            if (TextUtils.isEmpty(item.description)) {
                label.setText(null);
                label.setVisibility(View.GONE);
            } else {
                label.setText(item.description);
                label.setVisibility(View.VISIBLE);
            }

            // The description is set or cleared in every branch, so a rebound view never keeps the
            // previous item's text.
            if (item.mediaInfo != null) {
                icon.setContentDescription(item.mediaInfo.getTalkBackDescription());
            } else {
                icon.setContentDescription(null);
            }
        } else {
            icon.setImageDrawable(null);
            icon.setContentDescription(null);
            imageMagician.setImageDrawable(icon, null, null);
            label.setText(null);
            label.setVisibility(View.GONE);
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (item != null && clickListener != null) {
                clickListener.onEmotionClick(item);
            }
        }
    };

}
