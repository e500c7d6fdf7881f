/*
 * Renders a group-chat ad banner with an optional rounded image, a summary text and a close
 * button. show stores the model and lays out the view, and hide only changes visibility. A tap
 * anywhere on the banner opens the model's link URL through the in-app navigator. A tap on the
 * close button goes to the listener set by setOnCloseClickListener. Text width and line count
 * depend on whether an image is shown, and they are applied in a posted task after show returns.
 */
package com.alibaba.android.dingtalkim.grpchatad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.RoundedImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.GrpChatAdModel;
import unnamed.GroupChatAdView;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.ResourceIds;

public class GrpChatAdInnerView extends ConstraintLayout implements View.OnClickListener, GroupChatAdView {
    private TextView contentView;
    private RoundedImageView imageView;
    private View closeView;
    private GrpChatAdModel model;
    private ImageMagician imageLoader;
    /**
     * Receives taps on the close button; while it is null, those taps do nothing.
     */
    private View.OnClickListener closeClickListener;

    public GrpChatAdInnerView(Context context) {
        this(context, null);
    }

    public GrpChatAdInnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrpChatAdInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must happen in the constructor, because every other method uses the child
        // views found during it.
        initViews();
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.grp_chat_ad_view, this);
        contentView = (TextView) findViewById(ResourceIds.id.grp_chat_ad_view_content);
        imageView = (RoundedImageView) findViewById(ResourceIds.id.grp_chat_ad_view_img);
        // The image loader is fetched once here and reused by every later show call.
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        closeView = findViewById(ResourceIds.id.im_banner_close);
        closeView.setOnClickListener(this);
        // Both the banner and its close button report to onClick, which tells them apart by the
        // view passed in.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A banner tap fails with a log entry and an error toast in three cases: show has not run
        // yet, the link is empty, or the context is not an Activity, which navigation needs.
        if (this == v) {
            if (model == null) {
                TraceLogger2.logError("im", null, "[grpChatAd] mGrpChatAdModel = null");
                ToastUtils5.showToast(ResourceIds.string.unknown_error);
                return;
            }
            String linkUrl = model.getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl)) {
                Context context = v.getContext();
                if (context instanceof Activity) {
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, Uri.parse(linkUrl), null);
                } else {
                    TraceLogger2.logError("im", null, "[grpChatAd] context is not activity");
                    ToastUtils5.showToast(ResourceIds.string.unknown_error);
                }
            } else {
                TraceLogger2.logError("im", null, "[grpChatAd] no linkUrl");
                ToastUtils5.showToast(ResourceIds.string.unknown_error);
            }
        } else if (closeView == v) {
            if (closeClickListener != null) {
                closeClickListener.onClick(v);
            }
        }
    }

    @Override
    public void show(@NonNull GrpChatAdModel grpChatAdModel) {
        setVisibility(VISIBLE);
        // The model is kept for onClick, so a tap opens the link from the most recent show call.
        this.model = grpChatAdModel;

        boolean showImageView = false;
        GrpChatAdModel.MediaInfo photoParams = grpChatAdModel.getImage();
        if (photoParams != null) {
            final String imageUrl = photoParams.getMediaId();
            if (!TextUtils.isEmpty(imageUrl)) {
                showImageView = true;

                applyImageRadius();
                // The layout change is posted rather than run now, so it runs later from the
                // view's message queue; with an image, the text reserves a 100 dp right margin and
                // gets up to 5 lines.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateTextLayout(100, true);
                    }
                });
                imageView.setVisibility(VISIBLE);
                imageLoader.setImageDrawable(imageView,
                        imageUrl, null, photoParams.getParams(), photoParams.getHeaders());
            }
        }
        if (!showImageView) {
            // Without an image, the text reserves only a 12 dp margin and may use up to 7 lines.
            post(new Runnable() {
                @Override
                public void run() {
                    updateTextLayout(12, false);
                }
            });
            imageView.setVisibility(GONE);
        }

        contentView.setText(grpChatAdModel.getSummary());
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        // Reports whether the hosting Activity is still alive, not whether the banner is visible;
        // a context that is not an Activity always yields false.
        Context context = getContext();
        if (context instanceof Activity) {
            return ToastUtils5.isActivityAlive((Activity)context);
        }
        return false;
    }

    private void applyImageRadius() {
        int radius = ToastUtils5.dpToPx(getContext(), 6.0F);
        imageView.setCornerRadii(radius, radius, radius,radius);
    }

    /**
     * Assumes the inflated layout gives the content view RelativeLayout parameters; the new margin
     * is picked up by the layout request that setMaxLines triggers.
     */
    private void updateTextLayout(int imageViewWidthDp, boolean hasImageView) {
        int imageViewWidthPx = ToastUtils5.dpToPx(getContext(), imageViewWidthDp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.rightMargin = imageViewWidthPx;

        contentView.setMaxLines(hasImageView ? 5 : 7);
    }
}
