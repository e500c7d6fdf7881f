/*
 * Shows link messages as list rows with the sender's avatar and name, the time, a link card and an
 * optional reaction bar. getView inflates a row once, keeps its child views in a ViewHolder stored
 * as the view tag, then fills the row for the message at that position. Avatar and display name
 * may arrive later through callbacks. Each late result is applied only if the row still shows that
 * sender or the same name request, so reused rows keep correct data. Clicks go to the host's
 * OnCommentActionListener, and reaction results come back through the holder's reactionCallback to
 * refresh the bar in place.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.comment.CommentView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/**
 * 链接消息评论列表
 *
 */
public class LinkCommentListAdapter extends ListDataAdapter<Message> {

    /**
     * Taken from the Doraemon artifact registry under "IMAGE" in the constructor and used for
     * every link picture.
     */
    private ImageMagician imageLoader;
    /**
     * Passed into each display-name lookup; it is 0 until setOrgId is called.
     */
    private long orgId;
    /**
     * May be null; every forwarding site checks it at click time, so clicks are dropped while no
     * listener is set.
     */
    private OnCommentActionListener itemClickListener;

    public LinkCommentListAdapter(Activity context) {
        super(context);
        this.imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }
    
    /** The list of messages itself (not a copy), so what the screen appends to it shows. */
    public void setMessages(List<Message> messages) {
        this.items = messages;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter renders, so changes made to it need notifyDataSetChanged
     * before they show.
     */
    public List<Message> getMessages() {
        return items;
    }

    /**
     * Does not refresh the list; only rows bound after this call use the new value.
     */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
    
    /**
     * comment view 事件点击监听器
     *
     */
    public static interface OnCommentActionListener {
        /**
         * on content clicked
         */
        public void onContentClick(Message data);

        /**
         * content action from the comment view; the callback
         * refreshes the comment view
         */
        public void onContentClickWithCallback(Message data, ChatItemViewHolder.ToggleListener callback);

        /**
         * on comment content clicked
         */
        public void onCommentClick(Message data);

        /**
         * comment action from the comment view; the callback
         * refreshes the comment view
         */
        public void onCommentClickWithCallback(Message data, ChatItemViewHolder.ToggleListener callback);
    }

    /**
     * The click listeners installed in getView read this field when clicked, so a new listener
     * also takes effect for rows already on screen.
     */
    public void setOnItemViewClickListener(OnCommentActionListener onItemViewClickListener) {
        this.itemClickListener = onItemViewClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder tempViewHodlder;

        // A new row is inflated and its child views looked up once; later calls reuse the holder
        // kept in the tag.
        if (convertView == null) {
            tempViewHodlder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.LayoutIds.item_comment_link, null);
            tempViewHodlder.avatarView = (AvatarImageView) convertView
                    .findViewById(R.ViewIds.img_user_icon);
            tempViewHodlder.nameView = (TextView) convertView
                    .findViewById(R.ViewIds.tv_sender_name);
            tempViewHodlder.timeView = (TextView) convertView.findViewById(R.ViewIds.tv_send_time);
            tempViewHodlder.linkIconView = (ImageView) convertView
                    .findViewById(R.ViewIds.img_link_icon);
            tempViewHodlder.tipView = (TextView) convertView.findViewById(R.ViewIds.tv_link_tip);
            tempViewHodlder.descView = (TextView) convertView.findViewById(R.ViewIds.tv_link_des);
            tempViewHodlder.commentView = (CommentView) convertView
                    .findViewById(R.ViewIds.view_comment);
            tempViewHodlder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.ViewIds.rl_link_content);
            tempViewHodlder.dividerView = convertView.findViewById(R.ViewIds.view_divider);
            convertView.setTag(tempViewHodlder);
        } else {
            tempViewHodlder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder viewHolder = tempViewHodlder;
        final Message message = getItem(position);

        // For a null message, or a message without linked content, the row is returned without
        // rebinding, so a reused view keeps its earlier content.
        if (message == null || viewHolder == null) {
            return convertView;
        }

        if(message.messageContent() == null || !(message.messageContent() instanceof MessageContent.LinkedContent)) {
            return convertView;
        }

        // The divider is hidden only under the last row.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        MessageContent.LinkedContent sharedMessage = (MessageContent.LinkedContent) message.messageContent();
        viewHolder.tipView.setText(sharedMessage.title());
        viewHolder.descView.setText(sharedMessage.text());

        
        //设置图片
        if(TextUtils.isEmpty(sharedMessage.picUrl())){//设置默认图片
            viewHolder.linkIconView.setImageResource(R.DrawableIds.link_default_bg);
        }else{
            // The URL is adapted with a 50 by 50 size before loading. parent must be an
            // AbsListView for the casts below to succeed.
            String imageUrl = TfsImageStrategy.getInstance().adaptToPhone(sharedMessage.picUrl(), 50, 50); 
            // Links whose extension map has "l_tp" equal to "oa" load through the longer
            // setImageDrawable overload with extra arguments; all other links use the
            // three-argument form.
            if (sharedMessage.extension() != null && "oa".equals(sharedMessage.extension().get("l_tp"))) {
              imageLoader.setImageDrawable(viewHolder.linkIconView, imageUrl, (AbsListView)parent, 9, true, false, null);
            } else {
              imageLoader.setImageDrawable(viewHolder.linkIconView, imageUrl, (AbsListView)parent);
            }
        }
        

        // The label joins the relative day label and the am/pm time of createdAt with a space.
        viewHolder.timeView.setText(TextHelper.concat(
                DateFormatUtils.formatRelativeDayLabel(message.createdAt(), context), " ",
                DateFormatUtils.formatAmPmTime(message.createdAt(), context)));
        
        // When reactions are not allowed the bar is only hidden, so it keeps any key and listener
        // from an earlier bind.
        if(!ChatUtil.isReactionCardAllowed(message)){
            viewHolder.commentView.setVisibility(View.GONE);
        }else{
            // The message id, as a string, is the bar's key; the same key comes back through
            // reactionCallback's onToggle and onToggleWithFlag.
            viewHolder.commentView.setKey(String.valueOf(message.messageId()));
            viewHolder.commentView.setVisibility(View.VISIBLE);
            viewHolder.commentView.setLikeGoodSelected(ChatUtil.isMessageLiked(message));
            // Counts are read from the message under "reaction_like_count" and
            // "reaction_comment_count".
            viewHolder.commentView.setLikeGoodCount(ChatUtil.getReactionCount(message, "reaction_like_count"));
            viewHolder.commentView.setCommentCount(ChatUtil.getReactionCount(message, "reaction_comment_count"));
            // A fresh listener is set on each bind so that it captures this row's message. Content
            // actions and comment-with-callback actions pass reactionCallback so the bar can be
            // updated after the host acts; a plain comment action passes only the message.
            viewHolder.commentView.setCommentViewListener(new CommentView.CommentViewListener() {
                @Override
                public void onContentAction() {
                    if(LinkCommentListAdapter.this.itemClickListener != null){
                        LinkCommentListAdapter.this.itemClickListener.onContentClickWithCallback(message, viewHolder.reactionCallback);
                    }
                }
                
                @Override
                public void onCommentAction() {
                    if(LinkCommentListAdapter.this.itemClickListener != null){
                        LinkCommentListAdapter.this.itemClickListener.onCommentClick(message);
                    }
                }

                @Override
                public void onCommentActionWithCallback() {
                    if (LinkCommentListAdapter.this.itemClickListener != null) {
                        LinkCommentListAdapter.this.itemClickListener.onCommentClickWithCallback(
                                message, viewHolder.reactionCallback);
                    }
                }
            });
        }
        
        
        
        // Replaced on every bind, so a click always reports the message the row shows now.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onContentClick(message);
                }
            }
        });

        // The avatar is bound first, then the name loader restarts for this message.
        bindSenderInfo(viewHolder, message);
        viewHolder.bindMessage(message);

        return convertView;
    }
    
    /**
     * One holder exists per row view. Besides the child views it owns the row's current NameLoader
     * and a reactionCallback tied to this row's comment view.
     */
    class ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
        TextView timeView;
        ImageView linkIconView;
        TextView tipView;
        TextView descView;

        CommentView commentView;
        RelativeLayout contentLayout;
        View dividerView;

        private ViewHolder() {}

        /**
         * Shows the cached nick at once, or an empty name so the previous sender's name does not
         * linger. It then asks for the name to show under this conversation's name scheme.
         */
        private void bindMessage(Message message) {
            if (message == null || message.conversation() == null) {
                return;
            }
            DingtalkBaseConsts.NAME_SCHEME nameType = ConversationUtils.getNameScheme(message.conversation(),
                    DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);

            // Cancelling the old loader turns any late result for the row's previous message into
            // a no-op.
            if (nameLoader != null) {
                nameLoader.cancel();
            }
            nameLoader = new NameLoader();
            UserProfileObject user = ContactInterface.getInterfaceImpl().getUserProfileFromCache( message.senderId());
            if (user != null) {
                nameView.setText(user.nick);
            }
            else {
                nameView.setText("");
            }
            // orgId here is the adapter's field, since the holder has none of its own.
            nameLoader.start(message.conversation().conversationId(), orgId, message.senderId(), nameType);
        }

        private NameLoader nameLoader;

        /**
         * Keeps the request's cid, orgId and uid so that a result can be matched to it. onProgress
         * and onSuccess cast the result to CorpUser.
         */
        class NameLoader implements Callback {

            private boolean cancelled = false;
            private String cid;
            private long orgId;
            private long uid;

            @Override
            public void onProgress(Object object, int i) {
                onNameProgress((CorpUser) object, i);
            }

            @Override
            public void onSuccess(Object object) {
                onNameResolved((CorpUser) object);
            }

            /**
             * With an empty cid no request is made, and the name stays as set from the cache.
             */
            public void start(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME nameType) {
                cancelled = false;
                this.cid = cid;
                this.orgId = orgId;
                this.uid = uid;
                if (!TextUtils.isEmpty(cid)) {
                    NameInterface.getInterfaceImpl().getNameToShow(cid, orgId, uid, nameType, this);
                }
            }

            public void cancel() {
                cancelled = true;
            }

            /**
             * A result is shown only if this loader was not cancelled and its cid, orgId and uid
             * all equal the values that start recorded.
             */
            public void onNameResolved(CorpUser nameWrapper) {
                if (cancelled) {
                    return;
                }
                if (nameWrapper != null && !TextUtils.isEmpty(cid) && nameView != null
                        && TextUtils.equals(cid, nameWrapper.getCid())
                        && orgId == nameWrapper.getOrgId() && uid == nameWrapper.getUid()) {
                    nameView.setText(nameWrapper.getName());
                    nameView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Lookup errors are ignored; the name keeps its cached or empty value.
             */
            @Override
            public void onException(String s, String s2) {
            }

            public void  onNameProgress(CorpUser name, int progress){

            }
        }

        //Refreshes the comment view in place after a reaction action
        ChatItemViewHolder.ToggleListener reactionCallback = new ChatItemViewHolder.ToggleListener() {
            // Acts on this holder's comment view, so the result lands on whichever message the row
            // shows at that moment; the key is handed to the view along with the result.
            @Override
            public void onToggle(String key, boolean isSuccess) {
                if (commentView != null) {
                    commentView.updateLikeResult(key, false, isSuccess);
                }
            }

            @Override
            public void onToggleWithFlag(String key, boolean isResetCount, boolean isResetSelected){
                if(commentView != null){
                    commentView.resetLikeState(key, isResetCount, isResetSelected);
                }
            }
        };
    }
    
    /**
     * Resets the avatar and tags it with the sender id. For a non-negative id it also adds a click
     * that opens the profile, then shows the cached profile or requests one.
     */
    private void bindSenderInfo(final ViewHolder viewHolder, Message message) {
        if (viewHolder == null || message == null) {
            return;
        }
        //avatar
        viewHolder.avatarView.setAvatar("", ""); // reset default avatar
        final long senderId = message.senderId();
        // Tagging the avatar with the boxed sender id lets a late profile result check that the
        // row still shows this sender.
        viewHolder.avatarView.setTag(senderId);
        // Negative ids get no click handler and no profile lookup, so the reset avatar stays.
        if (senderId < 0) {
            viewHolder.avatarView.setOnClickListener(null);
            return;
        }
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactInterface.getInterfaceImpl().navToUserProfile(context,senderId);
            }
        });
        UserProfileObject user = ContactInterface.getInterfaceImpl().getUserProfileFromCache( senderId);
        if (user != null) {
            viewHolder.avatarView.setAvatar(user.nick, user.avatarMediaId);
        }
        else {
            DataListener2<UserProfileObject> callback = new DataListener2<UserProfileObject>() {
                @Override
                public void onDataReceived(UserProfileObject userModel) {
                    applyUserProfile(userModel);
                }

                public void applyUserProfile(UserProfileObject userModel) {
                    // For example, if the row is rebound from sender 7 to sender 9 before the
                    // profile for 7 arrives, the tag holds 9 and the late result is dropped.
                    if (null != userModel
                            && viewHolder.avatarView.getTag() instanceof Long
                            && NumberParser.toLong( (Long)viewHolder.avatarView.getTag()) == userModel.uid) {
                        viewHolder.avatarView.setAvatar(userModel.nick,
                                userModel.avatarMediaId);
                    }
                }

                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {

                }
            };
            // When the context is an Activity, the callback is wrapped by the event butler
            // together with that context before the request is made.
            if (context != null && context instanceof Activity) {
                callback = ArtifactLocator.getEventButler().newCallback(callback, DataListener2.class, context);
            }
            ContactInterface.getInterfaceImpl().getUserProfile( senderId, callback);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
    
    @Override
    public String getItemKey(Message data) {
        // The key is the message id as a string, or an empty string for a null message.
        return data == null ? "" : String.valueOf(data.messageId());
    }
}
