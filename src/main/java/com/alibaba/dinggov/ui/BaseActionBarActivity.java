/*
 * Sets up an activity with a shared layout. The subclass layout from getLayoutId() goes into a
 * frame, and a HeaderWidget is inflated from a view stub unless needActionBar() returns false.
 * Title, subtitle and side items are described as DynamicViewVO objects and passed to the header.
 * Text items carry a font size. "localImage" items are 24 by 24 and carry the drawable's resource
 * entry name. Header clicks go first to an optional listener set through
 * setHeaderMenuClickListener; then the "left" key runs onBackPressed. The setters use the header
 * directly, so call them only after super.onCreate and only when the action bar is enabled.
 */
package com.alibaba.dinggov.ui;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.mvp.BaseMVPActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;

import unnamed.Finishable;

/**
 * Activity基类
 */

public abstract class BaseActionBarActivity<P extends Finishable> extends BaseMVPActivity {

    protected ViewStub mHeaderViewStub;

    private @Nullable
    HeaderWidget mHeaderWidget;

    //若有自定义HeaderActionBar的点击事件则放在此处
    private HeaderWidget.OnItemClickListener mOnHeaderItemClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses should not call setContentView again, since that would replace this wrapper
        // and its header.
        setContentView(R.layout.activity_with_actionbar_layout);
        View contentView = findViewById(R.id.fl_bar_content);
        // Clears whatever the shared layout placed in the frame, so only the subclass layout
        // remains in it.
        if (contentView != null) {
            ((FrameLayout) contentView).removeAllViews();
        }
        // Passing the frame as root attaches the subclass layout as a child of it.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) contentView);
        if (needActionBar()) {
            View viewStub = findViewById(R.id.action_bar_view_stub);
            // A ViewStub can be inflated only once, and the stub's layout root must be a
            // HeaderWidget for this cast to work.
            mHeaderWidget = (HeaderWidget) ((ViewStub) viewStub).inflate();
            // Clicks are routed through the inner listener so the custom listener and the default
            // back handling both run.
            mHeaderWidget.setOnItemClickListener(new ActivityHeaderClickListener());
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Titles use font size 18 and subtitles size 10; the header is null when needActionBar()
        // returns false.
        DynamicViewVO titleVO = DynamicViewVO.obtain();
        titleVO.style.fontSize = 18;
        titleVO.attr.viewType = "text";
        titleVO.attr.viewValue = getResources().getString(resId);
        mHeaderWidget.setTitle(titleVO);
    }

    public void setTitle(String title) {
        DynamicViewVO titleVO = DynamicViewVO.obtain();
        titleVO.style.fontSize = 18;
        titleVO.attr.viewType = "text";
        titleVO.attr.viewValue = title;
        mHeaderWidget.setTitle(titleVO);
    }

    public void setSubTitle(String subTitle) {
        DynamicViewVO titleVO = DynamicViewVO.obtain();
        titleVO.style.fontSize = 10;
        titleVO.attr.viewType = "text";
        titleVO.attr.viewValue = subTitle;
        mHeaderWidget.setSubTitle(titleVO);
    }

    public void setLeftIcon(@DrawableRes int iconResId) {
        // The header receives the drawable's entry name, not its id; for example, a drawable named
        // "ic_back" is passed as "ic_back".
        String imageName = getResources().getResourceEntryName(iconResId);
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.width = 24;
        dynamicVO.style.height = 24;
        dynamicVO.attr.viewType = "localImage";
        dynamicVO.attr.viewValue = imageName;
        mHeaderWidget.setLeftItem(dynamicVO);
    }

    public void setLeftText(String text) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = 16;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        mHeaderWidget.setLeftItem(dynamicVO);
    }

    public void setLeftCustomView(View view) {
        mHeaderWidget.setLeftCustomView(view);
    }

    /**
     * Same as the one-argument version, except the caller chooses the font size instead of the
     * default 16.
     */
    public void setLeftText(String text, int fontSize) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = fontSize;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        mHeaderWidget.setLeftItem(dynamicVO);
    }

    public void setRightIcon(@DrawableRes int iconResId) {
        String imageName = getResources().getResourceEntryName(iconResId);
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.width = 24;
        dynamicVO.style.height = 24;
        dynamicVO.attr.viewType = "localImage";
        dynamicVO.attr.viewValue = imageName;
        mHeaderWidget.setRightItem(dynamicVO);
    }

    public void setRightText(String text) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = 16;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        mHeaderWidget.setRightItem(dynamicVO);
    }

    public void setMoreIcon(@DrawableRes int iconResId) {
        String imageName = getResources().getResourceEntryName(iconResId);
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.width = 24;
        dynamicVO.style.height = 24;
        dynamicVO.attr.viewType = "localImage";
        dynamicVO.attr.viewValue = imageName;
        mHeaderWidget.setMoreItem(dynamicVO);
    }

    public void setMoreText(String text) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = 16;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        mHeaderWidget.setMoreItem(dynamicVO);
    }

    public void setExtendIcon(@DrawableRes int iconResId) {
        String imageName = getResources().getResourceEntryName(iconResId);
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.width = 24;
        dynamicVO.style.height = 24;
        dynamicVO.attr.viewType = "localImage";
        dynamicVO.attr.viewValue = imageName;
        mHeaderWidget.setExtendItem(dynamicVO);
    }

    public void setExtendText(String text) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = 16;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        mHeaderWidget.setExtendItem(dynamicVO);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null removes it.
     */
    public void setHeaderMenuClickListener(HeaderWidget.OnItemClickListener onHeaderItemClickListener) {
        this.mOnHeaderItemClickListener = onHeaderItemClickListener;
    }

    /**
     * Override to return false to skip the header, in which case getHeaderActionBar() returns
     * null.
     */
    public boolean needActionBar() {
        return true;
    }

    @Nullable
    public HeaderWidget getHeaderActionBar() {
        return mHeaderWidget;
    }

    public abstract int getLayoutId();

    class ActivityHeaderClickListener implements HeaderWidget.OnItemClickListener {
        private ActivityHeaderClickListener() {}

        @Override
        public void onItemClick(View view, String key) {
            // The custom listener runs first, but it cannot stop the default action for the same
            // key.
            if (mOnHeaderItemClickListener != null) {
                mOnHeaderItemClickListener.onItemClick(view, key);
            }
            // Only "left" has a default action; every other key is left to the custom listener.
            switch (key) {
                case "left":
                    onBackPressed();
                    break;
                default:
            }
        }
    }
}
