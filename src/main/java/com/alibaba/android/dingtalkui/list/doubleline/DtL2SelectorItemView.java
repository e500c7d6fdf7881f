/*
 * Builds a two-line list item with a checkbox on the right whose checked state stands for the
 * item's selection. initViews inflates the selector layout and binds the inherited fields plus the
 * checkbox. applySubclassAttributes reads the initial selection from XML and then makes a click
 * anywhere on the item flip the checkbox. setSelected and the select-change listener both act on
 * that checkbox, so the view's own selected flag is not used for this state.
 */
package com.alibaba.android.dingtalkui.list.doubleline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.list.base.AbsDoubleActionListItemView;

import unnamed.R2;

/**
 * DtListItemView的一个实现，支持标题行+副标题的布局，右侧显示CheckBox。
 *
 * * 点击整个条目即可切换选中状态。
 * * 该模式下不提供圆点显示。
 *
 * @see DtL2SelectorButtonItemView
 */
public class DtL2SelectorItemView extends AbsDoubleActionListItemView {

    /**
     * Holds the selection state and is assigned only in initViews, so every method here that
     * touches it needs initViews to have run.
     */
    private CheckBox checkBox;

    public DtL2SelectorItemView(Context context) {
        super(context);
    }

    public DtL2SelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtL2SelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Unlike the action item, no clickableView is bound here; the click handler is set on this
        // view itself in applySubclassAttributes.
        View selectorView = inflater.inflate(R2.LayoutRes._ui_private_list_double_selector, this, true);
        titleView = (TextView) selectorView.findViewById(R2.IdRes.text_title);
        captionText = (TextView) selectorView.findViewById(R2.IdRes.text_caption);
        checkBox = (CheckBox) selectorView.findViewById(R2.IdRes.btn_check);
        contentText = (TextView) selectorView.findViewById(R2.IdRes.text_content);
        dividerView = selectorView.findViewById(R2.IdRes.bottom_divider);
        imageAvatar = (ImageView) selectorView.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) selectorView.findViewById(R2.IdRes.iconfont_avatar);

        avatarView = selectorView.findViewById(R2.IdRes.layout_content);

        rightActionText = (TextView) selectorView.findViewById(R2.IdRes.ic_action);
        rightActionView = selectorView.findViewById(R2.IdRes.layout_action);
        rightDividerView = selectorView.findViewById(R2.IdRes.right_divider);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attributeSet, int defStyleAttr) {
        super.applySubclassAttributes(attributeSet, defStyleAttr);
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R2.StyleableRes.DtL2SelectorItemView);
            // Defaults to unchecked when the attribute is absent.
            boolean selector = typedArray.getBoolean(R2.StyleableRes.DtL2SelectorItemView_list_selected, false);
            // Goes through the overridden setSelected below, so this sets the checkbox rather than
            // the view's selected flag.
            setSelected(selector);
            typedArray.recycle();
        }

        // 整个view的点击事件都触发checkbox的状态切换
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state and then inverts it, so each click flips checked to unchecked
                // and back; CompoundButton.setChecked also notifies any OnCheckedChangeListener
                // when the value changes.
                boolean check = checkBox.isChecked();
                checkBox.setChecked(!check);
            }
        });
    }

    /**
     * 修改右侧选择框的选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // Overrides View.setSelected without calling super; setChecked with an unchanged value
        // does not fire the change listener.
        checkBox.setChecked(selected);
    }

    /**
     * 右侧选择框的选中状态变更监听
     */
    public void setOnSelectChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener fires both for clicks on the item and for setSelected calls that change the
        // state; CompoundButton keeps one listener, so a later call replaces an earlier one.
        checkBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 右侧Checkbox样式的按钮
        setViewEnabled(checkBox, enabled);
    }
}
