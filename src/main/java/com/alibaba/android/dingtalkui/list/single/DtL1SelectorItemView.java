/*
 * Builds a single-line list item with a checkbox on the right that holds the selection, plus an
 * optional caption text. initViews inflates the selector layout, binds the views and makes a click
 * anywhere on the item flip the checkbox. applySubclassAttributes then reads the caption and the
 * initial selection from XML. setSelected and setOnSelectChangedListener both work on the
 * checkbox, and setEnabled carries the enabled state to the checkbox and caption.
 */
package com.alibaba.android.dingtalkui.list.single;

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
import com.alibaba.android.dingtalkui.list.base.AbsSingleListItemView;

import unnamed.R2;

/**
 * DtListItemView的一个实现，只包含一行标题文字内容，右侧显示CheckBox
 *
 * * 点击整个条目即可切换选中状态。
 * * 该模式下不提供圆点显示。
 * * 支持显示一段附加说明文字。
 */
public class DtL1SelectorItemView extends AbsSingleListItemView {

    /**
     * 右侧选择框
     */
    private CheckBox checkBox;

    /**
     * 附加说明文字
     */
    private TextView captionText;

    @SuppressWarnings("unused")
    public DtL1SelectorItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL1SelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL1SelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R2.LayoutRes._ui_private_list_single_selector, this, true);
        titleView = (TextView) root.findViewById(R2.IdRes.text_title);
        imageAvatar = (ImageView) root.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) root.findViewById(R2.IdRes.iconfont_avatar);
        dividerView = root.findViewById(R2.IdRes.bottom_divider);
        captionText = (TextView) root.findViewById(R2.IdRes.text_caption);
        checkBox = (CheckBox) root.findViewById(R2.IdRes.btn_check);

        // 整个view的点击事件都触发checkbox的状态切换
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state and then inverts it, so each click toggles; the change
                // reaches any listener registered with setOnSelectChangedListener.
                boolean check = checkBox.isChecked();
                checkBox.setChecked(!check);
            }
        });
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attr, int defStyleAttr) {
        // Without an AttributeSet, as when the view is created from code, nothing here changes the
        // inflated views.
        if (attr != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R2.StyleableRes.DtL1SelectorItemView);
            if (typedArray != null) {
                // A missing attribute gives null, which empties the caption.
                setCaptionText(typedArray.getString(R2.StyleableRes.DtL1SelectorItemView_list_caption_text));

                boolean selected = typedArray.getBoolean(R2.StyleableRes.DtL1SelectorItemView_list_selected, false);
                // Routed through the overridden setSelected, so it sets the checkbox rather than
                // the view's selected flag.
                setSelected(selected);

                typedArray.recycle();
            }
        }
    }

    /**
     * 设定附加说明文字
     *
     * @param text 字符串形式文字
     */
    public void setCaptionText(String text) {
        // The null guard allows calls before initViews has bound the caption.
        if (captionText != null) {
            captionText.setText(text);
        }
    }

    /**
     * 设定附加说明文字
     *
     * @param resId  文字对应的资源id
     */
    public void setCaptionText(int resId) {
        if (captionText != null) {
            captionText.setText(resId);
        }
    }

    /**
     * 设定右侧选择按钮的选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so the view's own selected state stays unchanged; an unchanged
        // value does not notify the listener.
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }

    /**
     * 设定右侧选择按钮的状态变更监听
     */
    public void setOnSelectChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        if (checkBox != null) {
            // CompoundButton keeps one listener, so a later call replaces an earlier one.
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        captionText.setEnabled(enabled);
    }
}
