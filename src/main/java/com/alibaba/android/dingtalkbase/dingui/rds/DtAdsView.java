/*
 * Shows ads content inside a frame built from an inflated layout holding a text view, a red image
 * layout and a red dot view, plus a 28dp image and avatar created in code. Making the frame
 * visible also switches it to red-dot-only mode. It keeps its own visibility flag alongside the
 * framework one, and getVisibility reports VISIBLE only when both agree.
 */
package com.alibaba.android.dingtalkbase.dingui.rds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.bubble.DtAdsViewLayout;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.DimenUtils;
import unnamed.ResourceIds14;

public class DtAdsView extends FrameLayout {
    private DtAdsViewLayout redImageLayout;
    private DtRedView redView;
    private TextView contentText;
    private AvatarImageView avatarView;
    private ImageMagician imageLoader;
    private ImageView image;

    /**
     * The field initializer runs after the superclass constructor, so a new view reports GONE from
     * getVisibility until setVisibility(VISIBLE) is called, even though the framework state starts
     * as VISIBLE.
     */
    private int visibilityState = View.GONE;

    public DtAdsView(Context context) {
        super(context);
        initViews(context);
    }

    public DtAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DtAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this frame makes the layout's children direct descendants, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(ResourceIds14.layout.dt_ads_view_layout, this, true);
        contentText = (TextView) findViewById(ResourceIds14.id.tv_content);
        redImageLayout = (DtAdsViewLayout) findViewById(ResourceIds14.id.rl_red_in_img);
        redImageLayout.setPosition(0);
        // The image and avatar are built in code and sized 28dp square below.
        image = new ImageView(context);
        avatarView = new AvatarImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        // dp2px converts 28dp to pixels for the current screen density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DimenUtils.dp2px(context, 28.0F), DimenUtils.dp2px(context, 28.0F));
        image.setLayoutParams(layoutParams);
        avatarView.setTextSize(DimenUtils.dp2px(context, 10.0F));
        avatarView.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.dp2px(context, 28.0F), DimenUtils.dp2px(context, 28.0F)));
        redView = (DtRedView) findViewById(ResourceIds14.id.dt_red_view);
        redView.setTextType(0);
        // Gets the shared image loader artifact registered under the key "IMAGE".
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming visible hides the text and the red image layout and leaves only the red dot
        // view showing.
        if (visibility == View.VISIBLE) {
            contentText.setVisibility(View.GONE);
            redImageLayout.setVisibility(View.GONE);
            redView.setVisibility(View.VISIBLE);
            // Any value other than VISIBLE, including INVISIBLE, is recorded as GONE.
            visibilityState = View.VISIBLE;
        } else {
            visibilityState = View.GONE;
        }
        // The framework visibility is still set to the value passed in; only getVisibility folds
        // the two states together.
        super.setVisibility(visibility);
        // Asks for a layout pass so the changed child visibilities are measured again.
        requestLayout();
    }

    @Override
    public int getVisibility() {
        // Example: after setVisibility(INVISIBLE), the framework state is INVISIBLE and the local
        // state is GONE, so this returns GONE rather than INVISIBLE.
        return super.getVisibility() == View.VISIBLE && visibilityState == View.VISIBLE ? View.VISIBLE : View.GONE;
    }


}
