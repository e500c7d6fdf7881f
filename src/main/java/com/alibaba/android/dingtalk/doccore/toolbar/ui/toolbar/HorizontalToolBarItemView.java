/*
 * A single checkable toolbar button made of an icon-font glyph, a split indicator shown under
 * checked items, and an optional red-dot badge. The checked state is kept in a field and also
 * pushed into the view's selected state so drawable selectors can react to it. The split flag and
 * colour are read only when setChecked runs, so they must be set before it to take effect.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.doccore.ui.widget.badgeview.BadgeView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AppResources9;

public class HorizontalToolBarItemView extends LinearLayout implements Checkable{

    /**
     * Backs isChecked. It is kept apart from the selected state, although setChecked sets both.
     */
    private boolean checked;
    private View rootView;
    private View splitView;
    private boolean itemSplitVisible;
    private IconFontTextView iconFontTextView;
    protected int splitColor = Color.RED;
    private BadgeView redDotBadge;

    public HorizontalToolBarItemView(Context context) {
        this(context,null);
    }


    public HorizontalToolBarItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public void setItemSplit(boolean itemSplit) {
        this.itemSplitVisible = itemSplit;
    }

    public void setItemSplitColor(int splitColor) {
        this.splitColor = splitColor;
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(AppResources9.layout.floating_toolbar_item_layout, this);
        splitView = rootView.findViewById(AppResources9.id.floating_bar_item_split);
        iconFontTextView = (IconFontTextView) rootView
                .findViewById(AppResources9.id.floating_bar_icon);
    }

    public IconFontTextView getIconFontTextView() {
        return iconFontTextView;
    }

    /**
     * The badge is created on first use and then reused. Each call reapplies its colours and
     * stroke and binds it to the icon again. If there is no icon view, nothing happens.
     */
    public void showRedDot() {
        if ( iconFontTextView != null) {
            if(redDotBadge == null ){
                redDotBadge = new BadgeView(getContext());
            }
            redDotBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), AppResources9.color.text_color_red));
            redDotBadge.setStroke(ContextCompat.getColor(getContext(), AppResources9.color.common_white_alpha_72), 0.5f, true);
            redDotBadge.bindTarget(iconFontTextView);
            redDotBadge.setBadgeText("");
        }
    }

    /**
     * Does nothing until a badge has been created.
     */
    public void hideRedDot() {
        if(redDotBadge !=null ){
            redDotBadge.hide();
        }
    }

    /*
     * 以下为实现checkable接口相关
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // When checked, the split shows only if it is enabled for this item. When unchecked it is
        // always hidden with INVISIBLE, which keeps its layout space so the row does not shift.
        if (checked) {
            if (itemSplitVisible ){
                splitView.setVisibility(VISIBLE);
                splitView.setBackgroundColor(splitColor);
            }
            int sel = ContextCompat.getColor(getContext(), AppResources9.color.ui_common_theme_icon_bg_color);

        }else{
            splitView.setVisibility(INVISIBLE);
        }
        // The selected state follows the checked state so state-list drawables change with it.
        super.setSelected(checked);
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
