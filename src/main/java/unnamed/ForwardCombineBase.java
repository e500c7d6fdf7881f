/*
 * Shows a combined-forward message as a title-and-summary card and opens a detail page when it is
 * tapped. bindContent copies the title and summary from ForwardCombineContent, or clears both for
 * any other content. The click listener is attached once in bindViews. At tap time it reads the
 * inherited message2, stores the forwarded contents in SelectedMessagesCache, and passes the
 * returned stamp to the detail page through the navigator's intent rewriter. The title, the
 * message, its conversation and the forward and to-task flags go along with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.ForwardCombineContent;

public abstract class ForwardCombineBase extends ChatMessageItem {

    protected TextView titleText;
    protected TextView summaryText;

    public ForwardCombineBase(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        titleText = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_title);
        summaryText = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_summary);

        // Attached once per view rather than per bind; it reads message2 when tapped, so it
        // follows later rebinding.
        this.contentView.setOnClickListener(clickListener);
    }

    @Override
    protected void bindContent(Activity context, Message message, int position) {

        if (message != null && message.messageContent() instanceof ForwardCombineContent) {
            ForwardCombineContent forWard = (ForwardCombineContent) message.messageContent();
            titleText.setText(forWard.title());
            summaryText.setText(forWard.summary());
        } else {
            titleText.setText("");
            summaryText.setText("");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (message2.messageContent() instanceof ForwardCombineContent) {
                ForwardCombineContent forWard = (ForwardCombineContent) message2.messageContent();
                final String title = forWard.title();
                // The contents travel through the in-memory cache, and only the returned value is
                // put in the intent.
                final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(forWard.contents());
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity)
                        .to("https://qr.messenger.example/conversation/chat_list_detail.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("title", title);//标题
                                intent.putExtra("intent_key_time_stamp",timeStamp);
                                intent.putExtra("message",message2);
                                intent.putExtra("conversation",message2.conversation());
                                intent.putExtra("intent_key_chat_list_can_forward",MessageUtils.canForward(message2));
                                intent.putExtra("intent_key_chat_list_can_to_task",MessageUtils.canMessageDing(message2));
                                // The menu source id is added only when the host activity is a
                                // ChatMsgBaseActivity.
                                if(activity instanceof ChatMsgBaseActivity) {
                                    intent.putExtra("intent_key_menu_seed", ((ChatMsgBaseActivity) activity).getSourceId());
                                }
                                return intent;
                            }
                        });
            }
        }
    };
}
