/*
 * Binds a reminder bubble showing a title and content from a reminder object in the message's
 * third-party field, and makes the bubble stub open the reminder's URL when tapped. bindViews
 * finds the views and calls initContent. bindContent fills them, wires the stub and calls the
 * subclass hook bindRemindExtras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.LuckyTimeRedPacketsRemindDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;

public abstract class AbstractLuckyTimeRemindHolder extends ChatMessageItem {

    private TextView contentText;
    private TextView titleText;

    private View stubView;

    public AbstractLuckyTimeRemindHolder(boolean isTo) {
        super(isTo);
    }

    protected abstract void initContent(View rootView);

    protected abstract void bindRemindExtras(final Activity activity, final Message message, int position);

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // Nothing is bound when the activity is null, so the views keep their earlier content.
        if (activity != null) {
            final LuckyTimeRedPacketsRemindDo remindDo = getRemindDo(message);

            if (remindDo != null) {
                // A null title or content becomes empty text; with no reminder both are cleared,
                // so a recycled row shows nothing stale.
                contentText.setText(remindDo.content == null ? "" : remindDo.content);
                titleText.setText(remindDo.title == null ? "" : remindDo.title);
            } else {
                contentText.setText("");
                titleText.setText("");
            }

            stubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reminder captured at bind time decides the tap; a null reminder or an
                    // empty URL does nothing.
                    if (remindDo != null && !TextUtils.isEmpty(remindDo.url)) {
                        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity).to(remindDo.url, activity.getPackageName(), new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                // FLAG_ACTIVITY_CLEAR_TOP makes the system finish the activities
                                // above the target when the target is already in the task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                return intent;
                            }
                        });
                    }
                }
            });
            stubView.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);

            bindRemindExtras(activity, message, position);
        }
    }

    /**
     * Null unless the message is of the expected subclass, has content, and its third-party object
     * is a reminder.
     */
    private LuckyTimeRedPacketsRemindDo getRemindDo(Message message) {
        LuckyTimeRedPacketsRemindDo remindDo = null;
        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return remindDo;
        }

        Object item = ((DingtalkMessage) message).mThirdPartyDo;
        if (item instanceof LuckyTimeRedPacketsRemindDo) {
            remindDo = (LuckyTimeRedPacketsRemindDo) item;
        }

        return remindDo;
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        stubView = contentView.findViewById(R.id.chatting_content_view_stub);
        contentText = (TextView) contentView.findViewById(R.id.chatting_content_tv);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);

        initContent(rootView);
    }
}
