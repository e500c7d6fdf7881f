package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumNavigator;
import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ChatInputHost;
import unnamed.ChatInputPresenter;
import unnamed.ChatMessageSender;
import unnamed.ChatMsgPermissions;
import unnamed.ChatPlugin;
import unnamed.ChatToolbarBuilder;
import unnamed.ChatUtil;
import unnamed.ConversationView;
import unnamed.PreferenceUtils2;
import unnamed.VideoRecordManager;
import unnamed.QuickPraiseTip;
import unnamed.ForwardCombineTip;
import unnamed.ChatItemAdapter;
import unnamed.ChatMessageManager;
import unnamed.ChatImagePreLoader;
import unnamed.ChatImagePreloadProvider;
import unnamed.ChatMenuPopup;
import unnamed.GroupThreadExecutor;
import unnamed.ImContract;
import unnamed.MarkdownCacheGroup;
import unnamed.MarkdownParserFactory;
import unnamed.MarkdownRenderer2;
import unnamed.MenuFactory;
import unnamed.MenuPopupConfig;
import unnamed.SelectionInfo;
import unnamed.TextSelectionController;
import unnamed.TextSelectionListener;
import unnamed.IconDrawableFactory;
import unnamed.IconFontDrawable;
import unnamed.OneBoxPresenter;
import unnamed.ResourceIds14;
import unnamed.R;
import unnamed.ToastUtils5;
import unnamed.ToolbarPresenter;
import unnamed.ToolbarView;
import unnamed.TraceLogger2;

/**
 * The chat screen (/page/conversation): the messages of the conversation named by the
 * "conversation_id" extra, newest at the bottom, and an input panel that sends text. Subclasses
 * (channel, enterprise OA and file-helper lists) adjust it through the protected hooks.
 */
public class ChatMsgActivity extends ChatMsgBaseActivity implements ImContract.View2, TextSelectionListener, ConversationView {

    private static final String TAG = "ChatMsgActivity";

    private final ChatMessageManager.MessageLoadListener loadListener = new ChatMessageManager.MessageLoadListener() {
        @Override
        public void onLoadAnchored(int loadMode, int position, Object extra) {
            refreshList();
        }

        @Override
        public void onLoadStart(int loadMode, Object extra) {
        }

        @Override
        public void onLoadCancel(int loadMode, Object extra) {
        }

        @Override
        public void onLoadEnd(int loadMode, Object extra, boolean hasRecent) {
            refreshList();
            // The latest messages, and new ones (mode 2), bring the list to its newest message.
            if (loadMode == 2 || (loadMode == 0 && latestRequested)) {
                latestRequested = false;
                scrollToBottom();
            }
            if (loadMode == 0 && pendingAnchorId != 0) {
                long anchor = pendingAnchorId;
                pendingAnchorId = 0;
                jumpToOriginalMessage(conversationId, anchor, pendingHighlight);
            }
            onMessagesLoaded(messageDataHolder.getMessages());
        }

        @Override
        public void onLoadError(int loadMode, String errorCode, String reason, Object extra) {
            TraceLogger2.logError("im", TAG, "load messages failed: " + errorCode + " " + reason);
        }

        @Override
        public void onLoadProgress(int loadMode, Object extra) {
        }
    };

    /** The latest messages were asked for: the list moves to the newest once they are in. */
    private boolean latestRequested;

    /** The message a filter selection scrolls to once its list is in, 0 for none. */
    private long pendingAnchorId;
    private boolean pendingHighlight;

    /** New, changed and removed messages of this conversation reach the list through it. */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> list, DataType type) {
            List<Message> mine = ofThisConversation(list);
            if (!mine.isEmpty() && messageDataHolder != null) {
                messageDataHolder.addNewMessages(mine, loadListener, null);
                refreshList();
                onMessagesChanged(mine, type);
            }
        }

        @Override
        public void onChanged(List<Message> list) {
            List<Message> mine = ofThisConversation(list);
            if (!mine.isEmpty() && messageDataHolder != null) {
                messageDataHolder.updateMessages(mine, loadListener, null);
                refreshList();
            }
        }

        @Override
        public void onRemoved(List<Message> list) {
            List<Message> mine = ofThisConversation(list);
            if (!mine.isEmpty() && messageDataHolder != null) {
                messageDataHolder.removeMessages(mine, loadListener, null);
                refreshList();
            }
        }
    };

    /** A rename of this conversation shows in the title while the chat is open. */
    private final ConversationChangeListener titleListener = new ConversationChangeListener() {
        @Override
        public void onTitleChanged(List<Conversation> list) {
            for (Conversation changed : list) {
                if (conversation != null && conversation.conversationId().equals(changed.conversationId())) {
                    conversation = changed;
                    refreshTitle();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg);
        initViews();
        initExtraViews();
        IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).addMessageListener(messageListener);
        TextSelectionController.getInstance().addListener(this);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(titleListener);
        openConversation(getIntent());
    }

    /** While in front, this chat's new messages are not notified. */
    @Override
    public void onResume() {
        super.onResume();
        unnamed.ImMessageManager.getInstance().setOpenConversation(conversationId);
    }

    @Override
    public void onPause() {
        unnamed.ImMessageManager.getInstance().setOpenConversation(null);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openConversation(intent);
    }

    @Override
    public void onDestroy() {
        IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).removeMessageListener(messageListener);
        TextSelectionController.getInstance().removeListener(this);
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(titleListener);
        if (messageMenu != null) {
            messageMenu.dismiss();
            messageMenu = null;
        }
        if (toolbarPresenter != null) {
            toolbarPresenter.detach();
        }
        if (inputPresenter != null) {
            inputPresenter.onDestroy();
            inputPresenter = null;
        }
        super.onDestroy();
    }

    public void initViews() {
        chatListView = (ChatMsgListView) findViewById(R.id.chat_msg_list);
        // The pictures of the rows about to scroll into view (older ones above too) load ahead.
        chatListView.getListView().setOnScrollListener(
                new ChatImagePreLoader(this, new ChatImagePreloadProvider(this), 5, true));
        inputPanel = (InputPanelView) findViewById(R.id.chat_input_panel);
        inputPanel.setVisibility(isInputEnabled() ? View.VISIBLE : View.GONE);
        inputPanel.getSendMessageEditText().setHint(AppResources11.StringIds.chat_input_edit_hint);
        inputPanel.setAddAppButtonOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPanel();
            }
        });
        inputPanel.getFaceButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmotionPanel();
            }
        });
        inputPanel.setEmotionStoreClickListener(new EmotionFooterView.EmotionStoreClickListener() {
            @Override
            public void onClick() {
                IMInterface.getInterfaceImpl().navToEmotionStore(ChatMsgActivity.this);
            }
        });
        showTopBar();
    }

    /** Hook for the screens that add views around the list. */
    protected void initExtraViews() {
    }

    protected void showTopBar() {
    }

    protected void setupOneBoxView(boolean dummy) {
    }

    protected boolean isInputEnabled() {
        return true;
    }

    /**
     * The one-box above the list (work notices and to-dos) of the screens that have one; their
     * setupOneBoxView builds it.
     */
    protected OneBoxPresenter oneBoxPresenter;

    /**
     * Readies the title bar for a new menu. This screen puts no menu items of its own there, so
     * there is nothing to take away; a finishing screen gets no menu.
     */
    protected boolean closeTitleMenu() {
        return !isFinishing();
    }

    /** A title bar icon drawn from the icon font string, with a red dot when showDot. */
    protected Drawable createIconDrawable(int iconFontResId, boolean showDot) {
        return IconDrawableFactory.createIconDrawableWithDot(iconFontResId,
                ResourceIds14.color.ui_common_theme_no_pressed_icon_bg_v2, showDot);
    }

    /** Paints a title bar icon in the given colour (a colour value, not a resource id). */
    protected void tintIcon(Drawable icon, int color) {
        if (icon instanceof IconFontDrawable) {
            ((IconFontDrawable) icon).setIconColor(ColorStateList.valueOf(color));
        } else if (icon != null) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Folds the one-box up so the filtered list shows. */
    protected void collapseFilterBar() {
        if (oneBoxPresenter != null) {
            oneBoxPresenter.collapseDefault();
        }
    }

    /**
     * Loads the list again with only the messages of senderUid (0: every sender). A non-zero
     * anchorMessageId is then scrolled to when it is in the list.
     */
    protected void updateFilterSelection(long anchorMessageId, long senderUid, boolean highlight) {
        if (messageDataHolder == null) {
            return;
        }
        pendingAnchorId = anchorMessageId;
        pendingHighlight = highlight;
        messageDataHolder.loadLatestMessages(loadListener, senderUid, true, null);
    }

    /** The bottom bar of a channel chat (channel_bottom_layout): shown, a tap on it runs onChannelEnterClick. */
    protected void initChannelBottomView() {
        View bottom = findViewById(unnamed.ResourceIds2.ViewIds.channel_bottom_layout);
        if (bottom != null) {
            bottom.setVisibility(View.VISIBLE);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelEnterClick();
                }
            });
        }
    }

    protected boolean isTranslateEnabled() {
        return true;
    }

    /** Extra height the screen's own views take above the list. */
    protected int getExtraHeight() {
        return 0;
    }

    private QuickPraiseTip quickPraiseTip;

    /** The quick praise tip of this screen's picture messages. */
    public QuickPraiseTip getQuickPraiseTip() {
        if (quickPraiseTip == null) {
            quickPraiseTip = new QuickPraiseTip();
        }
        return quickPraiseTip;
    }

    private ForwardCombineTip forwardCombineTip;

    /** The combined-forward tip of this screen's combined-forward messages. */
    public ForwardCombineTip getChatSession() {
        if (forwardCombineTip == null) {
            forwardCombineTip = new ForwardCombineTip();
        }
        return forwardCombineTip;
    }

    /** The message to show first: the "anchor_id" extra, 0 for the latest messages. */
    protected long getInitialMessageId() {
        return getIntent() == null ? 0 : getIntent().getLongExtra("anchor_id", 0);
    }

    protected void onChannelEnterClick() {
    }

    protected void onMessagesLoaded(List<Message> data) {
    }

    protected void onHistoryMessagesLoaded(List<Message> data) {
    }

    protected void onMessagesChanged(List<Message> data, MessageListener.DataType dataType) {
    }

    /** The album's target action of the chat plugins: empty, so the album answers on its default action. */
    public static final String EMPTY_TAG = "";

    /** The input panel's current mode (InputPanelView TEXT_MODE...OTHER_MODE), 0 before any was chosen. */
    public int getInputMode() {
        return inputPanel == null ? 0 : inputPanel.getCurrentMode();
    }

    /** The click listener of the chat rows (set on the adapter): a tap beside the messages closes the keyboard. */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (inputPanel != null) {
                inputPanel.hideInputKeyboard();
            }
        }
    };

    /** Runs the rows' click listener, as a tap on the list does (the system tip link of action 10010). */
    public void triggerClickListener() {
        rowClickListener.onClick(chatListView);
    }

    /** The title bar's settings entry, shown once the conversation is open. */
    private static final int MENU_SETTINGS = 1;
    private boolean settingsMenuShown;

    /** The title bar's menu: the conversation's settings entry. */
    public void showTitleMenu() {
        if (closeTitleMenu() && conversation != null) {
            settingsMenuShown = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (settingsMenuShown) {
            android.view.MenuItem settings = menu.add(0, MENU_SETTINGS, 0, R.string.title_activity_settings);
            settings.setIcon(createIconDrawable(AppResources11.StringIds.icon_more, false));
            settings.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS && conversation != null) {
            final Conversation shown = conversation;
            ((com.alibaba.doraemon.navigator.Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                    .to(unnamed.ConversationUtils.getSettingsUrl(shown), new com.alibaba.doraemon.navigator.IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("conversation_id", shown.conversationId());
                            intent.putExtra("conversation_title", shown.title());
                            intent.putExtra("intent_key_menu_seed", sourceId);
                            return intent;
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    /** Values kept while this chat screen lives (such as a tip already shown), by key. */
    private final java.util.Map<String, Object> sessionValues = new java.util.HashMap<>();

    /** The value put under key in this chat screen, or null. */
    public Object getSessionValue(String key) {
        return sessionValues.get(key);
    }

    public void putSessionValue(String key, Object value) {
        sessionValues.put(key, value);
    }

    /** Opens a micro app of the chat toolbar at its home page. */
    public void openMicroApp(boolean showRedDot, MicroAPPObject chatApp) {
        if (chatApp == null || TextUtils.isEmpty(chatApp.homepage)) {
            return;
        }
        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(this, Uri.parse(chatApp.homepage), new Bundle());
    }

    /** The floating window needs the overlay permission the user refused. */
    public void onFloatWindowDenied() {
        ToastUtils5.showToast(R.string.dt_permission_denied_message);
    }

    /** The presenter of the input panel: it sends what the panel holds, replies included. */
    private ImContract.Presenter inputPresenter;

    @Override
    public void setPresenter(ImContract.Presenter presenter) {
        inputPresenter = presenter;
    }

    /** The panel lies below the list in the layout, which gives it the height it asks for. */
    @Override
    public void updatePanelHeight(int panelHeight, int keyboardHeight) {
    }

    @Override
    public void resetPanels() {
        if (inputPanel != null) {
            inputPanel.hideFooter();
        }
    }

    /** A message that could not be sent is told with its error; a sent one shows in the list. */
    @Override
    public void onSendResult(String messageId, int status, String errorCode, String errorMessage) {
        if (status == 0) {
            ToastUtils5.showErrorToast(errorCode, errorMessage);
        }
    }

    /** The text stays in the input panel, where the presenter reads it. */
    @Override
    public void restoreDraft(String draft, HashMap<Long, String> atUids) {
    }

    private ChatMenuPopup messageMenu;

    /**
     * Opens the menu of a message (reply, forward, recall...) at the view that shows it; its items
     * act in this chat.
     */
    private void showMessageMenu(Message message, View anchor) {
        if (message == null || message.conversation() == null || anchor == null || isFinishing()) {
            return;
        }
        if (messageMenu != null) {
            messageMenu.dismiss();
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        MenuPopupConfig config = new MenuPopupConfig();
        config.popupPosition = new MenuPopupPosition();
        config.popupPosition.xoffset = location[0];
        config.popupPosition.yoffset = location[1];
        config.popupPosition.anchorWidth = anchor.getWidth();
        config.popupPosition.anchorHeight = anchor.getHeight();
        messageMenu = MenuFactory.createChatMsgMenu(this, sourceId);
        messageMenu.show(message.conversation(), message, config);
    }

    /** A long press on a row that its own views leave to the list opens the row's message menu. */
    private final AdapterView.OnItemLongClickListener rowLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Message) {
                showMessageMenu((Message) item, view);
                return true;
            }
            return false;
        }
    };

    /** Where a long press selects a message's text, the message's menu opens with the selection. */
    @Override
    public void onSelectionInfoShown(TextView textView, SelectionInfo selectionInfo) {
        showMessageMenu(selectionInfo.message, textView);
    }

    @Override
    public void onSelectionShown(TextView textView) {
    }

    @Override
    public void onSelectionHidden(TextView textView) {
    }

    @Override
    public void onSelectionInfoHidden(TextView textView, SelectionInfo selectionInfo) {
    }

    @Override
    public void jumpToOriginalMessage(String cid, long messageId, boolean highlight) {
        if (!TextUtils.equals(cid, conversationId) || messageDataHolder == null) {
            return;
        }
        List<Message> messages = messageDataHolder.getMessages();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId() == messageId) {
                chatListView.getListView().setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onClusterIdReceived(String clusterId) {
        notifyRedPacketClicked(clusterId);
    }

    private void openConversation(Intent intent) {
        String cid = intent == null ? null : intent.getStringExtra("conversation_id");
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        conversationId = cid;
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                if (result == null) {
                    finish();
                    return;
                }
                onConversationReady(result);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", TAG, "open conversation failed: " + code + " " + reason);
                finish();
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    private void onConversationReady(Conversation result) {
        conversation = result;
        refreshTitle();
        showTitleMenu();
        messageDataHolder = new ChatMessageManager(this, result, null);
        chatAdapter = new ChatItemAdapter(this, messageDataHolder.getMessages(), result.type(), result.tag(),
                null, false, getStoppedChecker());
        ListView listView = chatListView.getListView();
        chatAdapter.setListView(listView);
        chatAdapter.setCid(result.conversationId());
        chatAdapter.setItemClickListener(rowClickListener);
        listView.setOnItemLongClickListener(rowLongClickListener);
        listView.setAdapter(chatAdapter);
        markdownCacheGroup = new MarkdownCacheGroup(1000);
        markdownParser = MarkdownParserFactory.createParser(markdownCacheGroup);
        groupThreadExecutor = new GroupThreadExecutor("md-instant-render-combine", 1, Priority.IMMEDIATE);
        markdownRenderer = MarkdownRenderer2.newBuilder().build(this, (ImageMagician) Doraemon.getArtifact("IMAGE"),
                listView, null, null, getTouchListenerInternal());
        latestRequested = true;
        messageDataHolder.loadLatestMessages(loadListener, true, null);
        result.resetUnreadCount();
        if (inputPresenter != null) {
            inputPresenter.onDestroy();
        }
        inputPresenter = IMInterface.getInterfaceImpl().getChatInputPresenter(this, this);
        if (inputPresenter != null) {
            inputPresenter.start();
        }
        RecyclerView toolbarList = (RecyclerView) findViewById(R.id.chat_toolbar);
        if (toolbarList != null) {
            if (toolbarPresenter != null) {
                toolbarPresenter.detach();
            }
            ToolbarView toolbarView = new ToolbarView(this, toolbarList);
            toolbarPresenter = new ToolbarPresenter(toolbarView);
            toolbarView.setPresenter(toolbarPresenter);
            toolbarPresenter.onConversation(result);
        }
    }

    /** The group toolbar above the input: shown when the conversation has one. */
    private ToolbarPresenter toolbarPresenter;

    /**
     * The toolbar presenter's answer for the conversation this screen shows: with or without its
     * toolbar (the messages are already loaded).
     */
    public void openConversation(Conversation shown, boolean withToolbar) {
        View toolbarList = findViewById(R.id.chat_toolbar);
        if (toolbarList != null && shown != null && shown == conversation) {
            toolbarList.setVisibility(withToolbar ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshList() {
        if (chatAdapter != null && messageDataHolder != null) {
            chatAdapter.setItems(messageDataHolder.getMessages());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /** The album answers on the action the send presenter sends picked pictures from. */
    private static final String ALBUM_ACTION = "action_send_image_from_camera";
    private static final int REQUEST_ALBUM = 100;
    private static final int REQUEST_VIDEO = 101;

    /** The buttons of the "+" panel, filled by ChatToolbarBuilder. */
    private AddAppContainer addAppContainer;

    /** The "+" of the input panel: the toolbar's buttons in the panel below the input, unless a plugin takes the click. */
    private void showAppPanel() {
        if (conversation == null) {
            return;
        }
        ChatPlugin plugin = getChatPlugin();
        if (plugin != null && plugin.handleAddApp(getAddAppContainer())) {
            return;
        }
        refreshMenu();
        inputPanel.hideInputKeyboard();
        inputPanel.switchToOtherMode();
        inputPanel.showChatAppFooter();
    }

    /** The input panel's face button: the emotion panel below the input, whose store button opens the emotion store. */
    private void showEmotionPanel() {
        if (inputPresenter instanceof ChatInputHost) {
            ((ChatInputHost) inputPresenter).setEmojiVisible(false);
        }
        inputPanel.hideInputKeyboard();
        inputPanel.switchToEmotionMode();
        inputPanel.showEmotionFooter();
    }

    @Override
    public void refreshMenu() {
        AddAppContainer container = getAddAppContainer();
        container.clear();
        new ChatToolbarBuilder(this, this).build();
        inputPanel.setAddAppViews(container.getViews());
    }

    @Override
    public AddAppContainer getAddAppContainer() {
        if (addAppContainer == null) {
            addAppContainer = new AddAppContainer(this);
        }
        return addAppContainer;
    }

    /** No chat plugin is configured for this screen: every toolbar button is enabled. */
    @Override
    public ChatPlugin getChatPlugin() {
        return null;
    }

    @Override
    public void trackClick(String name, Map<String, String> properties) {
        ArtifactLocator.getStatistics().ctrlClicked(name, properties);
    }

    @Override
    public void openPhotoPicker() {
        AlbumNavigator.openAlbum(this, REQUEST_ALBUM, ALBUM_ACTION, false, false);
    }

    @Override
    public void openFilePicker() {
        NavigatorInterface.getInterfaceImpl().nav2FilePage(this, getPackageName(), ChatUtil.getFilePickerPath(), 9);
    }

    @Override
    public void openShortVideo() {
        ChatMsgPermissions.requestCameraAndMic(this);
    }

    @Override
    public void openLocation() {
        ChatMsgPermissions.requestLocation(this);
    }

    @Override
    public void openEntry(String name) {
        openPlugin(name, null);
    }

    /** Opens the plugin page named by its URL, with the extras as its arguments. */
    @Override
    public void openPlugin(String name, Map<String, String> extras) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Bundle args = new Bundle();
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                args.putString(extra.getKey(), extra.getValue());
            }
        }
        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(this, Uri.parse(name), args);
    }

    @Override
    public void onLiveClick(boolean start, boolean fromToolbar) {
        trackClick("chat_live_button_click", null);
    }

    @Override
    public boolean canCall() {
        return conversation != null && !isSecretChat();
    }

    @Override
    public boolean canSendDing() {
        return conversation != null && !isSecretChat();
    }

    @Override
    public boolean canShowPlusBoss() {
        return false;
    }

    @Override
    public boolean shouldShowScheduleRedDot() {
        return PreferenceUtils2.getBoolean("pref_key_ding_schedule_guide", true);
    }

    @Override
    public boolean shouldShowLiveRedDot(boolean clicked) {
        return false;
    }

    @Override
    public boolean shouldShowGroupBillRedDot(boolean clicked) {
        return !clicked && !PreferenceUtils2.getBoolean("pref_key_group_bill_app_clicked", false);
    }

    @Override
    public boolean setInputHidden(boolean isHidden) {
        inputPanel.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        return true;
    }

    @Override
    public boolean setToolbarHidden(boolean isHidden) {
        View toolbarList = findViewById(R.id.chat_toolbar);
        if (toolbarList == null) {
            return false;
        }
        toolbarList.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        return true;
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public void refreshView() {
        refreshTitle();
        refreshList();
    }

    /** The other member's profile in a single chat, else null. */
    @Override
    public UserProfileObject getUserProfile() {
        if (conversation == null || conversation.type() != Conversation.ConversationType.CHAT) {
            return null;
        }
        return ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId());
    }

    @Override
    public String getTitleText() {
        return conversation != null ? conversation.title() : String.valueOf(getTitle());
    }

    @Override
    public boolean isVisibleToUser() {
        return !stopped && !isFinishing();
    }

    @Override
    public boolean isLoading() {
        return messageDataHolder == null;
    }

    @Override
    public boolean isShowing() {
        return !isFinishing();
    }

    @Override
    public int getViewMode() {
        return getInputMode();
    }

    @Override
    public boolean isEditing() {
        return !TextUtils.isEmpty(inputPanel.getMessageEditContent());
    }

    @Override
    public void showKeyboard() {
        inputPanel.switchToTextMode();
        inputPanel.getSendMessageEditText().requestFocus();
    }

    @Override
    public void hideKeyboard() {
        inputPanel.hideInputKeyboard();
        inputPanel.hideFooter();
    }

    @Override
    public void refreshTitle() {
        if (conversation != null) {
            setTitle(conversation.title());
        }
        // A single chat has no title of its own: it shows its peer's name, as the directory answers it.
        if (conversation != null && conversation.type() == Conversation.ConversationType.CHAT && TextUtils.isEmpty(conversation.title())) {
            ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId(), new unnamed.DataListener2<UserProfileObject>() {
                @Override
                public void onDataReceived(final UserProfileObject peer) {
                    runOnUiThread(() -> setTitle(ContactInterface.getInterfaceImpl().getAlias(peer)));
                }

                @Override
                public void onException(String code, String reason) {
                    TraceLogger2.logError("im", TAG, "peer profile failed: " + code + " " + reason);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            });
        }
    }

    @Override
    public void resetInput() {
        inputPanel.setMessageEditContent("");
    }

    @Override
    public void showMicroApp(boolean isShow, MicroAPPObject app) {
        ChatMsgPermissions.showChatApp(this, isShow, app);
    }

    /** Sends the recorded voice file as an audio message. */
    @Override
    public void sendVoice(String voice) {
        if (conversation != null) {
            new ChatMessageSender(conversation).sendAudio(voice, 0, null);
        }
    }

    /** The chat list has no select mode of its own: selecting messages is left to the menus. */
    @Override
    public void showSelectState(boolean isShow, boolean isSelected) {
    }

    @Override
    public void scrollToBottom() {
        if (chatAdapter != null && chatAdapter.getCount() > 0) {
            chatListView.getListView().setSelection(chatAdapter.getCount() - 1);
        }
    }

    /** What ChatMsgPermissions runs once a permission is granted. */
    public void sendLocation() {
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToLocationPage(this, new Bundle());
    }

    /** The album, whose first tile takes a picture with the camera. */
    public void openCamera() {
        openPhotoPicker();
    }

    public void openVideoRecorder() {
        VideoRecordManager.getInstance().startRecording(this, REQUEST_VIDEO);
    }

    public void startVoiceInput() {
        inputPanel.switchToVoiceMode();
    }

    public void showVoiceInputPanel() {
        inputPanel.showVoiceFooter();
    }

    public void onFloatWindowGranted() {
        refreshMenu();
    }

    public void onFloatWindowNeverAskAgain() {
        onFloatWindowDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatMsgPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChatMsgPermissions.onOverlayResult(this, requestCode);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && inputPresenter instanceof ChatInputPresenter) {
            ((ChatInputPresenter) inputPresenter).sendRecordedVideo(data.getExtras());
        }
    }

    private List<Message> ofThisConversation(List<Message> list) {
        List<Message> mine = new ArrayList<>();
        if (list != null) {
            for (Message message : list) {
                if (message != null && message.conversation() != null
                        && TextUtils.equals(message.conversation().conversationId(), conversationId)) {
                    mine.add(message);
                }
            }
        }
        return mine;
    }
}
