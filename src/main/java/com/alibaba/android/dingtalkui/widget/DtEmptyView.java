/*
 * Builds an empty-state panel by inflating a fixed layout into this FrameLayout and keeping
 * references to its icon, image, title, detail, link and button children. Each public text setter
 * writes its text and shows the child only when the text is non-empty, so a single call both fills
 * and hides that part. Click listeners attach to the button and the link. A numeric type picks one
 * of three images or hides the image.
 */
package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.widget.button.DtButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.R2;
import unnamed.ViewUtils;

/**
 * 空页面视图
 *
 */
public class DtEmptyView extends FrameLayout {
    public DtEmptyView(Context context) {
        this(context, null);
    }

    public DtEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Child lookups happen right after inflation; a child missing from the layout leaves its
        // field null, and the setters check for that.
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated views are added directly under this view.
        LayoutInflater.from(getContext()).inflate(R2.layout._ui_private_empty_view, this, true);

        iconView = (DtIconFontTextView) findViewById(R2.id.empty_view_icon);
        imageView = (ImageView) findViewById(R2.id.empty_view_image);
        titleView = (TextView) findViewById(R2.id.empty_view_title);
        detailView = (TextView) findViewById(R2.id.empty_view_detail);
        linkView = (TextView) findViewById(R2.id.empty_view_link);
        button = (DtButton) findViewById(R2.id.empty_view_button);
    }

    private DtIconFontTextView iconView;

    private ImageView imageView;

    private TextView titleView;

    private TextView detailView;

    private TextView linkView;

    /**
     * Protected, so subclasses can reach the button directly.
     */
    protected DtButton button;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType{}

    public void setIconText(String icon) {
        if (iconView != null) {
            iconView.setText(icon);
            // Null or empty text gives GONE, so the icon takes no space.
            iconView.setVisibility(!TextUtils.isEmpty(icon) ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // Same rule as the icon: the title is shown only with non-empty text.
            titleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        }
    }

    public void setDetailText(String info) {
        if (detailView != null) {
            detailView.setText(info);
            detailView.setVisibility(!TextUtils.isEmpty(info) ? View.VISIBLE : View.GONE);
        }
    }

    private void setButton(String buttonText) {
        if (button != null) {
            button.setText(buttonText);
            // Unlike the other setters, an empty label gives INVISIBLE, so the button keeps its
            // space in the layout.
            button.setVisibility(!TextUtils.isEmpty(buttonText) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setButtonEvent(View.OnClickListener listener) {
        if (button != null) {
            // Replaces any earlier click listener on the button.
            button.setOnClickListener(listener);
        }
    }

    public void setLinkEvent(View.OnClickListener listener) {
        if (linkView != null) {
            linkView.setOnClickListener(listener);
        }
    }

    private void setLink(String linkText) {
        // Showing or hiding the link is left to ViewUtils.setTextOrHide.
        ViewUtils.setTextOrHide(linkView, linkText);
    }

    /**
     * 设置页面图片
     * @param type 1 网络错误，2 无权限，3 页面错误，其他值隐藏图片
     */
    private void setImage(@ImageType int type) {
        // Any value outside 1 to 3, such as 0 or 4, takes the default branch and hides the image.
        switch (type) {
            case 1:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R2.drawable.ic_dingsanduo_net_error);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R2.drawable.ic_dingsanduo_no_privilege);
                break;
            case 3:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R2.drawable.ic_dingsanduo_page_error);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

}
