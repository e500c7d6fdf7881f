package com.alibaba.android.ding.base.objects;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The card a ding message shows in the chat, made by the ding module
 * (DingInterface.generateDingCardView): bound to the message and its ding card content, clicked,
 * and released when the row goes.
 */
public abstract class DingCardView extends FrameLayout {

    public DingCardView(Context context) {
        super(context);
    }

    public abstract void bindMessage(Message message, MessageContent content, Callback callback);

    public abstract void onCardClick();

    public abstract void release();

    /** Told of what happens on the card. */
    public interface Callback {
    }
}
