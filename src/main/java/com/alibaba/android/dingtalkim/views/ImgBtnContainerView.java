/*
 * A compound view that inflates a layout holding an icon and a text label into itself, then
 * applies the optional icon drawable and label text given as XML attributes. After construction,
 * callers can change the label with setText or load the icon from a media id with setImgMediaId.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppResources11;
import unnamed.MediaImageUtils;

/**
 * 包含一个ImageView和一个TextView的控件
 */
public class ImgBtnContainerView extends RelativeLayout {

    /**
     * Bound in initView from the inflated layout. findViewById gives null when the layout has no
     * such id, which is why every use is null-checked.
     */
    private ImageView iconView;
    private TextView tipView;

    public ImgBtnContainerView(Context context) {
        this(context, null);
    }

    public ImgBtnContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgBtnContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other two constructors delegate here, so every construction path inflates the layout
        // exactly once.
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the children directly to this RelativeLayout,
        // so the id lookups below find them.
        LayoutInflater.from(context).inflate(AppResources11.LayoutIds.im_img_btn_container, this);
        iconView = (ImageView) findViewById(AppResources11.ViewIds.iv_icon);
        tipView = (TextView) findViewById(AppResources11.ViewIds.tv_tip);

        TypedArray array = context.obtainStyledAttributes(attrs, AppResources11.StyleIds.ImgBtnContainerView);
        if (array != null) {
            Drawable imgSrcDrawable = array.getDrawable(AppResources11.StyleIds.ImgBtnContainerView_imgSrc);
            String tipText = array.getString(AppResources11.StyleIds.ImgBtnContainerView_tipText);
            // Both values are read before recycle, because a TypedArray must not be read after it
            // is recycled.
            array.recycle();
            // A missing or empty tipText leaves the layout's own text in place.
            if (!TextUtils.isEmpty(tipText)) {
                setText(tipText);
            }

            if (imgSrcDrawable != null && iconView != null) {
                iconView.setImageDrawable(imgSrcDrawable);
            }
        }
    }

    public void setText(String text) {
        if (tipView != null) {
            tipView.setText(text);
        }
    }

    /**
     * A null or empty mediaId does nothing and keeps the current image; otherwise MediaImageUtils
     * loads the image into the icon.
     */
    public void setImgMediaId (String mediaId) {
        if (iconView != null && !TextUtils.isEmpty(mediaId)) {
            MediaImageUtils.loadImage(mediaId, iconView);
        }
    }

}
