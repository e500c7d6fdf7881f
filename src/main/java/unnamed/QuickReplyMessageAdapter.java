/*
 * Lists quick phrases in a RecyclerView, one emoji-capable text row each, and reports a tapped
 * phrase to a MessageClickListener. setMessages copies phrases into the adapter's own list.
 * Binding stores each phrase as its row's tag, and the one shared click handler reads that tag
 * back to pass the phrase on.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyMessageAdapter extends RecyclerView.Adapter {

    private List<QuickPhrase> messages = new ArrayList<>();

    public QuickReplyMessageAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindMessageViewHolder((MessageViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMessageViewHolder(viewGroup, i);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.im_quick_reply_message_item_view, viewGroup, false);
        MessageViewHolder viewHolder = new MessageViewHolder(rootView);
        viewHolder.itemRoot.setOnClickListener(clickHandler);
        return viewHolder;
    }

    /**
     * Positions outside the list and null phrases return without touching the holder, so a
     * recycled row keeps its earlier text and tag.
     */
    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        int length = messages.size();
        if (position < 0 || position >= length) {
            return;
        }

        final QuickPhrase messageObject = messages.get(position);
        if (messageObject != null) {
            holder.messageText.setText(messageObject.quickPhrase);
            // itemView and itemRoot are the same view, so the tag is set on the view that has
            // clickHandler.
            holder.itemView.setTag(messageObject);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setClickListener(@NonNull MessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list is ignored; otherwise the old phrases are replaced and every row is rebound.
     */
    public void setMessages(List<QuickPhrase> tempList) {
        if (tempList != null) {
            messages.clear();
            messages.addAll(tempList);
            notifyDataSetChanged();
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView messageText;
        View itemRoot;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            messageText = (EmojiconTextView) itemView.findViewById(R.id.message_item_text_view);
        }
    }

    public interface MessageClickListener {
        void onClick(QuickPhrase messageObject);
    }

    /**
     * Null until setClickListener is called; taps before that are dropped.
     */
    public MessageClickListener clickListener;

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = view.getTag();
            if (object instanceof QuickPhrase) {
                QuickPhrase messageObject = (QuickPhrase)object;
                if(clickListener != null) {
                    clickListener.onClick(messageObject);
                }
            }
        }
    };
}
