package com.alibaba.android.calendar.base.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wukong.im.Message;

/**
 * The calendar card CalendarInterface.generateCalendarCardView hands to a chat item: the item adds
 * it to its content view, binds each message to it and forwards the content view's clicks.
 */
public abstract class BaseCalendarCardView extends FrameLayout {

    public BaseCalendarCardView(Context context) {
        super(context);
    }

    public BaseCalendarCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bindMessage(Message message);

    public abstract void performCardClick();
}
