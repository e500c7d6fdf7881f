/*
 * Shows an ad dialog built from values stored by setters before it is created. onCreate inflates
 * the layout and fixes the window width and gravity. initViews then finds the views and wires the
 * close button, and bindData copies the stored title, tips, image, button texts and listeners into
 * them. The setters only store fields, so calls made after onCreate do not change views that are
 * already bound.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.DingtalkBase;
import unnamed.ResourceIds;
import unnamed.ToastUtils5;

public class AdsDialog extends DDDialog {

    private TextView title, tipsView, leftButton, rightButton;
    private ImageView image;
    /**
     * Filled by setters and read once in bindData; empty text keeps whatever the layout already
     * shows.
     */
    private String titleText, tips, imageUrl, btnText, cancelText;
    private int imageResId;
    /**
     * Both start true, so the image and the close button appear unless they are turned off.
     */
    private boolean imageVisible = true, closeVisible = true;
    private View startChatView, cancelView;
    private View.OnClickListener rightClickListener, leftClickListener;

    private int titleIconResId;
    private View.OnClickListener closeClickListener;

    public AdsDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public AdsDialog(Context context) {
        this(context, ResourceIds.StyleIds.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An Activity host inflates through its own layout inflater; any other host sets the
        // layout by resource id.
        if (getHostContext() instanceof Activity) {
            LayoutInflater inflater = ((Activity) getHostContext()).getLayoutInflater();
            View view = inflater.inflate(ResourceIds.LayoutIds.ads_dialog, null);
            setContentView(view);
        } else {
            setContentView(ResourceIds.LayoutIds.ads_dialog);
        }

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is fixed at 271 passed through dipToPixel, and the window is centred.
            layoutParams.width = ToastUtils5.dipToPixel(getContext(), 271);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }

        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        initViews();
        bindData();
    }

    private void initViews() {
        startChatView = findViewById(ResourceIds.ViewIds.ll_start_chat);
        rightButton = (TextView) findViewById(ResourceIds.ViewIds.btn_right_text);
        title = (TextView) findViewById(ResourceIds.ViewIds.tv_tip_title);
        tipsView = (TextView) findViewById(ResourceIds.ViewIds.tv_tips);
        image = (ImageView) findViewById(ResourceIds.ViewIds.img);
        leftButton = (TextView) findViewById(ResourceIds.ViewIds.btn_left_text);
        cancelView = findViewById(ResourceIds.ViewIds.ll_cancel);
        View closeImageView = findViewById(ResourceIds.ViewIds.iv_dialog_close);
        // When set, the close listener runs instead of dismiss; otherwise a tap on the close icon
        // dismisses the dialog.
        if (closeVisible) {
            closeImageView.setVisibility(View.VISIBLE);
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            closeImageView.setVisibility(View.GONE);
        }
    }

    private void bindData() {
        if (!TextUtils.isEmpty(btnText)) {
            rightButton.setText(btnText);
        }

        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        // When both a resource and a URL are set, the resource is shown first and the URL load is
        // started on the same view.
        if (imageVisible) {
            image.setVisibility(View.VISIBLE);
            if (imageResId > 0) {
                image.setImageResource(imageResId);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // Media id URIs are turned into HTTP URLs; if that fails, the error is printed and
                // the original string still goes to the loader.
                if (MediaIdManager.isMediaIdUri(imageUrl)) {
                    try {
                        imageUrl = MediaIdManager.transferToHttpUrl(imageUrl);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                }
                loadImage(image, imageUrl);
            }
        } else {
            image.setVisibility(View.GONE);
        }

        // The title icon is drawn right of the title at its intrinsic size; setCompoundDrawables
        // needs the bounds set first.
        if (titleIconResId > 0) {
            Drawable drawable = DingtalkBase.getInstance().getApplication().getResources().getDrawable(titleIconResId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            title.setCompoundDrawables(null, null, drawable, null);
            title.setCompoundDrawablePadding(ToastUtils5.dipToPixel(DingtalkBase.getInstance().getApplication(), 3f));
        }

        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }


        // Without cancel text, the left button and its container are hidden.
        if (TextUtils.isEmpty(cancelText)) {
            leftButton.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(cancelText);
        }
        // Assigned even when null, which leaves the left button with no click listener.
        leftButton.setOnClickListener(leftClickListener);

        // A right listener goes on the button itself; without one, the surrounding start-chat view
        // dismisses the dialog on tap.
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            startChatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        if (null != imageView) {
            // The loader is fetched on each call; a null view loads nothing.
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            imageMagician.setImageDrawable(imageView, imageUrl, null);
        }
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setLeftClickListener(View.OnClickListener onClickListener) {
        this.leftClickListener = onClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setCloseVisible(boolean visible) {
        this.closeVisible = visible;
    }
}
