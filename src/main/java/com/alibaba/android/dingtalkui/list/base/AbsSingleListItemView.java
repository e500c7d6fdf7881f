/*
 * Base for single-line rows, in which updateAvatarLayout places the title to the right of the
 * avatar that avatarType selects.
 */
package com.alibaba.android.dingtalkui.list.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.R2;

/**
 * 单行文本类ListItemView实现
 *
 */
public abstract class AbsSingleListItemView extends AbsAvatarListItemView {

    public AbsSingleListItemView(Context context) {
        super(context);
    }

    public AbsSingleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsSingleListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 支持单行文本的样式
     */
    @Override
    protected void updateAvatarLayout() {
        // titleView must carry RelativeLayout params. addRule replaces an earlier RIGHT_OF anchor,
        // so switching type re-anchors the title, while type 0 adds no rule and keeps the previous
        // anchor.
        if (avatarType == 1) {
            // 标题显示在icon font的右边
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R2.id.iconfont_avatar);
            titleView.setLayoutParams(lp);
        } else if (avatarType == 2){
            // 标题显示在image avatar的右边
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R2.id.img_avatar);
            titleView.setLayoutParams(lp);
        }
    }
}
