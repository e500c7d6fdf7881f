/*
 * Builds a two-line list item with a switch on the right. initViews inflates the switch layout and
 * binds the inherited title, caption, content, divider and avatar fields plus the switch.
 * applySubclassAttributes then reads the standard android:checked attribute and applies it through
 * setChecked. Callers use setChecked and setOnCheckChangeListener to drive and observe the switch
 * afterwards, and setEnabled passes the enabled state on to it.
 */
package com.alibaba.android.dingtalkui.list.doubleline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.list.base.AbsDoubleListItemView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import unnamed.R2;

/**
 * DtListItemView的一个实现，支持标题行+副标题的布局，右侧显示switch按钮。
 */
public class DtL2SwitchItemView extends AbsDoubleListItemView {

    private DtSwitchView switchView;

    public DtL2SwitchItemView(Context context) {
        super(context);
    }

    public DtL2SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtL2SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The local variable shadows the field of the same name, so the field is set through
        // this.switchView below.
        View switchView = inflater.inflate(R2.LayoutRes._ui_private_list_double_switch, this, true);

        titleView = (TextView) switchView.findViewById(R2.IdRes.text_title);
        captionText = (TextView) switchView.findViewById(R2.IdRes.text_caption);
        this.switchView = (DtSwitchView) switchView.findViewById(R2.IdRes.switch_view);
        contentText = (TextView) switchView.findViewById(R2.IdRes.text_content);
        dividerView = switchView.findViewById(R2.IdRes.bottom_divider);
        imageAvatar = (ImageView) switchView.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) switchView.findViewById(R2.IdRes.iconfont_avatar);

        avatarView = switchView.findViewById(R2.IdRes.layout_content);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attributeSet, int defStyleAttr) {
        super.applySubclassAttributes(attributeSet, defStyleAttr);
        // Reads the framework's android:checked attribute through this class's styleable.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R2.StyleableRes.DtL2SwitchItemView);
        // Defaults to false, so the switch starts off when the attribute is absent.
        boolean check = typedArray.getBoolean(R2.StyleableRes.DtL2SwitchItemView_android_checked, false);
        setChecked(check);
        // Recycle after the single read, since the value has already been copied into check.
        typedArray.recycle();
    }

    /**
     * setting check changed listener of the Switch button
     */
    public void setOnCheckChangeListener(DtSwitchView.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * set check status for the Switch button
     */
    public void setChecked(boolean checked) {
        // The null guard covers calls made before initViews binds the switch.
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 右侧Switch按钮
        switchView.setEnabled(enabled);
    }
}
