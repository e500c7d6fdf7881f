/*
 * Builds a single-line list item with optional right-side text and red bubble alongside the
 * inherited action area. initViews inflates the single-arrow layout and binds the inherited fields
 * together with the title area, the right text and the bubble. applySubclassAttributes fills these
 * from XML, so it requires initViews to have run. updateAvatarLayout anchors the title area to
 * whichever avatar is in use, and the public setters change the bubble and right text later.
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

import com.alibaba.android.dingtalkui.bubble.DtRedBubble;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.list.base.AbsSingleActionListItemView;

import unnamed.R2;

/**
 * 单一标题行的item，右侧可以显示文字和红点。
 *
 * @see #setRightText(int)
 * @see #setRightText(String)
 * @see #setRedDotVisibility(int)
 * @see #setRedDotText(String)
 */
public class DtL1ActionItemView extends AbsSingleActionListItemView {

    /**
     * 右侧红点
     */
    private DtRedBubble redDot;

    /**
     * 标题区域
     */
    private View titleLayout;

    /**
     * 右侧文本
     */
    private TextView rightText;

    @SuppressWarnings("unused")
    public DtL1ActionItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL1ActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL1ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R2.LayoutRes._ui_private_list_single_arrow, this, true);
        clickableView = root.findViewById(R2.IdRes.root_view);
        titleView = (TextView) root.findViewById(R2.IdRes.text_title);
        // titleLayout is kept so updateAvatarLayout can re-anchor it beside the avatar.
        titleLayout = root.findViewById(R2.IdRes.layout_title);
        rightText = (TextView) root.findViewById(R2.IdRes.text_righttext);
        redDot = (DtRedBubble) root.findViewById(R2.IdRes.iv_red_dot);
        dividerView = root.findViewById(R2.IdRes.bottom_divider);
        imageAvatar = (ImageView) root.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) root.findViewById(R2.IdRes.iconfont_avatar);
        rightActionText = (TextView) root.findViewById(R2.IdRes.ic_action);
        rightActionView = root.findViewById(R2.IdRes.layout_action);
        // The right divider goes into dividerView2 here, where the two-line items use
        // rightDividerView.
        dividerView2 = root.findViewById(R2.IdRes.right_divider);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attr, int defStyleAttr) {
        super.applySubclassAttributes(attr, defStyleAttr);
        if (attr != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R2.StyleableRes.DtL1ActionItemView);
            if (typedArray != null) {
                // getString returns null when the attribute is missing, which leaves the right
                // text empty.
                String subTitle = typedArray.getString(R2.StyleableRes.DtL1ActionItemView_list_right_text);
                rightText.setText(subTitle);
                boolean showRedDot = typedArray.getBoolean(R2.StyleableRes.DtL1ActionItemView_list_bubble_visible, false);
                // The false default keeps the bubble GONE unless the XML enables it.
                setViewVisibility(redDot, showRedDot ? View.VISIBLE : View.GONE);
                // Goes through the public setter so its null guard applies.
                setRedDotText(typedArray.getString(R2.StyleableRes.DtL1ActionItemView_bubble_text));
                // All reads happen before recycle, because the array is invalid afterwards.
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void updateAvatarLayout() {
        // 头像类型 1 对应 IconFont 头像，2 对应图片头像；标题区域排在对应头像的右侧
        if(avatarType == 1) {
            // The cast requires titleLayout's parent to be a RelativeLayout; any other parent
            // makes it throw ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // addRule overwrites the single RIGHT_OF slot, so switching from type 1 to type 2
            // moves the anchor rather than adding a second one. For any other type the method
            // changes nothing and the previous anchor stays.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R2.IdRes.iconfont_avatar);
            // Setting the params back requests a new layout pass so the move takes effect.
            titleLayout.setLayoutParams(layoutParams);
        } else if(avatarType == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R2.IdRes.img_avatar);
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置右侧红色圆点是否可见
     */
    public void setRedDotVisibility(int visibility){
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, passed through to the base helper.
        setViewVisibility(redDot, visibility);
    }

    /**
     * 设置右侧红点上面的文字内容
     */
    public void setRedDotText(String text){
        if (redDot != null){
            redDot.setText(text);
        }
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    /**
     * 设置右侧文字
     *
     * @param resId 文字的id
     */
    public void setRightText(int resId) {
        // resId must be a string resource; TextView.setText(int) throws
        // Resources.NotFoundException for an unknown id.
        if (rightText != null) {
            rightText.setText(resId);
        }
    }

}
