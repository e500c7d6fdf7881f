package com.alibaba.android.dingtalkim.views.bizcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkim.base.model.BizNameCardDo;

/**
 * A business card drawn in a chat message (BizNameCardViewHolder): a subclass names its layout and
 * fills it from the card's data (null clears it).
 */
public abstract class BizNameCardView extends FrameLayout {

    public BizNameCardView(Context context) {
        super(context);
    }

    public BizNameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizNameCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int getLayoutId();

    public abstract void setDataToView(BizNameCardDo bizNameCardDo);
}
