/*
 * Wraps a blue guide view in a popup sized to its content. A tap on the guide dismisses it, and
 * showAtAnchor places it near the horizontal middle of the screen, 60 dp above the anchor.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;

import unnamed.AppResources11;
import unnamed.Dimens;
import unnamed.ToastUtils5;

/**
 * Description : blue guide popup shown above an anchor view
 */
public class AnnounceGuidePopUpWindow extends DDPopupWindow {
    private Context                 context;
    protected AdsBlueGuideView guideView;

    public AnnounceGuidePopUpWindow(Context context) {
        super(View.inflate(context, AppResources11.layout.announce_popup_blue_guide, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        guideView = (AdsBlueGuideView) this.getContentView().findViewById(AppResources11.id.v_blue_guide);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtAnchor(View anchor) {
        if (anchor != null) {
            int[] xy = new int[2];
            anchor.getLocationOnScreen(xy);
            int maxWidth = ToastUtils5.getScreenWidth(context);
            guideView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int winWidth = guideView.getMeasuredWidth();
            // x starts left of the screen middle by Dimens.dimen12 and is then pulled left so the
            // right edge fits: a 700 px wide guide at x 500 on a 1080 px screen moves to 380.
            int x = maxWidth / 2 - Dimens.dimen12;
            if (maxWidth > 0 && winWidth + x > maxWidth) {
                x = maxWidth - winWidth;
            }
            // y sits 60 dp above the anchor's top and is clamped at 0: with density 3, an anchor
            // at 300 gives 120, while one at 100 gives -80, which becomes 0.
            int y = xy[1] - ToastUtils5.dpToPx(context, 60.0F);
            if (y < 0) {
                y = 0;
            }

            showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }

}
