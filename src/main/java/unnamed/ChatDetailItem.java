/*
 * Base class for the rows of a chat-detail list. createView inflates a shared root layout, and
 * bindModels then stores the whole model list and binds the entry at a position. Binding inflates
 * the subclass layout (getLayoutId) into the root's view stub as contentView, fills time, avatar
 * and sender name, and hides the avatar when the previous entry has the same sender. createView
 * must run before bindModels, because binding reads itemView, and subclasses' bindContent relies
 * on the contentView set during binding. Subclasses also share helpers for photo preview, image
 * auth parameters and collecting the list's image messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ChatDetailItem implements ChatItemHost {
    /**
     * metadata for chatting simpleListItem
     */
    protected List<ChatDetailModel> models;
    /**
     * Set by each bindModel call, so a null list entry makes it null; an out-of-range position in
     * bindModels leaves the previous value in place.
     */
    protected ChatDetailModel model;
    protected Activity activity;
    /** the root view for if impl the single model set */
    protected View itemView;
    /** the content view, if impl by xml layout */
    protected View contentView;
    protected Conversation conversation;
    protected View parentView;
    /** the view types the subclass holds*/
    private int viewTag;

    /**
     * When positive, loadImage builds Ding auth info from this id instead of IM auth parameters.
     */
    private long dingId;
    /**
     * Explicit message; getMessage prefers it over the bound model's message.
     */
    private Message message;

    private AvatarImageView avatarView;
    private TextView nameView;
    /**
     * The pending asynchronous name lookup, cancelled before a new one starts so a late answer for
     * an earlier sender cannot overwrite the name.
     */
    private NameUpdater nameUpdater;
    private TextView timeView;

    ChatDetailItem(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return the view tag
     */
    public int getViewTag() {
        return this.viewTag;
    }

    /**
     * set view tag
     *
     * @param tag tag
     */
    public void setViewTag(int tag) {
        viewTag = tag;
    }

    /**
     * Inflates the root view of the item.
     *
     * @return the root view
     */
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_* attributes are not resolved against a
        // container here.
        itemView = inflater.inflate(AppResources88.LayoutIds.view_chat_detail_item, null);
        return itemView;
    }

    protected SearchInterface.HighlightResult highlight(CharSequence content, boolean enterFromSearch) {
        // Highlighting is computed only for rows opened from search; otherwise null is returned
        // and callers must handle that.
        return (enterFromSearch) ? SearchInterface.getInterfaceImpl().highLightString(content) : null;
    }

    protected void showPhoto(PhotoObject photoObject, Message dataObject) {
        showPhotoPreview(photoObject, dataObject, false);
    }

    /**
     * Does nothing unless both arguments are non-null. Swipe objects come from the img_content
     * views under parentView. The encrypted route opens the main module's preview with an
     * encrypted fetcher plus org id, burn flag and find-in-chat flags; the plain route opens the
     * PhotoUI preview with a fetcher whose cursor is this message.
     */
    protected void showPhotoPreview(PhotoObject photoObject, Message dataObject, boolean isEncrypt) {
        if ((photoObject == null) || (dataObject == null)) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        ArrayList<SwipeObject> swipeObjects = ImageInfoBuilder.collectSwipeObjects(this.parentView, AppResources88.ViewIds.img_content);
        if (isEncrypt) {
            long orgId = ConversationUtils.getOrgIdOfConversation(dataObject.conversation());
            ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_big");
            bundle.putLong("org_id", orgId);
            bundle.putBoolean("burnChat", ChatMessageSender.isTaggedMessage(dataObject));
            // Find-in-chat defaults to true when the activity's intent lacks the extra; when it is
            // off, "view all" is disabled as well.
            boolean findInChatEnable = IntentExtras.getBooleanExtra(this.activity.getIntent(), "intent_key_find_in_chat", true);
            bundle.putBoolean("intent_key_find_in_chat", findInChatEnable);
            if (!findInChatEnable) bundle.putBoolean("is_disable_view_all", true);
            bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjects);
            MessageEncryptPhotoObjectsFetcher encryptFetcher = new MessageEncryptPhotoObjectsFetcher(dataObject.conversation(), dataObject);
            MainModuleInterface.getInterfaceImpl().nav2PicPreviewPage(this.activity, encryptFetcher, dataObject, true, bundle);
            return;
        }
        bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjects);
        MessagePhotoObjectsFetcher photoObjectsFetcher = new MessagePhotoObjectsFetcher();
        photoObjectsFetcher.mCursor = dataObject;
        photoObjectsFetcher.mConversation = dataObject.conversation();
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this.activity, photoObjectsFetcher, photoObject, false, bundle);
    }

    /**
     * The list is stored even if the position is out of range, so collectImageMessages and the
     * previous-sender check see the latest list. A position at or past the size skips binding.
     */
    protected void bindModels(List<ChatDetailModel> models, int position) {
        this.models = models;
        if (models == null || models.size() <= position) return;
        bindModel(models.get(position), position);
    }

    /**
     * Binds the model at the given position to the item views.
     *
     * @param cell     model
     * @param position position
     */
    private void bindModel(ChatDetailModel cell, int position) {
        model = cell;
        if (this.model == null) return;
        // A ViewStub leaves the hierarchy once inflated, so on a reused root this lookup returns
        // null and contentView keeps the view inflated earlier. A layout id of 0 means the
        // subclass has no content layout.
        ViewStub viewStub = (ViewStub) this.itemView.findViewById(AppResources88.ViewIds.view_stub_chat_detail);
        if ((viewStub != null) && (getLayoutId() != 0)) {
            viewStub.setLayoutResource(getLayoutId());
            this.contentView = viewStub.inflate();
        }
        avatarView = (AvatarImageView) this.itemView.findViewById(AppResources88.ViewIds.chattting_avatar);
        nameView = (TextView) this.itemView.findViewById(AppResources88.ViewIds.tv_user_name);
        timeView = (TextView) this.itemView.findViewById(AppResources88.ViewIds.tv_time);
        if (this.timeView != null) {
            this.timeView.setText(DateFormatUtils.formatSmartDateTimeFull(this.model.time, false, true, true));
        }
        updateSenderInfo();
        ChatDetailModel prevModel = null;
        // Consecutive messages from one sender show only the first avatar: for entries A (sender
        // 5) then B (sender 5), B's avatar becomes INVISIBLE, which keeps its space so the rows
        // stay aligned.
        if (position > 0) prevModel = this.models.get(position - 1);
        if ((prevModel != null) && (prevModel.senderId == this.model.senderId)) {
            this.avatarView.setVisibility(View.INVISIBLE);
            return;
        }
        this.avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * The name is chosen in this order: the message's senderName extension, then the cached
     * profile's nick, then the sender id as text. For example, sender 42 with no extension and no
     * cached profile shows "42". A sender id of 0 gives an empty avatar and leaves the name view
     * unchanged. The asynchronous lookup starts only when a profile is cached and the message has
     * a conversation; its result then replaces the text.
     */
    protected void updateSenderInfo() {
        if ((this.model == null) || (this.avatarView == null)) return;
        if (this.nameUpdater != null) {
            this.nameUpdater.cancel();
        }
        String name = "";
        if (this.model.message != null) {
            name = this.model.message.extension("senderName");
        }
        if (this.model.senderId != 0L) {
            final UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(this.model.senderId);
            if (profile == null) {
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(this.model.senderId);
                }
                loadAvatar(avatarView, name, null);
            }else {
                if (TextUtils.isEmpty(name)) {
                    name = profile.nick;
                }
                loadAvatar(avatarView, name, profile.avatarMediaId);
            }
            if (nameView != null) {
                nameView.setText(name);
                if ((profile != null) && (this.model.message != null)) {
                    // Without a conversation no lookup is possible, so the name set above stays.
                    if (this.model.message.conversation() == null) return;
                    DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(this.model.message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                    if (this.nameUpdater != null) {
                        this.nameUpdater.cancel();
                    }
                    long orgId = ConversationUtils.getOrgIdOfConversation(this.model.message.conversation());
                    this.nameUpdater = new NameUpdater();
                    this.nameUpdater.start(this.model.message.conversation().conversationId(), orgId, profile.uid, nameScheme);
                }
            }
        }else {
            loadAvatar(avatarView, "", null);
        }
    }

    /**
     * Posted to the main handler so setAvatar runs on the UI thread with the name and url captured
     * at call time.
     */
    private void loadAvatar(final AvatarImageView imageView, final String name, final String url) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                imageView.setAvatar(name, url);
            }
        });
    }

    /**
     * Fills contentView for the bound model; view is the list container, which ImageItem2 passes
     * on when it is an AbsListView.
     */
    abstract protected void bindContent(View view, boolean enterFromSearch);

    /**
     * return layout id,or 0 is null
     *
     * @return layout id
     */
    abstract protected int getLayoutId();

    /**
     * set parent view
     *
     * @param parentView parent view
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setDingId(final long dingId) {
        this.dingId = dingId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        // Order: explicit message, then the bound model's message, else null.
        return this.message != null ? this.message : (this.model != null ? this.model.message : null);
    }

    /**
     * Adds auth parameters to the image options for media messages only. The auth code comes from
     * the media content, but for video content the picture auth code replaces it. The content is
     * read from model.message, while the IM path serializes getMessage() to JSON and adds its
     * extensions.
     */
    protected void loadImage(ChatImageLoader.ImageLoadOptions property) {
        if(model == null || model.message == null) return;
        Message realMessage = getMessage();
        if (realMessage == null) return;
        MessageContent content = model.message.messageContent();
        if (!(content instanceof MessageContent.MediaContent)) return;
        MessageContent.MediaContent mediaContent = (MessageContent.MediaContent) content;
        String authCode = mediaContent.getAuthCode();
        if (content instanceof MessageContent.CommonVideoContent) {
            authCode = ((MessageContent.CommonVideoContent) content).getPicAuthCode();
        }
        Map<String, String> parameters;
        if(dingId > 0){
            parameters = DingInterface.getInterfaceImpl().buildDingAuthInfo(String.valueOf(dingId), "", authCode, null);
        }else {
            String dataObject = ImMessageHelper.instance.messageToJson(realMessage);
            parameters = ImMessageHelper.instance.buildAuthParams("IM", dataObject, authCode, realMessage.extension());
        }
        MessageUtils.mergeRequestParams(property, parameters);
    }

    /**
     * Runs one name lookup for a conversation, org and user. A result is applied only if it was
     * not cancelled and matches all three, so an answer for another user or conversation is
     * ignored. Progress goes to onNameProgress, which does nothing, and errors are ignored.
     */
    class NameUpdater implements Callback<CorpUser> {
        private boolean cancelled = false;
        private String cid;
        private long orgId;
        private long uid;

        public void start(String conversationId, long orgId, long userId, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
            this.cancelled = false;
            this.cid = conversationId;
            this.orgId = orgId;
            this.uid = userId;
            // With an empty conversation id the fields are stored but no lookup starts; applyName
            // would reject an empty id anyway.
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            NameInterface.getInterfaceImpl().getNameToShow(conversationId, orgId, userId, nameScheme, this);
        }

        public void cancel() {
            this.cancelled = true;
        }

        public void onNameProgress(CorpUser userName, int progress) {
        }

        public void applyName(CorpUser corpName) {
            if ((this.cancelled) || (corpName == null) || (TextUtils.isEmpty(this.cid)) || (ChatDetailItem.this.nameView == null)) {
                return;
            }
            if ((!this.cid.equals(corpName.getCid())) || (this.orgId != corpName.getOrgId()) || (this.uid != corpName.getUid())) {
                return;
            }
            ChatDetailItem.this.nameView.setText(corpName.getName());
            ChatDetailItem.this.nameView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onException(String errorCode, String reason) {

        }

        @Override
        public void onSuccess(CorpUser cn) {
            applyName(cn);
        }

        @Override
        public void onProgress(CorpUser o, int progress) {
            onNameProgress(o, progress);
        }
    }

    /**
     * Returns the bound list's Image and EncryptImage messages in list order, skipping null
     * entries; the result is an empty list when no models are set.
     */
    protected List<Message> collectImageMessages() {
        List<com.alibaba.wukong.im.Message> messages = new ArrayList<>();
        if (models == null) return messages;
        for (ChatDetailModel model1 : models) {
            if (model1 == null) {
                continue;
            }
            ChatDetailViewType viewType = IMInterface.getInterfaceImpl().getChatDetailItemType(model1.message, model1.type);
            if ((viewType != ChatDetailViewType.Image) && (viewType != ChatDetailViewType.EncryptImage)) {
                continue;
            }
            messages.add(model1.message);
        }
        return messages;
    }
}
