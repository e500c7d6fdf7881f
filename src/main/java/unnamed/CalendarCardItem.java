/*
 * Chat item that shows a calendar card from the calendar module inside the content view. bindViews
 * sizes the content to the screen width less 104 dp, replaces its children with a newly generated
 * card and forwards clicks to that card. bindContent then hands each message to the card. If the
 * content view is not a RelativeLayout, bindViews returns early. bindContent does nothing while
 * the card is null or the activity is no longer alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.calendar.base.interfaces.BaseCalendarCardView;
import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.wukong.im.Message;

public abstract class CalendarCardItem extends ChatMessageItem {
    private BaseCalendarCardView calendarCard;

    public CalendarCardItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindViews(final Activity context, View anchor) {
        if(!(contentView instanceof RelativeLayout)){
            return;
        }

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ToastUtils5.getScreenWidth((Context) context) - ToastUtils5.dp2px(context, 104);
        contentView.setLayoutParams(layoutParams);

        ((RelativeLayout) contentView).removeAllViews();
        calendarCard = CalendarInterface.getInterfaceImpl().generateCalendarCardView(context);
        if (null != calendarCard) {
            ((RelativeLayout) contentView).addView(calendarCard);
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != calendarCard) {
                    calendarCard.performCardClick();
                }
            }
        });
    }

    @Override
    protected void bindContent(final Activity context, Message entity, int position) {
        if(context != null && ToastUtils5.isActivityAlive(context) && calendarCard != null){
            calendarCard.bindMessage(entity);
        }
    }
}
