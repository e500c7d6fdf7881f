/*
 * A notice bar that inflates its own layout into itself, finds an icon, a text view and a
 * close-button container, then lets callers restyle, fill and attach click handlers to them.
 * Construction inflates before binding, so a subclass that overrides getLayoutId must supply a
 * layout with the same three ids and view types, or the casts and later calls on these fields
 * fail. setStyle takes background, icon glyph, colours and close-button visibility from one
 * ThemeResources object.
 */
package com.alibaba.android.dingtalkui.bar.notice;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractFrameLayout;

import unnamed.R2;
import unnamed.ThemeResources;

/**
 * 公告栏
 */
public class DtNoticeBar extends AbstractFrameLayout {

    /**
     * 图标
     */
    private DtIconFontTextView iconView;
    /**
     * 内容
     */
    private TextView contentView;
    /**
     * 关闭按钮
     */
    private FrameLayout closeButton;

    public DtNoticeBar(Context context) {
        super(context);
        init();
    }

    public DtNoticeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DtNoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: children exist only after inflation, and closeButton is null until bindViews
     * runs, so the foreground calls below must come last.
     */
    private void init() {
        inflateLayout();
        bindViews();
        setForeground(getResources().getDrawable(R2.DrawableRes2._ui_private_notice_bar_fg));
        closeButton.setForeground(getResources().getDrawable(R2.DrawableRes2._ui_private_close_btn_fg));
    }

    protected void inflateLayout() {
        // attachToRoot is true, so the inflated layout becomes a child of this bar; subclasses
        // change the content by overriding this method or getLayoutId.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    private void bindViews() {
        // Each cast assumes the id exists with exactly this view type; a missing id leaves the
        // field null.
        iconView = (DtIconFontTextView) findViewById(R2.id.if_icon);
        contentView = (TextView) findViewById(R2.id.tv_content);
        closeButton = (FrameLayout) findViewById(R2.id.fl_close);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R2.layout._ui_private_notice_bar_layout;
    }

    /**
     * 设置公告栏样式。
     */
    public void setStyle(ThemeResources themeResources) {
        Resources resources = getResources();
        setBackgroundColor(resources.getColor(themeResources.getBackgroundColor()));
        iconView.setText(resources.getString(themeResources.getTitleRes()));
        iconView.setTextColor(resources.getColor(themeResources.getIconColor()));
        contentView.setTextColor(resources.getColor(themeResources.getTextColor()));
        // A hidden close button is both disabled and GONE, so it takes no space and cannot receive
        // clicks.
        boolean closeBtnVisible = themeResources.isVisible();
        if (closeBtnVisible) {
            closeButton.setEnabled(true);
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setEnabled(false);
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * 设置公告栏内容。
     */
    public void setText(String text) {
        contentView.setText(text);
    }

    /**
     * 设置公告栏主体上的点击事件。
     */
    public void setBarOnClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored rather than clearing an earlier one, so this method cannot
        // remove a listener once it is set.
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置关闭按钮的点击事件。
     */
    public void setCloseButtonOnClickListener(View.OnClickListener onClickListener) {
        // Same null rule as the bar listener: passing null keeps whatever close handler was set
        // before.
        if (onClickListener != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }
}
