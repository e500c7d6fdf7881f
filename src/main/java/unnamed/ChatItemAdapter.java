/*
 * Backs a chat message ListView. getItemViewType maps each message to a display-type slot, and
 * getView reuses or creates a ChatItemViewHolder for that slot. getView then pushes the adapter's
 * shared settings into the holder (org, theme, conversation tag and type, selected message, scroll
 * offset), binds the message, marks it read and attaches any countdown timer. Rows that are not
 * DingtalkMessage, or that lack a display type, are logged and given an unknown or untouched view.
 * The setters only store state, which shows on the next getView; setConversationTag triggers that
 * itself when asked to reload.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for Chat list
 */
public class ChatItemAdapter extends BaseListAdapter<Message> {

    /**
     * getViewTypeCount reports this value, and ListView keeps one recycle pool per view type below
     * it. Interactive cards add a hash-based offset of up to 99 to an ordinal, and positive
     * offsets of that size stay under this bound.
     */
    private static final int VIEW_TYPE_COUNT = MsgDisplayType.values().length + 200 - 2;

    private long       orgId       = 0l;
    private String     orgName     = null;
    private Message    selectedMessage;
    private View.OnClickListener clickListener;
    private ChatItemViewHolder.MessageActionListener onItemListener;
    private ChatThemeItemObject chatThemeItem;
    /**
     * Last value given to setScrollOffset. getView passes it to ChatMessageItem holders and
     * ensures the new-message stub only while it is positive.
     */
    private float scrollOffset  = 0.f;
    private long        currentUid;
    private String cid;
    private boolean showOnlyRealName;

    private long conversationTag;
    private int conversationType;
    private Map<Long, ChatItemViewHolder> viewHolderMap;
    private boolean isEncrypted;
    private ActivityStatus activityStatus;
    private ListView listView;

    public String getKey(Message message) {
        return getMessageKey(message);
    }

    @Override
    public Message getItem(int position) {
        return getMessage(position);
    }

    /**
     * setItems keeps the caller's list reference, so later changes to that list appear after
     * notifyDataSetChanged. The current user id is read once here and used for every bind and read
     * mark.
     */
    public ChatItemAdapter(Activity context, List<Message> messages, int conversationType, long conversationTag, ChatItemViewHolder.MessageActionListener onItemListener, boolean isEncryptConversation, ActivityStatus activityStatus) {
        super(context);
        setItems(messages);
        this.conversationType = conversationType;
        this.conversationTag = conversationTag;
        this.currentUid        = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        this.onItemListener = onItemListener;
        // The holder map is created when the adapter is built with tag 4 or switched to it. Until
        // then getViewHolderMap returns null, and getView writes to the map only under tag 4.
        if (this.conversationTag == 4L) this.viewHolderMap = new HashMap();
        isEncrypted = isEncryptConversation;
        this.activityStatus = activityStatus;
    }

    /**
     * Does nothing when the tag is unchanged. Otherwise each holder picks up the new tag through
     * applyTimeStamp on its next bind, and reload forces that bind at once.
     */
    public void setConversationTag(long newTag, boolean reload) {
        if (this.conversationTag != newTag) {
            this.conversationTag = newTag;
            if (newTag == 4L && this.viewHolderMap == null) this.viewHolderMap = new HashMap();
            if (reload) notifyDataSetChanged();
        }
    }

    public void setShowOnlyRealName(boolean showOnlyRealName) {
        this.showOnlyRealName = showOnlyRealName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String name) {
        this.orgName = name;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setListView(ListView lv){
        this.listView = lv;
    }

    public List<Message> getItems() {
        return items;
    }

    public void setItems(List<Message> items) {
        this.items = items;
    }

    public void setSelectedMessage(Message selectedMessage) {
        this.selectedMessage = selectedMessage;
    }

    public boolean isValidPosition(int i) {
        return i < getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getMessage returns null outside the list bounds, and null fails the instanceof test, so
        // such a position also takes the unknown-row path.
        final Message message = getMessage(position);
        if (!(message instanceof DingtalkMessage)) {
            TraceLogger2.logError("im", "ChatItemAdapter", TextHelper.concat(new String[]{"msgid = ", message == null ? "null" : new StringBuilder().append(String.valueOf(message.messageId())).append(", is not dingtalkmsg").toString()}));
            // Without one, an unbound unknown row is inflated; its view tag stays unset, so a real
            // row never reuses this holder.
            if (convertView == null) {
                ChatItemViewHolder unknownHolder = MessageViewHolderFactory.createViewHolder(MsgDisplayType.FromUnknown);
                convertView = unknownHolder.inflateViews(activity, parent);
                convertView.setTag(unknownHolder);
            }
            return convertView;
        }
        DingtalkMessage msg = (DingtalkMessage)message;
        if (msg.msgDisplayType == null) {
            TraceLogger2.logError("im", "ChatItemAdapter", TextHelper.concat(new String[]{"getView position: ", String.valueOf(position), ", message.msgDisplayType is null"}));
            return convertView;
        }
        final MsgDisplayType viewType = msg.msgDisplayType;
        if (convertView != null) {
            // A holder keeps its display-type ordinal as its view tag. A recycled view built for
            // another type is dropped so that a matching holder is created below; for example, a
            // view last used for ordinal 5 is discarded when offered to an ordinal-7 message.
            ChatItemViewHolder exitHolder = (ChatItemViewHolder) convertView.getTag();
            int exitType = exitHolder.getViewTag();
            if (exitType != viewType.ordinal()) {
                convertView = null;
            }
        }
        final ChatItemViewHolder holder;
        if (convertView == null) {
            holder = MessageViewHolderFactory.createViewHolder(viewType);
            holder.applyTimeStamp(this.conversationTag);
            holder.setActionListener(onItemListener);
            convertView     = holder.inflateViews(activity, parent);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemViewHolder) convertView.getTag();
            // A reused holder still carries the previous row's highlight and time tip, so both are
            // cleared before rebinding.
            holder.cancelHighlight();
            holder.hideCreatedTime();
        }

        holder.setItemView(convertView);

        if (holder instanceof PlaybackMessageItem) {
            // attach to voice player
            VoicePlayer2.getInstance().addListener(((PlaybackMessageItem) holder).playbackListener);
            ((PlaybackMessageItem) holder).playbackListener.reset();
        }
        // This runs before setMessage, so getMessage still returns the message this holder showed
        // last. The call gets true only when that message differs from the one now being bound.
        if (holder instanceof VoiceMsgViewHolder) {
            ((VoiceMsgViewHolder)holder).cancelPendingDownload(!message.equals(holder.getMessage()));
        }
        if (holder instanceof EncryptImageViewHolder) {
            ((EncryptImageViewHolder)holder).resetImage();
        }

        holder.setParentView(parent);
        holder.setViewTag(viewType.ordinal());
        holder.setThemeItem(chatThemeItem);
        if (convertView instanceof ViewGroup) {
            if (clickListener != null) {
                ViewGroup vg = (ViewGroup)convertView;
                vg.setOnClickListener(clickListener);
            }
        }

        // The time tip shows on the first row, when the previous item is null, or when the two
        // creation times differ by at least 900000 in either direction. With times 1000000 and
        // 1950000 the gap is 950000, so the tip shows; a gap of 899999 hides it.
        long createTime = getCreatedTime(msg);
        boolean isGroupTipShow = true;
        if (isShowTimeEnabled()) {
            if (position - 1 >= 0) {
                Message premessage = items.get(position - 1);
                if (premessage != null) {
                    Long diff = createTime - getCreatedTime(premessage);
                    isGroupTipShow = Math.abs(diff) >= 900000;
                }
            }
        }

        // 需要考虑合并转发消息
        if (message.equals(selectedMessage) || CombinedMessageUtils.containsMessage(msg, selectedMessage)) {
            holder.showNewMessageStart(true);
        } else if (isTagged(msg)){
            // Tag 300, as tested by isTagged, gives the marker with text, and only for rows that
            // are not the selected message.
            holder.showNewMessageStartWithText(true);
        } else {
            holder.showNewMessageStart(false);
        }

        // Settings go into the holder before bindMessage so it binds with them in place. The
        // timestamp is applied on every bind, not only at creation, so a tag changed later reaches
        // reused holders.
        holder.applyTimeStamp(this.conversationTag);
        holder.setOrgId(this.orgId);
        holder.setOrgName(this.orgName);
        holder.setShowOnlyRealName(showOnlyRealName);
        holder.setMessage(msg);
        holder.showCreatedTime(position, isGroupTipShow, createTime);
        holder.setCreateTime(createTime);
        holder.applyStyle(this.conversationType);
        holder.bindMessage(activity, currentUid, msg, position);

        // mark message as read, if it is unread
        if ((this.activityStatus == null || !this.activityStatus.isStopped())) {
            // Read marking is skipped while the screen is stopped (not seen). If nothing was marked
            // and this is the last row, viewMessage is called instead.
            boolean marked = MessageReadMarker.getInstance().markReadIfNeeded(currentUid, msg);
            if (!marked && this.items.size() - 1 == position) {
                msg.viewMessage();
            }
        }

        // bind to timer
        MessageCountDownManager.getInstance().startCountDown(message, this.conversationTag);
        // startCountDown has already run for every message whatever the tag. This block runs only
        // under tag 4; it records audio holders and fills the countdown label. viewHolderMap is
        // non-null here because the constructor or setConversationTag creates it whenever the tag
        // becomes 4.
        if (this.conversationTag == 4L) {
            if (message.messageContent() != null && MessageUtils.isAudioMessage(message)) {
                viewHolderMap.put(message.messageId(), holder);
            }
            String remaining = null;
            MessageCountDownManager.CountDownTimer2 timer2 = MessageCountDownManager.getInstance().getTimer(message.messageId());
            holder.bindTimer(timer2);
            if (holder.countDownView != null) {
                if (timer2 != null) {
                    // remaining time is kept in milliseconds
                    long remainingSeconds = timer2.remaining / 1000;
                    // For example, 125000 ms gives 125 seconds, shown as 2’5”, and 45000 gives 45.
                    // Anything under 1000 gives 0 and leaves remaining null, which clears the
                    // label, as a missing timer also does.
                    if (remainingSeconds / 60 > 0) {
                        remaining = String.valueOf(remainingSeconds / 60) + "’" + String.valueOf(remainingSeconds % 60) + "”";
                    } else if (remainingSeconds != 0) {
                        remaining = String.valueOf(remainingSeconds);
                    }
                }
                holder.countDownView.setText(remaining);
            }
        }

        if( holder instanceof ChatMessageItem){
            ((ChatMessageItem)holder).setOffset(scrollOffset);
        }

        holder.ensureNewMessageStub(scrollOffset > 0.0F);

        if (holder instanceof MiniAppCardBase) {
            ((MiniAppCardBase)holder).setMedalMedia(cid);
            ((MiniAppCardBase)holder).setContentType(this.conversationType);
        }

        // Highlight follows the conversation's encryption flag; cancelHighlight has already
        // cleared any recycled highlight.
        holder.setHighlighted(this.isEncrypted);

        // 自定义操作
        if (this.onItemListener != null) {
            this.onItemListener.onViewAction(position, message, convertView);
        }
        // The row's accessibility text is the holder's title description followed by its time
        // text; the content view gets its own description.
        convertView.setContentDescription(TextHelper.concat(new String[]{holder.getTitleDescription(), holder.getGmtText()}));
        View contentView = holder.getContentView();
        if (contentView != null) {
            contentView.setContentDescription(holder.getContentDescription());
        }
        return convertView;
    }

    public void setScrollOffset(float offset) {
        scrollOffset = offset;
    }

    /**
     * A null message gives 0. A combined row is timed by its model's top creation time, falling
     * back to the message's own time when there is no model. getView uses this for both the
     * current and the previous row.
     */
    protected long getCreatedTime(Message message) {
        if (message == null) {
            return 0l;
        }
        if (CombinedMessageUtils.isCombinedMessage(message)) {
            CombinedMessageModel model = CombinedMessageUtils.getCombinedModel(message);
            if (model != null) {
                return model.getTopCreatedAt();
            }
        }
        return message.createdAt();
    }

    /**
     * Always true here. A subclass returning false leaves isGroupTipShow true, so every row shows
     * its time tip.
     */
    protected boolean isShowTimeEnabled() {
        return true;
    }

    /**
     * Treats the same cases as unknown that getView does: null, non-DingtalkMessage, or a missing
     * display type. For a non-DingtalkMessage the content type is only logged, as -1 when there is
     * no content.
     */
    @Override
    public int getItemViewType(final int position) {
        final Message message = getMessage(position);
        if (!(message instanceof DingtalkMessage)) {
            MessageContent msgC = null;
            int type = -1;
            if (message != null && message.messageContent() != null) {
                msgC = message.messageContent();
                type = msgC.type();
            }
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"getItemViewType not DingtalkMessage, position=", String.valueOf(position), ", msg.type=", String.valueOf(type)}));
            return MsgDisplayType.FromUnknown.ordinal();
        } else {
            DingtalkMessage msg = (DingtalkMessage)message;
            if (msg == null || msg.msgDisplayType == null) {
                TraceLogger2.logError("im", "ChatItemAdapter", TextHelper.concat(new String[]{"getItemViewType position: ", String.valueOf(position), msg == null ? ", message is null " : ", message.msgDisplayType is null", ", return 1 (MsgDisplayType.FromUnknown.ordinal()) instead"}));
                return MsgDisplayType.FromUnknown.ordinal();
            }
            // 互动卡片的处理逻辑
            if (msg.msgDisplayType == MsgDisplayType.ToInteractiveCard || msg.msgDisplayType == MsgDisplayType.FromInteractiveCard) {
                if (msg.messageContent() != null && msg.messageContent() instanceof MessageContent.InteractiveCardContent) {
                    MessageContent.InteractiveCardContent content = (MessageContent.InteractiveCardContent) msg.messageContent();
                    String appId = content.getAppId();
                    // Splits interactive cards into per-app pools: the display-type ordinal plus
                    // the app id's hash code modulo 100, so a hash code of 1234 adds 34.
                    return msg.msgDisplayType.ordinal() + (appId.hashCode() % 100);
                } else {
                    return MsgDisplayType.FromUnknown.ordinal();
                }
            }
            return msg.msgDisplayType.ordinal();
        }
    }

    /**
     * Returns null instead of throwing for any index outside 0 to size minus 1.
     */
    public Message getMessage(int position) {
        int count = items.size();
        if (position >= 0 && position < count) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public String getMessageKey(Message message) {
        return String.valueOf(message.messageId());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public Map<Long, ChatItemViewHolder> getViewHolderMap() {
        return this.viewHolderMap;
    }

    private boolean isTagged(Message message) {
        return message.tag() == 300;
    }

    public void setChatTheme(ChatThemeItemObject chatThemeItem) {
        this.chatThemeItem = chatThemeItem;
    }

    /**
     * The host supplies this so getView can skip read marking while the screen is stopped; a null
     * status counts as not stopped.
     */
    public interface ActivityStatus {
        boolean isStopped();
    }

    /**
     * Clears the row click listener and destroys the card controllers registered under "im" and
     * "im_rich_text".
     */
    public void resetAdapter() {
        setItemClickListener(null);
        CardController.destroy("im");
        CardController.destroy("im_rich_text");
    }
}
