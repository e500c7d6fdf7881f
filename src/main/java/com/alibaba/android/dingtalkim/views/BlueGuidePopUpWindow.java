/*
 * Shows a blue guide popup whose width is the screen width minus 48 dp and whose height wraps its
 * content. Tapping the guide dismisses it, and its button does nothing until
 * setButtonClickListener supplies a handler.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;

import unnamed.AppResources11;
import unnamed.ToastUtils5;

/**
 * Description : blue guide popup window
 */
public class BlueGuidePopUpWindow extends DDPopupWindow {
    private Context                 context;
    protected AdsBlueGuideView guideView;

    public BlueGuidePopUpWindow(Context context) {
        // On a 1080 px screen at density 3, the width is 1080 - 144 = 936 px.
        super(View.inflate(context, AppResources11.layout.popup_blue_guide, null), ToastUtils5.getScreenWidth(context) - ToastUtils5.dpToPx(context, 48.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        guideView = (AdsBlueGuideView) this.getContentView().findViewById(AppResources11.id.bl_hide_conv_guide_layout);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        guideView.setButtOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // Replaces the no-op button listener set in the constructor.
        guideView.setButtOnClickListener(listener);
    }
}
