/*
 * Builds a single-line list item with a switch on the right. initViews inflates the switch layout
 * and binds the title, title area, divider, avatars and switch. applySubclassAttributes sets the
 * initial state from the standard android:checked attribute. updateAvatarLayout anchors the title
 * area to the avatar in use, setChecked and setOnCheckChangeListener drive and observe the switch,
 * and setEnabled forwards the enabled state to it.
 */
package com.alibaba.android.dingtalkui.list.single;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.list.base.AbsSingleListItemView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import unnamed.R2;

/**
 * DtListItemView的一个实现，只包含一行标题文字内容，右侧显示Switch按钮
 *
 * @see DtL2SwitchItemView
 */
public class DtL1SwitchItemView extends AbsSingleListItemView {

    /**
     * 右侧Switch按钮
     */
    private DtSwitchView switchView;

    /**
     * 标题区域
     */
    private View titleLayout;

    @SuppressWarnings("unused")
    public DtL1SwitchItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL1SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL1SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R2.LayoutRes._ui_private_list_single_switch, this, true);
        titleView = (TextView) root.findViewById(R2.IdRes.text_title);
        switchView = (DtSwitchView) root.findViewById(R2.IdRes.switch_view);
        dividerView = root.findViewById(R2.IdRes.bottom_divider);
        imageAvatar = (ImageView) root.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) root.findViewById(R2.IdRes.iconfont_avatar);
        // Bound so updateAvatarLayout can move the title area beside the avatar.
        titleLayout = root.findViewById(R2.IdRes.layout_title);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attr, int defStyleAttr) {
        if (attr != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R2.StyleableRes.DtL1SwitchItemView);
            if (typedArray != null) {
                // A missing attribute means false, so the switch starts off.
                boolean selected = typedArray.getBoolean(R2.StyleableRes.DtL1SwitchItemView_android_checked, false);
                // Uses setChecked so its null guard applies.
                setChecked(selected);

                typedArray.recycle();
            }
        }
    }

    @Override
    protected void updateAvatarLayout() {
        // 头像类型 1 对应 IconFont 头像，2 对应图片头像；标题区域排在对应头像的右侧
        if(avatarType == 1) {
            // The cast requires titleLayout's parent to be a RelativeLayout; otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // RIGHT_OF is a single slot, so a later call with the other type replaces this anchor;
            // types other than 1 and 2 leave the current anchor in place.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R2.IdRes.iconfont_avatar);
            // Reassigning the params requests a new layout so the move takes effect.
            titleLayout.setLayoutParams(layoutParams);
        } else if(avatarType == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R2.IdRes.img_avatar);
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设定右侧switch按钮的状态变更监听
     */
    public void setOnCheckChangeListener(DtSwitchView.OnCheckedChangeListener listener) {
        if (switchView != null) {
            // Takes DtSwitchView's own listener type, not CompoundButton's.
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * 设定右侧switch按钮的选中状态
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
