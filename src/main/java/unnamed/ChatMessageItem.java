/*
 * Binds one chat message row: avatar, sender title, two suffix tags, online status, selection
 * checkbox, footer and theme colors, then hands the message body to subclasses through
 * bindContent. bindMessage is final and runs these steps in a fixed order. Several lookups finish
 * later on callbacks, so each stores the sender id in boundSenderId or a view tag and drops
 * results meant for a different sender once the row has been reused. Per-activity caches live in
 * the activity's getValue/putValue store. setOffset slides rows in and out of multi-select mode.
 * applyStyle and applyTimeStamp set flags that binding reads, so they must run before bindMessage.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.activities.TaoSingleChatConversationSettingActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.views.ChatItemContainer;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout and bindContent; everything else about the row is bound here.
 */
public abstract class ChatMessageItem extends ChatItemViewHolder {

    /**
     * Shared by every row and tied to the main looper, so delayed name refreshes run on the UI
     * thread. The message's `what` is derived from a user id, which lets scheduleRefresh skip a
     * refresh that is already queued for that user, from any row.
     */
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only NameLoadCallback objects are posted here; they are re-run as a fresh name load
            // when the delay ends.
            if (msg.obj instanceof NameLoadCallback) {
                ((NameLoadCallback) msg.obj).loadName();
            }

        }
    };
    /**
     * The message from the last bindMessage. Click listeners and buildReplacements read it, so it
     * stays null until the first bind.
     */
    protected com.alibaba.wukong.im.Message message2;
    /**
     * Raw tag from applyTimeStamp; 2 sets isTaggedConversation, and 4 makes isSpecialTag true,
     * which hides the medal and signal icon.
     */
    protected long conversationTag;
    /** 会话类型为1时为true **/
    protected boolean isSecretConversation = false;
    /** 会话标签是否为2 **/
    protected boolean isTaggedConversation = false;

    /**
     * Resolved once per row; bindAvatar checks it for null before using the cache or the concern
     * lookup.
     */
    private ContactInterface contactService = InterfaceFactory.getInstance().createInstance(ContactInterface.class);

    protected long orgId;
    protected String orgName;
    protected TopicMessageBinder footerHelper = new TopicMessageBinder();

    private boolean showOnlyRealName;
    /**
     * The last offset requested by setOffset, stored before clamping, so refresh can replay it and
     * resetTextColors can restore it.
     */
    private float offset;
    /**
     * Sender whose name the title currently shows or waits for; 0 means none. applyName and the
     * avatar extension callback compare against it to drop stale results.
     */
    private long boundSenderId;
    /**
     * The pending name load for this row; binding cancels it before starting a new one so an old
     * reply can't overwrite the title.
     */
    private NameLoadCallback nameLoader;
    /**
     * lastNick and lastMediaId remember the last avatar set in a secret conversation so the same
     * avatar isn't set twice.
     */
    private String lastNick;
    private String lastMediaId;

    /**
     * isTo becomes isMine, which decides selectability and hides both suffix tags on the row's own
     * messages.
     */
    public ChatMessageItem(boolean isTo) {
        super();
        isMine = isTo;
    }

    @Override
    public final void bindMessage(Activity activity, long currentUid, com.alibaba.wukong.im.Message message, int position) {
        super.bindMessage(activity, currentUid, message, position);
        this.message2 = message;

        bindAvatar(activity, message);
        bindRobotTag(activity, message);
        bindCommonTag(activity, message); //绑定抬头的文案
        bindSender(activity, message); //绑抬头及状态文案
        // Tip views are fully hidden on every bind so a recycled row never shows the tip of the
        // message it held before.
        if (this.tipsLayout != null) {
            this.tipsLayout.setVisibility(View.GONE);
            this.tipsSettingIcon.setVisibility(View.GONE);
            this.msgTipsView.setVisibility(View.GONE);
            this.msgTipsText.setVisibility(View.GONE);
            this.msgTipsIcon.setVisibility(View.GONE);
            this.msgTipsView.setClickable(false);
        }

        // Syncs the checkbox with the selection held by the activity's SelectionManager, since a
        // recycled row may still carry the old check state.
        if (this.activity != null && this.activity instanceof ChatMsgBaseActivity) {
            SelectionManager helper = ((ChatMsgBaseActivity) this.activity).getBackgroundHelper();
            if (helper != null) {
                ensureNewMessageStub(helper.isSelected(message2));
            }
        }
        // 绑定底部信息
        bindFooter();
        // Group-theme colors for title and status are set here; applyChatTheme returns early when
        // a group theme exists, so these colors are the ones kept.
        getAnchorView();
        // 绑内容
        bindContent(activity, message, position);
        //应用chatTheme
        applyChatTheme();
    }

    @Override
    protected boolean isSelectable() {
        // Only rows built with isTo true can be selected.
        return isMine;
    }

    /**
     * Shows the sender's status line. A cached profile is used at once; otherwise the line is
     * hidden until the profile arrives.
     */
    private void bindSender(Activity activity, final com.alibaba.wukong.im.Message entity) {
        if (statusView == null || activity == null || entity == null) {
            return;
        }
        // System messages (sender 0) and secret conversations clear the tag and get a null status,
        // so a late callback finds no Long tag and does nothing.
        if (entity.senderId() == 0 || isSecretConversation) {
            statusView.setTag(null);
            bindStatus(null);
            return;
        }
        // The sender id stored on the view is what the async callback compares against, since the
        // row may be rebound before the profile arrives.
        statusView.setTag(entity.senderId());

        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(entity.senderId());
        if (profileObject != null) {
            bindStatus(ContactInterface.getInterfaceImpl().getPersonStatusObject(profileObject));
        } else {
            // Hidden while loading so the previous sender's status never shows against this
            // message.
            statusView.setVisibility(View.GONE);
            contactInterface.getUserProfile(entity.senderId(), ArtifactLocator.newCallback(new DataListener2<UserProfileObject>() {
                public void onUserProfileReceived(UserProfileObject profileObject) {
                    if (null == profileObject) {
                        return;
                    }

                    // Drops the reply when the row was cleared or rebound; for example, a reply
                    // for uid 42 is ignored once the tag holds 77.
                    if (statusView == null || !(statusView.getTag() instanceof Long)) {
                        return;
                    }

                    long sendId = (Long) statusView.getTag();

                    if (sendId == profileObject.uid) {
                        bindStatus(ContactInterface.getInterfaceImpl().getPersonStatusObject(profileObject));
                        // The fresh profile also carries nick and avatar media, so the avatar is
                        // refreshed along with the status.
                        updateNameAndMedia(profileObject.nick, profileObject.avatarMediaId);
                    }
                }

                @Override
                public void onDataReceived(UserProfileObject p0) {
                    onUserProfileReceived(p0);
                }

                @Override
                public void onProgress(Object p0, int p1) {

                }

                @Override
                public void onException(String p0, String p1) {

                }
            }, DataListener2.class, activity));
        }
    }

    /**
     * Only updates the checkbox; the selection itself lives in SelectionManager.
     */
    public void ensureNewMessageStub(boolean isSelected) {
        if (selectBox != null) {
            selectBox.setChecked(isSelected);
        }
    }

    /**
     * Set as the root view's click listener while the row is in select mode; each tap flips this
     * message's selection.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null && activity instanceof ChatMsgBaseActivity && message2 != null) {
                SelectionManager helper = ((ChatMsgBaseActivity) activity).getBackgroundHelper();
                if (helper != null && selectBox != null) {
                    boolean isSelected = !helper.isSelected(message2);
                    // Selecting is capped at 100 messages, while deselecting is always allowed:
                    // with 100 selected, tapping an unselected row shows the limit dialog, and
                    // tapping a selected row clears it.
                    if (isSelected && helper.getSelectedCount() >= 100) {
                        DDAppCompatAlertDialog.Builder b = new DDAppCompatAlertDialog.Builder(
                            activity);
                        b.setMessage(activity.getString(R.string.dt_im_chat_select_msg_limit, String.valueOf(100)));
                        b.setPositiveButton(R.string.sure, null);
                        b.show();
                    } else {
                        helper.setSelected(message2, isSelected, itemView);
                        ensureNewMessageStub(isSelected);
                    }
                }
            }
        }
    };
    /**
     * Listener on the first suffix tag. It opens the market page only for senders whose cached
     * profile has userType 5.
     */
    private View.OnClickListener robotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(message2 != null) {
                // A feature switch can turn off the tap, leaving the tag as plain text.
                if(FeatureSwitchInterface.getInterfaceImpl()
                    .isFeatureOpen("f_im_message_title_robot_suffix_disable")){
                    return;
                }
                ContactInterface contactInterface = InterfaceFactory.getInstance().createInstance(ContactInterface.class);
                UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message2.senderId());
                if(profileObject != null && profileObject.userType == 5) {
                    WebViewInterface.getInterfaceImpl().nav2WebView(activity, "https://tms.example/markets/robot?dd_nav_bgcolor=ff2E313D", null);
                }
            }
        }
    };
    /**
     * Listener on the second suffix tag. It opens the org home page only for senders that are not
     * userType 5 and not main-org workmates.
     */
    private View.OnClickListener orgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(message2 != null) {
                ContactInterface contactInterface = InterfaceFactory.getInstance().createInstance(ContactInterface.class);
                UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message2.senderId());
                if(profileObject != null && profileObject.userType != 5
                    && !ContactInterface.getInterfaceImpl().isMainOrgWorkmate(profileObject)) {
                    //非机器人非同事
                    AuthOrgObject authOrgObject = ConversationUtils.getBizOrgInfo(profileObject, message2.conversation());
                    // An org without a corpId has no page to open, so the tap does nothing.
                    if(authOrgObject != null && !TextUtils.isEmpty(authOrgObject.corpId)) {
                        ContactInterface.getInterfaceImpl().nav2OrgHome(activity, authOrgObject,"imchatMessage");
                    }
                }
            }
        }
    };

    /**
     * Puts the translation and select mode back to their unselected state and restores default
     * colors without losing the stored offset, so a later refresh can put the row back where it
     * was.
     */
    public void resetTextColors() {
        // setOffset(0) overwrites this.offset, so the old value is saved first and written back
        // after.
        float oldOffset = this.offset;
        setOffset(0);
        this.offset = oldOffset;
        if (titleView != null) {
            titleView.setTextColor(
                    AppContext2.getColor2(R.color.ui_common_level2_text_color));
        }
        if (statusView != null) {
            statusView.setTextColor(
                    AppContext2.getColor2(R.color.ui_common_level3_text_color));
        }
        if (readStatusView != null) {
            readStatusView.setTextColor(AppContext2.getColor2(R.color.ui_common_theme_text_fg));
        }
        itemView.invalidate();
    }

    /**
     * Replays the stored offset and the chat theme, undoing resetTextColors.
     */
    public void refresh() {
        setOffset(offset);
        applyChatTheme();
        itemView.invalidate();
    }

    /**
     * Describes four regions of the row, each relative to itemView, for the bitmap export: title
     * (flag 4, with the security tip when r is given), avatar (flag 3, with r's drawable for this
     * sender), and medal decoration and signal icon (flag 2, no params).
     */
    public List<BitmapReplacement> buildReplacements(MosaicDrawableProvider r) {
        Object avatarParams = null;
        Object nickParams = null;
        if (r != null) {
            // Reads message2, so with a non-null r this must run only after bindMessage.
            avatarParams = r.getDrawable(message2.senderId());
            nickParams = MosaicDrawableProvider.createSecurityTip();
        }
        List<BitmapReplacement> reps = new ArrayList<>();
        BitmapReplacement br1 = buildReplacement(getTitleLayout(), 4, nickParams);
        BitmapReplacement br2 = buildReplacement(getAvatarView(), 3, avatarParams);
        BitmapReplacement br3 = buildReplacement(getAvatarDecoration(), 2, null);
        BitmapReplacement br4 = buildReplacement(getSignalIcon(), 2, null);

        // Each buildReplacement result is added as is, so the list always has four slots and a
        // slot can be null.
        reps.add(br1);
        reps.add(br2);
        reps.add(br3);
        reps.add(br4);
        return reps;
    }
    /**
     * Returns null when the factory makes nothing for the flag; otherwise it sets the params and
     * paints the area in the chat background color.
     */
    private BitmapReplacement buildReplacement(View view, int flag, Object param) {
        BitmapReplacement replacement = null;
        Rect area = ImageFileSaver.getRelativeRect(itemView, view);
        replacement = BitmapReplacementFactory.create(flag, area);
        if(replacement!=null) {
            replacement.setParams(param);
            replacement.setBackgroundColor(AppContext2.getColor2(R.color.chat_bg_color));
        }
        return replacement;
    }

    /**
     * Slides the row for multi-select: the checkbox moves in from the left and, on incoming
     * layouts, the content moves right by the same amount.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        if (activity != null && activity instanceof ChatMsgBaseActivity) {
            SelectionManager helper = ((ChatMsgBaseActivity) activity).getBackgroundHelper();
            if (helper != null) {
                float maxOffset = helper.getOffset();
                // Select mode depends on the unclamped offset being positive; clamping happens
                // only afterwards.
                if (offset > 0) {
                    if (rootView != null && rootView instanceof ChatItemContainer) {
                        ((ChatItemContainer)rootView).setSelectMode(true);
                        rootView.setOnClickListener(selectClickListener);
                    }
                } else {
                    if (rootView != null && rootView instanceof ChatItemContainer) {
                        ((ChatItemContainer)rootView).setSelectMode(false);
                        rootView.setOnClickListener(null);
                    }
                }
                if (selectBox != null) {
                    // Clamped to [0, maxOffset]. With maxOffset 40: offset 55 gives 40 and the
                    // checkbox sits at translation 0; offset 10 puts the checkbox at -30 and the
                    // content at 10.
                    if (offset > maxOffset) {
                        offset = maxOffset;
                    } else if (offset < 0) {
                        offset = 0;
                    }
                    selectBox.setTranslationX(offset - maxOffset);
                    // Only incoming-message layouts move their content; outgoing rows only move
                    // the checkbox.
                    if (getLayoutResId() == R.layout.chatting_item_from
                            || getLayoutResId() == R.layout.encrypt_picture_chatting_item_from
                            || getLayoutResId() == R.layout.chatting_item_markdown_from) {
                        int childrenLength = contentContainer.getChildCount();
                        for (int i = 0; i < childrenLength; i++) {
                            View v = contentContainer.getChildAt(i);
                            // The checkbox already has its own translation, and the hidden time
                            // view stays put.
                            if (v != null && v != selectBox && v != hiddenTimeView) {
                                v.setTranslationX(offset);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void applyStyle(int style) {
        if (style == 1) {
            isSecretConversation = true;
        }
    }

    @Override
    public final void applyTimeStamp(long timeStamp) {
        this.conversationTag = timeStamp;

        if (conversationTag == 2L) {
            isTaggedConversation = true;
        } else {
            isTaggedConversation = false;
        }
    }

    /** 会话标签是否为4 **/
    protected boolean isSpecialTag() {
        // True for tag 4. Combined with the secret flag, it swaps in the burn-chat avatar and
        // hides the title; on its own, it turns off avatar clicks, the medal and the signal icon.
        return conversationTag == 4L;
    }

    @Override
    public final void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    @Override
    public void setOrgName(String orgname) {
        this.orgName = orgname;
    }

    @Override
    public final void setShowOnlyRealName(boolean showRealName) {
        this.showOnlyRealName = showRealName;
    }

    /**
     * 绑定头像
     *
     * @param message
     *            消息实体
     */
    protected void bindAvatar(Activity activity, final com.alibaba.wukong.im.Message message) {
        AvatarImageView aiv = avatarView;
        // The signal icon and medal are cleared up front, because the early return for a missing
        // avatar view and the null-profile path would otherwise leave the previous row's images.
        if (null!=signalIcon) {
            signalIcon.setImageBitmap(null);
            signalIcon.setVisibility(View.INVISIBLE);
        }
        setMedalMedia((String) null);
        if (null == aiv) {
            return;
        }

        UserProfileObject tmp = null;
        final long senderId = message.senderId();
        // A no-op handler returning false is set first; only a known profile later gets the
        // consuming mention handler below.
        aiv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        if (senderId != 0) {
            if (contactService != null) {
                tmp = contactService.getUserProfileFromCache(message.senderId());
            }
            final UserProfileObject finalProfile = tmp;
            // The handler reads the profile from the cache at click time rather than using
            // finalProfile, so it sees updates that arrived after binding; finalProfile is used
            // only for the userType 7 target id.
            aiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps do nothing in tag-4 conversations.
                    if(isSpecialTag()) {
                        return;
                    }

                    UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(senderId);
                    if(null == profileObject) {
                        return;
                    }

                    //机器人
                    if(profileObject.userType == 5) {
                        // Branches for userType 5: secret conversations open the robot profile;
                        // chatbots fetch bot info first; any other userType 5 goes straight to the
                        // robot middle page.
                        if(isSecretConversation) {
                            ContactInterface.getInterfaceImpl().nav2IMRobotProfile(ChatMessageItem.this.activity, profileObject.uid, null);

                        } else if(ChatUtil.isChatBot(profileObject)) { //Chatbot
                            if (activity instanceof ChatMsgBaseActivity) {
                                ChatMsgBaseActivity chatMsgActivity = (ChatMsgBaseActivity)activity;
                                // The loading indicator is shown here and dismissed in both
                                // onBotModelReceived and onException.
                                chatMsgActivity.showDefaultLoading();
                            }
                            final UserProfileObject clickUser = profileObject;
                            DataListener2<BotModelObject> apiEventListener = new DataListener2<BotModelObject>() {
                                public void onBotModelReceived(BotModelObject object) {
                                    if (activity instanceof ChatMsgBaseActivity) {
                                        ChatMsgBaseActivity chatMsgActivity = (ChatMsgBaseActivity)activity;
                                        chatMsgActivity.dismissLoading();
                                    }
                                    // A non-empty directSettingBotURL takes precedence; only
                                    // without one does the tap fall through to the robot middle
                                    // page.
                                    if(object != null && !TextUtils.isEmpty(object.directSettingBotURL)) {
                                        WebViewInterface.getInterfaceImpl().nav2WebView(activity, object.directSettingBotURL, null);
                                        return;
                                    }
                                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(ChatMessageItem.this.activity).to("https://qr.example/conversation/robot_middle_page.html", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("im_robot_user_id", clickUser.uid);
                                            if (ChatMessageItem.this.activity instanceof ChatMsgBaseActivity) {
                                                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity)ChatMessageItem.this.activity;
                                                if (chatMsgBaseActivity.getConversation2() != null) {
                                                    intent.putExtra("conversation", chatMsgBaseActivity.getConversation2());
                                                }
                                            }
                                            return intent;
                                        }
                                    });
                                }

                                @Override
                                public void onDataReceived(BotModelObject data) {
                                    onBotModelReceived(data);
                                }

                                @Override
                                public void onProgress(Object p0, int p1) {
                                }

                                @Override
                                public void onException(final String error,final String reason) {
                                    if (activity instanceof ChatMsgBaseActivity) {
                                        ChatMsgBaseActivity chatMsgActivity = (ChatMsgBaseActivity)activity;
                                        chatMsgActivity.dismissLoading();
                                    }
                                    ToastUtils5.showError(error,reason);
                                }
                            };
                            // The listener is wrapped through the event butler with the activity
                            // before it is passed to getBotInfo.
                            BotServiceImpl.getInstance().getBotInfo(profileObject.uid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class,activity));
                        } else { //普通机器人
                            final UserProfileObject clickUser = profileObject;
                            ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(ChatMessageItem.this.activity).to("https://qr.example/conversation/robot_middle_page.html", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("im_robot_user_id", clickUser.uid);
                                    if (ChatMessageItem.this.activity instanceof ChatMsgBaseActivity) {
                                        ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity)ChatMessageItem.this.activity;
                                        if (chatMsgBaseActivity.getConversation2() != null) {
                                            intent.putExtra("conversation", chatMsgBaseActivity.getConversation2());
                                        }
                                    }
                                    return intent;
                                }
                            });
                        }
                        return;
                    }

                    if(profileObject.userType == 7){
                        // For userType 7, the bind-time profile's uid is preferred, falling back
                        // to the message's sender id.
                        long finalTargetId = (finalProfile != null) ? finalProfile.uid : senderId;
                        ContactInterface.getInterfaceImpl().navToOrgProfile(ChatMessageItem.this.activity, finalTargetId);
                        return;

                    } else if(profileObject.userType == 10) {
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("retail_im_msglist_detail_viphead");
                        TaoSingleChatConversationSettingActivity.navigateToMemberProfile(ChatMessageItem.this.activity, senderId);
                        return;
                    } else if (profileObject.userType == 11) {
                        // For userType 11, navigation happens only if the profile's extensionMap
                        // carries a non-empty link; either way the handler returns here.
                        String link = null;
                        if (profileObject.extensionMap != null) {
                            link = profileObject.extensionMap.get("link");
                        }
                        if (!TextUtils.isEmpty(link)) {
                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(link), null);
                        }
                        return;
                    }

                    // Ordinary users: a gray feature picks the newer profile page; otherwise, when
                    // adding friends is forbidden in this conversation, the profile variant taking
                    // true is used.
                    if (isSecretConversation) {
                        if(ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                            ImNavigator.navToUserProfile2(activity, message.conversation(), profileObject);
                        } else {
                            if(ConversationUtils.isAddFriendForbidden(message.conversation())) {
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, profileObject, true);
                            } else {
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, profileObject);
                            }
                        }
                    } else {
                        if(message.conversation() != null) {
                            // Conversations with tag 10 open a channel page instead of a user
                            // profile.
                            if (message.conversation().tag() == 10L) {
                                ChannelOrgManagerImpl.getInstance().openChannel(activity, profileObject.uid);
                            } else if(ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                                ImNavigator.navToUserProfile2(activity, message.conversation(), profileObject);
                            } else {
                                if(ConversationUtils.isAddFriendForbidden(message.conversation())) {
                                    ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, profileObject, message.conversation().title(), true);
                                } else {
                                    ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, profileObject, message.conversation().title());
                                }
                            }
                        }
                    }

                    // This statistics event is logged only for ordinary users, because the special
                    // userType branches above have already returned.
                    if(message.conversation() != null && message.conversation().tag() == 16L) {
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("retail_im_msglist_detail_myhead");
                    }
                }
            });


            // No cached profile: default image now, and no medal, signal icon or long-press
            // mention.
            if (finalProfile == null) {
                aiv.setImageResource(R.drawable.icon_avatar_default_round);
            } else {
                if(null != signalIcon) {
                    // Tag-4 conversations never show the signal icon; otherwise it shows only when
                    // getTitleTagUrl gives a non-empty URL.
                    if (conversationTag == 4) {
                        signalIcon.setVisibility(View.INVISIBLE);
                    } else {
                        String titleTagUrl = getTitleTagUrl(finalProfile);
                        if(!TextUtils.isEmpty(titleTagUrl)) {
                            signalIcon.setVisibility(View.VISIBLE);
                            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            imageMagician.setImageDrawable(signalIcon, titleTagUrl, null, 8, false, false, ImAuthHelper.getBizTypeExtension(), ImAuthHelper.getBizTypeExtension());
                        } else {
                            signalIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                String medalMediaId = getMedalMediaId(finalProfile);
                setMedalMedia(medalMediaId);
                // Special tag plus secret conversation shows the fixed burn-chat image instead of
                // the sender's avatar.
                if(isSpecialTag() && isSecretConversation) {
                    aiv.setBurnChat(false);
                    aiv.setImageResource(R.drawable.icon_burn_chat_avatar_small);
                } else {
                    aiv.setBurnChat(false);
                    updateNameAndMedia(finalProfile.nick, finalProfile.avatarMediaId);
                }
                aiv.setContentDescription(finalProfile.nick);

                // Long-pressing another user's avatar, when the config enables it, broadcasts the
                // profile locally so the chat can insert a mention. It returns true even when
                // nothing is sent, so the press is always consumed.
                aiv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (message != null && message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid() && IMInterface.getInterfaceImpl().getConfigModel().avatarLongClickAtEnabled) {
                            Intent i = new Intent("com.workapp.msg.at");
                            i.putExtra("user", (Parcelable) finalProfile);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                        }
                        return true;
                    }
                });
            }
            // The sender id is stored on the title view, and any earlier name load is cancelled so
            // its reply can't land on this row.
            if (titleView != null && titleLayout != null) {
                titleView.setTag(senderId);
                if (nameLoader != null) {
                    nameLoader.cancel();
                }

                // Special tag plus secret conversation hides the whole title; boundSenderId 0
                // makes any pending applyName reject its result.
                if(isSpecialTag() && isSecretConversation) {
                    boundSenderId = 0;
                    titleLayout.setVisibility(View.GONE);
                } else {
                    // Without a cached profile, the title space is kept (layout visible, text
                    // invisible) but no name load starts, since it needs the profile's uid.
                    if (finalProfile == null) {
                        boundSenderId = 0;
                        titleView.setVisibility(View.INVISIBLE);
                        titleLayout.setVisibility(View.VISIBLE);
                        specialTipsView.setVisibility(View.GONE);
                    } else {
                        // The extra tips view shows only for users the contact service reports as
                        // concerns; tapping it opens their list.
                        if(null != contactService && contactService.isConcern(finalProfile.uid)) {
                            specialTipsView.setVisibility(View.VISIBLE);
                            specialTipsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转到特别关注人mudule入口
                                    ContactInterface.getInterfaceImpl().nav2ConcenList(activity);
                                }
                            });
                        } else {
                            specialTipsView.setVisibility(View.GONE);
                        }

                        // The old text is hidden only when the sender changes; a row rebound to
                        // the same sender keeps its name visible while it reloads, so it doesn't
                        // blink.
                        if (boundSenderId != senderId) {
                            titleView.setVisibility(View.INVISIBLE);
                            titleLayout.setVisibility(View.VISIBLE);
                        }

                        boundSenderId = senderId;
                        if (message != null && message.conversation() != null) {
                            // cancel other tasks
                            if(nameLoader != null) {
                                nameLoader.cancel();
                            }

                            DingtalkBaseConsts.NAME_SCHEME nameScheme = null;
                            CorpUser nameWrapper = null;
                            // With the new style, the name scheme is worked out once per activity
                            // and stored as NameScheme, so every row after the first reuses the
                            // scheme from the first conversation bound.
                            if (this.activity instanceof DingtalkBaseActivity && useNewStyle) {
                                DingtalkBaseActivity sca = (DingtalkBaseActivity) this.activity;
                                nameScheme = (DingtalkBaseConsts.NAME_SCHEME)sca.getValue("NameScheme");
                                if(nameScheme == null) {
                                    nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                                    sca.putValue("NameScheme", nameScheme);
                                }
                                // Name results cached by uid in the activity. A hit is shown at
                                // once and refreshed a second later; a miss starts a normal load.
                                LruCache<Long, CorpUser> cache = (LruCache<Long, CorpUser>) sca.getValue("NameWrapperCache");
                                if(cache != null) {
                                    nameWrapper = cache.get(finalProfile.uid);
                                }
                            }
                            if(nameScheme == null) {
                                nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                            }
                            nameLoader = new NameLoadCallback(message.conversation().conversationId(), orgId, finalProfile.uid, nameScheme);
                            if(nameWrapper == null) {
                                nameLoader.loadName();
                            } else {
                                nameLoader.applyName(nameWrapper);
                                nameLoader.scheduleRefresh();
                            }
                        }
                    }
                }
            }
        } else {
            // System messages (sender 0) get an empty nick and no media, and the title handling
            // above is skipped.
            final String nick = "";
            updateNameAndMedia(nick, null);
            aiv.setContentDescription("");
        }
    }

    /**
     * Sets the avatar from nick and media. In secret conversations an identical pair to the last
     * one is skipped; elsewhere every call reaches setAvatar.
     */
    private void updateNameAndMedia(String nick, String media) {
        if(avatarView != null) {
            if(isSecretConversation) {
                if(TextUtils.equals(nick, lastNick) && TextUtils.equals(media, lastMediaId)) {
                    return;
                }
                lastNick = nick;
                lastMediaId = media;
            }

            avatarView.setAvatar(nick, media);
        }
    }

    /**
     * One name request for a conversation, org and user. Its results pass through applyName, which
     * checks that the row still shows that user.
     */
    class NameLoadCallback implements Callback {

        private boolean cancelled = false;
        private final String conversationId;
        private final long orgId;
        private final long uid;
        private DingtalkBaseConsts.NAME_SCHEME nameScheme = null;
        /**
         * 0 until scheduleRefresh runs; once it is non-zero, later results of this loader only
         * refresh the cache and are not applied to the title.
         */
        private int messageWhat = 0;

        NameLoadCallback(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
            this.cancelled = false;
            this.conversationId = cid;
            this.orgId = orgId;
            this.uid = uid;
            this.nameScheme = nameScheme;
        }

        /**
         * An empty conversation id starts no request, so the title stays as binding left it.
         */
        public void loadName() {
            if(!TextUtils.isEmpty(conversationId)) {
                NameInterface.getInterfaceImpl().getNameToShow(conversationId, orgId, uid, nameScheme, this);
            }
        }

        public void scheduleRefresh() {
            if (!TextUtils.isEmpty(conversationId)) {
                // The uid is cut to its low 32 bits for use as `what`; for example, uid 4294967297
                // gives 1, so two users can share a slot.
                messageWhat = new Long(uid).intValue();
                // If a refresh for this `what` is already queued, even from another row, no second
                // one is queued and this loader isn't re-run.
                if (messageHandler.hasMessages(messageWhat) == false) {
                    android.os.Message msg = android.os.Message.obtain(messageHandler, messageWhat, this);
                    messageHandler.sendMessageDelayed(msg, 1000);
                }
            }
        }

        /**
         * Only sets a flag; any request in flight still completes, and applyName then ignores it.
         */
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onProgress(Object data, int progress) {
            onNameProgress((CorpUser) data, progress);
        }

        @Override
        public void onSuccess(Object data) {
            onNameReady((CorpUser) data);
        }

        /**
         * Caches the name for the activity whenever a result arrives, then applies it only when no
         * delayed refresh has been scheduled.
         */
        public void onNameReady(CorpUser nameWrapper) {
            if(nameWrapper == null) {
                return;
            }

            if(activity instanceof DingtalkBaseActivity && useNewStyle) {
                DingtalkBaseActivity sca = (DingtalkBaseActivity) activity;
                LruCache<Long, CorpUser> cache = (LruCache<Long, CorpUser>) sca.getValue("NameWrapperCache");
                if(cache == null) {
                    // The cache is created on first use with room for 128 users and then shared by
                    // every row of the activity.
                    cache = new LruCache<>(128);
                    sca.putValue("NameWrapperCache", cache);
                }
                cache.put(uid, nameWrapper);
            }

            if(messageWhat == 0) { //如果需要推迟显示，就不能直接applyName
                applyName(nameWrapper);
            }
        }

        @Override
        public void onException(String code, String reason) {
        }

        public void onNameProgress(CorpUser nameWrapper, int progress) {
        }

        protected void applyName(CorpUser nameWrapper) {
            // Guards against stale or misrouted results: a cancelled loader, a reply for another
            // conversation, org or user, or a row now bound to someone else all leave the title
            // untouched.
            if(cancelled
                    || TextUtils.isEmpty(conversationId)
                    || titleView == null
                    || !conversationId.equals(nameWrapper.getCid())
                    || orgId != nameWrapper.getOrgId()
                    || uid != nameWrapper.getUid()
                    || uid != boundSenderId) {
                return;
            }

            // The medal is set again from the current cache, since the profile may have arrived
            // after binding.
            UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
            setMedalMedia(getMedalMediaId(userProfileObject));
            if(titleLayout != null && titleView != null) {
                // In secret conversations the name is never shown, but the layout still becomes
                // visible and the avatar still updates below.
                if(isSecretConversation) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(nameWrapper.getName());
                    titleView.setVisibility(View.VISIBLE);

                    if (activity != null && activity instanceof ChatMsgBaseActivity) {
                        ChatMsgBaseActivity msgbase = (ChatMsgBaseActivity) activity;
                        AvatarProvider callback = msgbase.getConfigCallback();
                        if (callback != null) {
                            // The uid is captured now and checked again when the extension
                            // arrives, so a row rebound in the meantime doesn't get another user's
                            // suffix.
                            final long finalUid = boundSenderId;
                            callback.loadAvatar(boundSenderId, new Callback() {
                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    applyExtension((String) data);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                }

                                void applyExtension(String extText) {

                                    if (nameWrapper.getUid() == boundSenderId && nameWrapper.getUid() == finalUid && titleView != null) {
                                        // Shows the name followed by the returned text in
                                        // parentheses, as joined by TextHelper.concat.
                                        titleView.setText(TextHelper.concat(nameWrapper.getName(), "(", extText, ")"));
                                    }
                                }
                            });
                        }
                    }
                }
                titleLayout.setVisibility(View.VISIBLE);

                // Prefers the cached profile's nick and media for the avatar; without one, the
                // resolved name is used as the nick with no media.
                if (userProfileObject != null) {
                    if(isSpecialTag() && isSecretConversation) {
                        avatarView.setBurnChat(false);
                        avatarView.setImageResource(R.drawable.icon_burn_chat_avatar_small);
                    } else {
                        avatarView.setBurnChat(false);
                        updateNameAndMedia(userProfileObject.nick, userProfileObject.avatarMediaId);
                    }
                } else {
                    updateNameAndMedia(nameWrapper.getName(), null);
                }
                if (null != avatarView) {
                    avatarView.setContentDescription(nameWrapper.getName());
                }
                // Runs last, after the title and avatar description are final.
                updateDescriptions();
            }
        }
    }

    /**
     * Returns true only when the chat theme's nick, status and read colors were applied. It does
     * nothing when there is no bound message, a group theme is present, or no theme item is set.
     */
    protected boolean applyChatTheme() {
        if(message2 == null || activity == null) {
            return false;
        }
        //如果有团主题，不设置默认聊天气泡文字颜色
        if (GroupThemeManager.hasTheme(message2.conversation())) {
            return false;
        }
        if (themeItem == null || themeItem.chatTheme == null) {
            return false;
        }
        if (titleView != null) {
            titleView.setTextColor(themeItem.chatTheme.nickColor);
        }
        if (statusView != null) {
            statusView.setTextColor(themeItem.chatTheme.statusColor);
        }
        if (readStatusView != null) {
            readStatusView.setTextColor(themeItem.chatTheme.atReadColor);
        }
        if (unreadCountView != null) {
            int color = unreadCountView.getCurrentTextColor();
            // The unread count is recolored only while it still has the default level-4 color, so
            // any other color set for that view is kept.
            if (color == getColorRes(R.color.ui_common_level4_text_color)) {
                unreadCountView.setTextColor(themeItem.chatTheme.atReadColor);
            }
        }
        return true;
    }

    /**
     * 绑定底部信息
     */
    protected void bindFooter() {
        // Reads message2 and itemView, so it relies on bindMessage having stored the message
        // first.
        footerHelper.bindTopicMessage(activity, message2, itemView);
    }

    /**
     * Called from bindMessage after the title, tags, selection and footer, and before the theme is
     * applied.
     */
    protected abstract void bindContent(Activity activity, com.alibaba.wukong.im.Message message2, int positoin);

    /**
     * Darkens the image on press with semi-transparent black, using the background when there is
     * no drawable, and clears it on release or cancel. It returns false, so click and long-click
     * handling still runs.
     */
    protected void attachPressEffect(final ImageView imageView) {
        if (null != imageView) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Drawable drawableHover = (null == imageView.getDrawable()) ? imageView.getBackground()
                                                                                       : imageView.getDrawable();
                            if (null != drawableHover) {
                                drawableHover.setColorFilter(0x77000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            Drawable drawableNormal = (null == imageView.getDrawable()) ? imageView.getBackground()
                                                                                        : imageView.getDrawable();
                            if (null != drawableNormal) {
                                drawableNormal.clearColorFilter();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Replaces any press-effect listener with one that does nothing and doesn't consume touches.
     */
    protected void clearTouchEffect(final ImageView imageView) {
        if (null != imageView) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * First suffix tag: visible only for senders whose profile has userType 5, showing their robot
     * display name.
     */
    private void bindRobotTag(Activity activity, com.alibaba.wukong.im.Message message) {
        if(titleSuffixView == null || message == null || activity == null) {
            return;
        }
        // System messages, the row's own messages and secret conversations clear the tag, so late
        // callbacks find no Long tag and stop.
        if(message.senderId() == 0 || isMine || isSecretConversation) {
            titleSuffixView.setVisibility(View.GONE);
            titleSuffixView.setOnClickListener(null);
            titleSuffixView.setTag(null);
            return;
        }

        // The listener and sender tag are set before visibility is known; the tag is what the
        // async callback checks.
        titleSuffixView.setOnClickListener(robotClickListener);
        titleSuffixView.setTag(message.senderId());

        ContactInterface contactInterface = InterfaceFactory.getInstance().createInstance(ContactInterface.class);
        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
        if(profileObject != null) {
            if(profileObject.userType == 5) {
                titleSuffixView.setVisibility(View.VISIBLE);
                titleSuffixView.setText(ChatUtil.getRobotDisplayName(profileObject));

            } else {
                titleSuffixView.setVisibility(View.GONE);
            }

        } else {
            titleSuffixView.setVisibility(View.GONE);
            // Until the profile loads the tag stays hidden, and non-5 profiles leave it hidden.
            contactInterface.getUserProfile(message.senderId(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                new DataListener2<UserProfileObject>() {
                    public void onUserProfileReceived(UserProfileObject profileObject) {
                        if(profileObject == null) {
                            return;
                        }
                        if(profileObject.userType == 5) {
                            if(titleSuffixView.getTag() == null || !(titleSuffixView.getTag() instanceof Long)) {
                                return;
                            }

                            // Shown only if the row still belongs to the sender this request was
                            // made for.
                            long userId = (long) titleSuffixView.getTag();

                            if(userId == profileObject.uid) {
                                titleSuffixView.setVisibility(View.VISIBLE);
                                titleSuffixView.setText(ChatUtil.getRobotDisplayName(profileObject));
                            }
                        }
                    }

                    @Override
                    public void onDataReceived(UserProfileObject data) {
                        onUserProfileReceived(data);
                    }

                    @Override
                    public void onProgress(Object p0, int p1) {

                    }

                    @Override
                    public void onException(String p0, String p1) {

                    }
                },
                DataListener2.class, activity));
        }
    }

    /**
     * Second suffix tag: shows a colleague mark or the sender's org name. Same flow as
     * bindRobotTag, but it is also hidden in conversations tagged 2.
     */
    private void bindCommonTag(Activity activity, com.alibaba.wukong.im.Message message) {
        if(titleSuffixView2 == null || message == null || activity == null) {
            return;
        }
        if(message.senderId() == 0 || isMine || isSecretConversation || isTaggedConversation) {
            titleSuffixView2.setVisibility(View.GONE);
            titleSuffixView2.setOnClickListener(null);
            titleSuffixView2.setTag(null);
            return;
        }

        titleSuffixView2.setOnClickListener(orgClickListener);
        titleSuffixView2.setTag(message.senderId());

        ContactInterface contactInterface = InterfaceFactory.getInstance().createInstance(ContactInterface.class);
        UserProfileObject profileObject = contactInterface.getUserProfileFromCache(message.senderId());
        if(profileObject != null) {
            bindCommonTagText(profileObject, message);

        } else {
            titleSuffixView2.setVisibility(View.GONE);
            contactInterface.getUserProfile(message.senderId(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                new DataListener2<UserProfileObject>() {
                    public void onUserProfileReceived(UserProfileObject profileObject) {
                        if(profileObject == null) {
                            return;
                        }
                        if(titleSuffixView2.getTag() == null || !(titleSuffixView2.getTag() instanceof Long)) {
                            return;
                        }

                        long userId = (long) titleSuffixView2.getTag();

                        if(userId == profileObject.uid) {
                            bindCommonTagText(profileObject, message);
                        }
                    }

                    @Override
                    public void onDataReceived(UserProfileObject data) {
                        onUserProfileReceived(data);
                    }

                    @Override
                    public void onProgress(Object p0, int p1) {

                    }

                    @Override
                    public void onException(String p0, String p1) {
                        // A failed lookup is logged and the tag stays hidden.
                        TraceLogger2.logError("im", null, TextHelper.concat("[loadCommonTag] getUserProfile error, errCode:", p0, ",errMsg", p1));
                    }
                },
                DataListener2.class, activity));
        }
    }

    /**
     * Chooses among hidden (userType 5), colleague mark (main-org workmate) and org name with auth
     * icon; with no org name, the tag is hidden.
     */
    private void bindCommonTagText(UserProfileObject commonTagObject, com.alibaba.wukong.im.Message message) {
        if(commonTagObject == null || message == null) {
            return;
        }
        if(commonTagObject.userType == 5) {
            titleSuffixView2.setVisibility(View.GONE);
        }else{
            boolean b = ContactInterface.getInterfaceImpl().isMainOrgWorkmate(commonTagObject);
            if (b) {
                titleSuffixView2.setVisibility(View.VISIBLE);
                titleSuffixView2.setText(R.string.dt_im_bubble_name_colleague_mark);
                setCommonTagDrawable(null);
            } else {
                AuthOrgObject authOrgObject = ConversationUtils.getBizOrgInfo(commonTagObject, message.conversation());
                if (authOrgObject != null && !TextUtils.isEmpty(authOrgObject.orgName)) {
                    titleSuffixView2.setVisibility(View.VISIBLE);
                    titleSuffixView2.setText(authOrgObject.orgName);
                    Drawable icon = getAuthIcon(commonTagObject);
                    setCommonTagDrawable(icon);
                } else {
                    titleSuffixView2.setVisibility(View.GONE);
                    setCommonTagDrawable(null);
                }
            }
        }
    }

    /**
     * Without an icon the right padding is 4dp; with an icon on the right it is 8dp, plus 6dp
     * between text and icon.
     */
    private void setCommonTagDrawable(Drawable icon){
        if(icon == null){
            titleSuffixView2.setCompoundDrawables(null,null,null,null);
            titleSuffixView2.setPadding(titleSuffixView2.getPaddingLeft(), titleSuffixView2.getPaddingTop(),
                ToastUtils5.dpToPx(activity, 4), titleSuffixView2.getPaddingBottom());
        }else{
            titleSuffixView2.setCompoundDrawables(null,null,icon,null);
            titleSuffixView2.setPadding(titleSuffixView2.getPaddingLeft(), titleSuffixView2.getPaddingTop(),
                ToastUtils5.dpToPx(activity, 8), titleSuffixView2.getPaddingBottom());
            titleSuffixView2.setCompoundDrawablePadding(ToastUtils5.dpToPx(activity, 6));
        }
    }
    /**
     * Builds an icon-font drawable from the same glyph for every auth level, sized 9dp. Levels 1
     * and 2 use the warning color; every other level uses the level-3 text color. No org info
     * gives null.
     */
    private Drawable getAuthIcon(UserProfileObject commonTagObject){
        if(commonTagObject == null || commonTagObject.orgInfo == null){
            return null;
        }
        String iconFontString = null;
        int authColor = 0;
        switch(commonTagObject.orgInfo.authLevel){
            case 1:
            case 2:
                iconFontString = getStringRes(R.string.icon_certification_f);
                authColor = activity.getResources().getColor(R.color.ui_common_warming_text_color);
                break;
            default:
                iconFontString = getStringRes(R.string.icon_certification_f);
                authColor = activity.getResources().getColor(R.color.ui_common_level3_text_color);
                break;
        }
        Drawable authIconDrawable = null;
        if (iconFontString != null && activity != null) {
            IconFontDrawable3 drawable = new IconFontDrawable3(iconFontString, authColor);
            drawable.setTextSize(ToastUtils5.dpToPx(activity, 9));
            authIconDrawable = drawable;
        }

        return authIconDrawable;
    }

    /**
     * A null status comes from system messages and secret conversations.
     */
    private void bindStatus(PersonStatusObject status) {
        if(statusView != null) {
            ConversationUtils.setPersonStatus(statusView, status);
        }
    }

    /**
     * Runs in bindMessage before bindContent and applyChatTheme; only rows in group-themed
     * conversations are recolored.
     */
    private void getAnchorView(){
        if ((message2 != null)
                && activity != null
                && GroupThemeManager.hasTheme(message2.conversation())) {
            if (titleView != null) {
                titleView.setTextColor(
                        activity.getResources().getColor(R.color.uidic_global_color_6_7));
            }
            if (statusView != null) {
                statusView.setTextColor(
                        activity.getResources().getColor(R.color.uidic_global_color_6_7));
            }
        }
    }

    /**
     * Looks up the signal-icon URL through a per-activity cache of 128 entries keyed by the
     * profile object. Without the new style nothing is cached.
     */
    private String getTitleTagUrl(UserProfileObject profileObject) {
        if(profileObject == null) {
            return "";
        }

        LruCache<UserProfileObject, String> cache = null;
        if(activity instanceof DingtalkBaseActivity && useNewStyle) {
            DingtalkBaseActivity sca = (DingtalkBaseActivity) activity;
            cache = (LruCache<UserProfileObject, String>) sca.getValue("UserTitleTagUrlMap");
            if(cache == null) {
                cache = new LruCache<>(128);
                sca.putValue("UserTitleTagUrlMap", cache);
            }
        }

        String url = null;
        if(cache != null) {
            url = cache.get(profileObject);
        }

        if(url == null) {
            url = ChatUtil.getUserTitle(profileObject);
            if (cache != null) {
                // Null results are stored as an empty string so a miss is remembered; the first
                // call may return null and later calls return "", which callers treat the same
                // through TextUtils.isEmpty.
                cache.put(profileObject, url == null ? "" : url);
            }
        }

        return url;
    }

    /**
     * Same caching scheme as getTitleTagUrl, but for the medal media id, under its own key.
     */
    private String getMedalMediaId(UserProfileObject profileObject) {
        if(profileObject == null) {
            return "";
        }

        LruCache<UserProfileObject, String> cache = null;
        if(activity instanceof DingtalkBaseActivity && useNewStyle) {
            DingtalkBaseActivity sca = (DingtalkBaseActivity) activity;
            cache = (LruCache<UserProfileObject, String>) sca.getValue("MedalMediaIdMap");
            if(cache == null) {
                cache = new LruCache<>(128);
                sca.putValue("MedalMediaIdMap", cache);
            }
        }

        String mediaId = null;
        if(cache != null) {
            mediaId = cache.get(profileObject);
        }

        if(mediaId == null) {
            mediaId = ContactInterface.getInterfaceImpl().getDecoratedMedalMediaIdForAvatar(profileObject);
            if(cache != null) {
                cache.put(profileObject, mediaId == null ? "" : mediaId);
            }
        }

        return mediaId;
    }

    /**
     * Loads the medal onto the avatar decoration, or clears it by passing null media.
     */
    private void setMedalMedia(String mediaId) {
        if(avatarDecoration != null) {
            boolean showMedal = true;
            // An empty id or tag 4 means no medal, and the account setting is not checked.
            if (TextUtils.isEmpty(mediaId) || conversationTag == 4L) {
                showMedal = false;
            }

            if (showMedal) {
                Boolean hasShowEntry = null;
                if (activity instanceof DingtalkBaseActivity && useNewStyle) {
                    DingtalkBaseActivity sca = (DingtalkBaseActivity) activity;
                    hasShowEntry = (Boolean) sca.getValue("showMedalEntry");
                    if(hasShowEntry == null) {
                        // The account setting is read once per activity and stored; without the
                        // new style it is read on every call.
                        hasShowEntry = AccountInterface.getInterfaceImpl().showMedalEntry();
                        sca.putValue("showMedalEntry", hasShowEntry);
                    }
                }
                showMedal = hasShowEntry != null ? hasShowEntry : AccountInterface.getInterfaceImpl().showMedalEntry();
            }
            avatarDecoration.loadMedia((showMedal ? mediaId : null), null);
        }
    }

}
