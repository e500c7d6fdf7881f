/*
 * Footer row for paged lists that shows a progress spinner and a status line for one of four
 * states, chosen through setPageType. The constructor reads custom texts, text color, text size
 * and two background resources from XML. It then inflates the layout and starts in the loading
 * state. Each state picks a background, shows or hides the spinner, and shows its custom text.
 * When that text is empty and showDefaultText is on, it falls back to a built-in string instead.
 * The current state is cached, so asking for it again does nothing.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ResourceIds14.ColorRes;
import unnamed.ResourceIds14.EmotionResIds;
import unnamed.ResourceIds14.LayoutRes;
import unnamed.ResourceIds14.StringIds;
import unnamed.ResourceIds14.StyleableRes;

/**
 * ListView追加View， 用于上拉翻页加载。
 */
public class ListFooterView extends LinearLayout {

    protected TextView textView;
    protected ProgressBar progressBar;

    /**
     * -1 matches no state, so the first setPageType call always applies.
     */
    protected int currentPageType = -1;

    protected String pageLoadingText;
    protected String pageErrorText;
    protected String pageEndText;
    protected String pageRefreshMoreText;
    /**
     * When false, states without custom text show an empty line instead of the built-in string.
     */
    protected boolean showDefaultText = true;
    /**
     * Holds a color resource id rather than a color value; initView resolves it with getColor.
     */
    protected int footTextColor;
    /**
     * In pixels. It is 0 when unset, which keeps the layout's own text size.
     */
    protected float footTextSize;
    protected int footBackgroundNormalRes;
    protected int footBackgroundClickRes;

    public ListFooterView(Context context) {
        this(context, null);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.ListFooterView);
        try {
            this.pageLoadingText = ta.getString(StyleableRes.ListFooterView_footLoadingText);
            this.pageErrorText = ta.getString(StyleableRes.ListFooterView_footErrorText);
            this.pageEndText = ta.getString(StyleableRes.ListFooterView_footEndText);
            this.pageRefreshMoreText = ta.getString(StyleableRes.ListFooterView_footRefreshMoreText);
            // The default is the resource id of search_hint_color.
            this.footTextColor = ta.getResourceId(StyleableRes.ListFooterView_footTextColor, ColorRes.search_hint_color);
            this.footTextSize = ta.getDimensionPixelSize(StyleableRes.ListFooterView_footTextSize, 0);
            // Both backgrounds default to a transparent color resource. The fallbacks in
            // setPageType are used only when a stored id is not positive.
            this.footBackgroundNormalRes = ta.getResourceId(StyleableRes.ListFooterView_footBackgroundNormalResource, ColorRes.uidic_global_color_transparent);//transparent empty background
            this.footBackgroundClickRes = ta.getResourceId(StyleableRes.ListFooterView_footBackgroundClickResource, ColorRes.uidic_global_color_transparent);//transparent empty background
        } finally {
            ta.recycle();
        }
        // Runs after the attributes are read because it uses the color, size and background
        // values.
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.alm_list_footer_view, this);

        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        textView = (TextView) findViewById(android.R.id.text1);
        // Applied before setPageType(1), which then sets the background again for the loading
        // state.
        setBackgroundDrawable(getResources().getDrawable(footBackgroundNormalRes));
        textView.setTextColor(getResources().getColor(footTextColor));
        if (footTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, footTextSize);
        }
        // Starts in the loading state with the spinner visible.
        setPageType(1);
    }

    /**
     * 设置当前的分页状态：1 加载中，2 加载出错，3 加载完毕，其他为点击加载更多
     */
    public void setPageType(int type) {
        // Asking for the same type twice is ignored. A text changed through a setter therefore is
        // not shown until the state changes away and back.
        if (currentPageType == type)
            return;
        currentPageType = type;
        switch (type) {
            // State 2 and any value other than 1, 2 or 3 use the click background, or
            // cell_click_selector when that id is not positive. Both hide the spinner.
            case 2:
                if (footBackgroundClickRes > 0) {
                    setBackgroundDrawable(getResources().getDrawable(footBackgroundClickRes));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(EmotionResIds.cell_click_selector));
                }
                progressBar.setVisibility(View.GONE);
                showText(this.pageErrorText, StringIds.and_alm_cmail_loading_error);
                break;
            // States 3 and 1 use the normal background, or the text_color_white resource when that
            // id is not positive.
            case 3:
                if (footBackgroundNormalRes > 0) {
                    setBackgroundDrawable(getResources().getDrawable(footBackgroundNormalRes));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(ColorRes.text_color_white));
                }
                progressBar.setVisibility(View.GONE);
                showText(this.pageEndText, StringIds.and_alm_cmail_load_complete);
                break;
            case 1:
                if (footBackgroundNormalRes > 0) {
                    setBackgroundDrawable(getResources().getDrawable(footBackgroundNormalRes));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(ColorRes.text_color_white));
                }
                // Only the loading state shows the spinner.
                progressBar.setVisibility(View.VISIBLE);
                showText(this.pageLoadingText, StringIds.and_alm_cmail_loading_mails);
                break;
            default:
                if (footBackgroundClickRes > 0) {
                    setBackgroundDrawable(getResources().getDrawable(footBackgroundClickRes));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(EmotionResIds.cell_click_selector));
                }
                progressBar.setVisibility(View.GONE);
                showText(this.pageRefreshMoreText, StringIds.and_alm_cmail_loading_from_server);
                break;
        }
    }

    protected void showText(String text, int stringId) {
        // The fallback string is resolved before the choice is made, even when the custom text
        // ends up being used.
        showText(text, getContext().getString(stringId));
    }

    /**
     * Order of choice: a non-empty custom text first, then the default string if showDefaultText
     * is on and the default is non-empty, otherwise an empty string. This way the previous state's
     * text never lingers.
     */
    protected void showText(String text, String defaultString) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else if (showDefaultText && !TextUtils.isEmpty(defaultString)) {
            textView.setText(defaultString);
        } else {
            textView.setText("");
        }
    }

    public int getCurrentPageType() {
        return this.currentPageType;
    }

    public void setShowDefaultText(boolean showDefaultText) {
        this.showDefaultText = showDefaultText;
    }

    /**
     * These setters only store the text; setPageType decides when it is shown.
     */
    public void setPageLoadingText(String pageLoadingText) {
        this.pageLoadingText = pageLoadingText;
    }

    public void setPageErrorText(String pageErrorText) {
        this.pageErrorText = pageErrorText;
    }

    public void setPageEndText(String pageEndText) {
        this.pageEndText = pageEndText;
    }

    public void setPageRefreshMoreText(String pageRefreshMoreText) {
        this.pageRefreshMoreText = pageRefreshMoreText;
    }
}
