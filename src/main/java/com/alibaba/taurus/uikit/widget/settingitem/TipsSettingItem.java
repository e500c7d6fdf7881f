/*
 * A vertical setting row that replaces the inherited slots with an inner CommonSettingItem, built
 * from the same attributes plus a chosen content style, and adds a tips line below it. Taps on the
 * inner row reach the content click listener with this view as the argument. This override never
 * assigns the inherited title and description fields, so the inherited setters do nothing on this
 * outer row.
 */
package com.alibaba.taurus.uikit.widget.settingitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

@SuppressWarnings("unused")
public class TipsSettingItem extends CommonSettingItem implements View.OnClickListener {

    /**
     * These fields are assigned in bindViews, which runs during the super constructor; adding
     * initialisers to them would reset them after that constructor returns.
     */
    private View tipsView;
    private TextView tipsText;
    private CommonSettingItem contentItem;
    private OnContentClickListener contentClickListener;


    public TipsSettingItem(Context context) {
        this(context, null);
    }

    public TipsSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void bindViews(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(LinearLayout.VERTICAL);

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.TipsSettingItem, defStyle, 0);
        int contentStyle = tArray.getResourceId(R.styleable.TipsSettingItem_taurus_SettingItem_contentStyle, 0);

        // The inner row receives the same attrs, so the type mask and title attributes apply to
        // it; a contentStyle of 0 gives it the default SettingItem style.
        contentItem = new CommonSettingItem(context, attrs, defStyle, contentStyle);
        contentItem.setOnClickListener(this);

        // Removes the slots the base constructor inflated into this view, so only the inner row
        // and the tips line remain.
        removeAllViews();
        addView(contentItem);


        tipsView = LayoutInflater.from(context).inflate(R.layout.default_setting_item_tips, this, false);
        addView(tipsView, getChildCount());

        tipsText = tipsView.findViewById(R.id.tips_text);
        setTips(tArray.getString(R.styleable.TipsSettingItem_taurus_SettingItem_tips));

        tArray.recycle();

    }


    public void setTips(String tips) {
        if (tipsText != null) {
            // Empty or null text hides the tips line.
            if (TextUtils.isEmpty(tips)) {
                tipsText.setVisibility(GONE);
            } else {
                tipsText.setVisibility(VISIBLE);
            }

            tipsText.setText(tips);
        }
    }


    public void setTips(@StringRes int tips) {
        setTips(getContext().getString(tips));
    }


    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.contentClickListener = onContentClickListener;

    }

    @Override
    public void onClick(View v) {
        if (v == contentItem && contentClickListener != null) {
            contentClickListener.onClick(this);
        }
    }


    public interface OnContentClickListener {
        void onClick(View v);
    }
}
