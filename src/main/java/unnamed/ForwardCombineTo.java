/*
 * Sent-side combined-forward card that adds a send-status helper and an optional tip view below
 * the card.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.im.Message;

public class ForwardCombineTo extends ForwardCombineBase {

    private ChatItemStatusHelper helper;
    private View combineStub;

    public ForwardCombineTo() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_forward_combine;
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        super.bindViews(context, contentView);
        helper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
        // Holds the ViewStub at first and is replaced by the inflated view the first time a tip is
        // shown.
        combineStub = contentView.findViewById(AppResources11.ViewIds.vs_for_forward_combine);
    }

    @Override
    protected void bindContent(Activity context, Message message, int position) {
        super.bindContent(context, message, position);

        helper.updateStatus(context, message, isSecretConversation);

        // Works only inside ChatMsgActivity with a non-null session. If the tip should show for
        // this message, the stub is inflated once and bound; later binds see a non-stub view and
        // skip inflation. Otherwise the tip is asked to hide whichever view is held, stub or
        // inflated.
        if(activity instanceof ChatMsgActivity) {
            ChatMsgActivity chatActivity = (ChatMsgActivity) activity;
            if(chatActivity.getChatSession() != null) {
                ForwardCombineTip manager = chatActivity.getChatSession();
                if(manager.shouldShow(message)) {
                    if(combineStub instanceof ViewStub) {
                        ViewStub stub = (ViewStub) combineStub;
                        combineStub = stub.inflate();
                    }
                    manager.bind(message, combineStub);
                } else {
                    manager.hide(combineStub);
                }
            }
        }
    }
}
