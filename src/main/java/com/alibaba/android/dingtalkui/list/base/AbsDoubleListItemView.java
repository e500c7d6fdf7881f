/*
 * Adds a content line and a caption line to the avatar row, grouped in avatarView, which
 * updateAvatarLayout anchors to the right of the avatar that avatarType selects. Content and
 * caption come from XML in applySubclassAttributes. Empty content hides its line, while the
 * caption line keeps whatever visibility it had.
 */
package com.alibaba.android.dingtalkui.list.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R2;

/**
 * 双行文本类ListItemView实现
 *
 */
public abstract class AbsDoubleListItemView extends AbsAvatarListItemView {

    protected TextView contentText;
    protected TextView captionText;
    protected View avatarView;

    public AbsDoubleListItemView(Context context) {
        super(context);
    }

    public AbsDoubleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDoubleListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applySubclassAttributes(AttributeSet attributeSet, int defStyleAttr) {
        if (attributeSet != null) {
            // Both strings are null when absent, and null content hides the content line.
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R2.styleable.AbsDoubleListItemView);
            setContextText(ta.getString(R2.styleable.AbsDoubleListItemView_list_content_text));
            setCaptionText(ta.getString(R2.styleable.AbsDoubleListItemView_list_caption_text));

            ta.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setViewEnabled(contentText, enabled);
        setViewEnabled(captionText, enabled);
        // avatarView is the container of both text lines, so it is enabled along with them.
        setViewEnabled(avatarView, enabled);
    }

    @Override
    protected void updateAvatarLayout() {
        // avatarView must be non-null and carry RelativeLayout params, or this fails. addRule
        // replaces any earlier RIGHT_OF anchor, so switching from 1 to 2 re-anchors the text,
        // while type 0 adds no rule and leaves the last one in place.
        if (avatarType == 1) {
            // content, caption显示在icon font的右边
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R2.id.iconfont_avatar);
            avatarView.setLayoutParams(lp);
        } else if (avatarType == 2){
            // content, caption显示在image avatar的右边
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R2.id.img_avatar);
            avatarView.setLayoutParams(lp);
        }
    }

    /**
     * 设置content文本
     *
     * @param content
     */
    public void setContextText(String content) {
        if (contentText != null) {
            // Null or empty content sets GONE, so the line takes no space; any text makes it
            // VISIBLE.
            contentText.setText(content);
            // 设置View的visibility
            contentText.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
    }

    /**
     * 设置caption文本
     *
     * @param caption
     */
    public void setCaptionText(String caption) {
        if (captionText != null) {
            captionText.setText(caption);
        }
    }

}
