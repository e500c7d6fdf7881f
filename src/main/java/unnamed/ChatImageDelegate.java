/*
 * Adapts a plugin MessageRenderer to the chat row contract. The layout id, stub id, view creation,
 * view binding and message binding are all forwarded to the renderer. Message clicks and reply
 * clicks that the renderer reports are passed on to the row's actionListener whenever one is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatImageDelegate extends ChatMessageItem {
    /**
     * Set by the constructor and used by every override, so a null target fails on the first
     * layout or bind call.
     */
    MessagePlugin.MessageRenderer renderer;

    public ChatImageDelegate(MessagePlugin.MessageRenderer target, boolean isTo) {
        super(isTo);
        renderer = target;
    }

    @Override
    public void setParentView(View parentView) {
        super.setParentView(parentView);
        renderer.onViewCreated(parentView);
    }

    @Override
    protected void bindContent(Activity context, Message msg, int position) {
        renderer.bindMessage(context, msg, position);
    }

    @Override
    protected int getLayoutResId() {
        return renderer.getLayoutId();
    }

    @Override
    protected int getContentStubResId() {
        return renderer.getViewTypeId();
    }

    @Override
    protected void bindViews(Activity context, View view) {
        // actionListener is checked on each event rather than at bind time, so a listener set or
        // cleared after binding still takes effect.
        renderer.bindView(context, view, new MessagePlugin.ActionListener() {
            @Override
            public void onMessageClick(Message msg) {
                if (actionListener != null) {
                    actionListener.onMessageTap(msg);
                }
            }

            @Override
            public void onReplyClick(Message msg) {
                if (actionListener != null) {
                    actionListener.onReplyClick(msg);
                }
            }
        });
    }
}
