/*
 * Builds a two-line list item whose right side shows an optional red bubble and a short text
 * alongside the inherited action text. initViews inflates the double-arrow layout into this view
 * and binds the inherited view fields plus the two local ones. applySubclassAttributes then reads
 * the XML attributes and pushes them into those views, so it relies on initViews having run first.
 * The public setters change the bubble and the right text after construction. setEnabled keeps the
 * right text's enabled state in step with the item.
 */
package com.alibaba.android.dingtalkui.list.doubleline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.bubble.DtRedBubble;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.list.base.AbsDoubleActionListItemView;

import unnamed.R2;

/**
 * DtListItemView的一个实现，支持标题行+副标题的布局，同时可以设定右侧显示的文本或图标等。
 *
 * * 右侧可以显示一段文本。
 * * 支持设置右侧红点。
 *
 * @see R.attr#list_right_text
 * @see R.attr#list_bubble_visible
 * @see R.attr#bubble_text
 */
public class DtL2ActionItemView extends AbsDoubleActionListItemView {

    /**
     * 右侧的小红点
     */
    private DtRedBubble redDot;

    /**
     * 右侧文本
     */
    private TextView rightText;

    @SuppressWarnings("unused")
    public DtL2ActionItemView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public DtL2ActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DtL2ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's children are added to this view and the returned
        // view is this view itself; every findViewById below therefore searches the freshly
        // inflated tree.
        View view = inflater.inflate(R2.LayoutRes._ui_private_list_double_arrow, this, true);
        clickableView = view.findViewById(R2.IdRes.root_view);
        titleView = (TextView) view.findViewById(R2.IdRes.text_title);
        contentText = (TextView) view.findViewById(R2.IdRes.text_content);
        dividerView = view.findViewById(R2.IdRes.bottom_divider);
        imageAvatar = (ImageView) view.findViewById(R2.IdRes.img_avatar);
        iconfontAvatar = (DtIconFontTextView) view.findViewById(R2.IdRes.iconfont_avatar);
        avatarView = view.findViewById(R2.IdRes.layout_content);
        rightActionText = (TextView) view.findViewById(R2.IdRes.ic_action);
        rightActionView = view.findViewById(R2.IdRes.layout_action);
        redDot = (DtRedBubble) view.findViewById(R2.IdRes.red_bubble);
        rightText = (TextView) view.findViewById(R2.IdRes.right_text);
        captionText = (TextView) view.findViewById(R2.IdRes.text_caption);
        rightDividerView = view.findViewById(R2.IdRes.right_divider);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attributeSet, int defStyleAttr) {
        super.applySubclassAttributes(attributeSet, defStyleAttr);
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R2.StyleableRes.DtL2ActionItemView);
            if (typedArray != null) {
                // A missing attribute falls back to false, so the bubble is GONE and takes no
                // layout space unless the XML asks for it.
                boolean showRedDot = typedArray.getBoolean(R2.StyleableRes.DtL2ActionItemView_list_bubble_visible, false);
                redDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
                redDot.setText(typedArray.getString(R2.StyleableRes.DtL2ActionItemView_bubble_text));
                // getText keeps any styling spans from a string resource, unlike the getString
                // used for the bubble; a missing attribute yields null, which TextView shows as
                // empty text.
                rightText.setText(typedArray.getText(R2.StyleableRes.DtL2ActionItemView_list_right_text));
                // Recycle only after all three reads, because the array must not be touched
                // afterwards.
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 右侧文字同步启用状态
        setViewEnabled(rightText, enabled);
    }

    /**
     * 设置右侧红色圆点是否可见
     */
    public void setRedDotVisibility(int visibility){
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and hands it to the base helper.
        setViewVisibility(redDot, visibility);
    }

    public void setRedDotText(String text){
        // The null guard lets these setters be called before initViews has bound the views without
        // throwing.
        if (redDot != null){
            redDot.setText(text);
        }
    }

    public void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    /**
     * res is a string resource id; an id that does not exist makes TextView.setText throw
     * Resources.NotFoundException.
     */
    public void setRightText(int res) {
        if (rightText != null) {
            rightText.setText(res);
        }
    }
}
