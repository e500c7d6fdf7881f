package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import android.support.v4.widget.SwipeRefreshLayout;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeVO;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.AdapterCallback;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.parser.Parser;

import unnamed.AppResources11;
import unnamed.AvatarProvider;
import unnamed.ChatItemAdapter;
import unnamed.ChatMenuBuilder;
import unnamed.ChatMenuHandler;
import unnamed.SelectionManager;
import unnamed.ChatMessageManager;
import unnamed.ChatThemeCache;
import unnamed.ChatUtil;
import unnamed.ChatVoiceController;
import unnamed.CloudSettingManager2;
import unnamed.CommentInputController;
import unnamed.ControllerCallbacks;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DeviceChecker;
import unnamed.EmbeddedMiniAppController;
import unnamed.EmotionTabHelper;
import unnamed.GroupThemeManager;
import unnamed.GroupThreadExecutor;
import unnamed.ImGrayFeatures;
import unnamed.InputPanelSwitcher;
import unnamed.LuckyTimeBannerPresenter;
import unnamed.MainHandler2;
import unnamed.MarkdownCacheGroup;
import unnamed.MarkdownPreloader;
import unnamed.MarkdownRenderer2;
import unnamed.MenuHandlerFactory;
import unnamed.MessageTranslator;
import unnamed.NumberParser;
import unnamed.ArtifactLocator;
import unnamed.ReplyMarkdownUtils;
import unnamed.ReplyMenuAction;
import unnamed.RenderContext;
import unnamed.ResponsePanelController;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ToastUtils5;
import unnamed.VoicePlayer2;

public abstract class ChatMsgBaseActivity extends IMBaseActivity {

    protected ChatItemAdapter.ActivityStatus activityStatus;
    protected GroupThreadExecutor groupThreadExecutor;
    protected SelectionManager chatManager;
    protected MarkdownCacheGroup markdownCacheGroup;
    protected MarkdownRenderer2 markdownRenderer;
    protected Conversation conversation;
    protected String conversationId;
    protected EmbeddedMiniAppController miniAppController;
    protected long sourceId;
    protected GroupThemeVO groupTheme;
    protected ChatThemeItemObject chatTheme;
    protected LuckyTimeBannerPresenter luckyTimeBannerPresenter;
    private BroadcastReceiver screenReceiver;

    // onStop 之后为 true，onStart 时复位
    protected boolean stopped;

    protected Message clickedMessage;
    protected boolean autoPlayEnabled = true;

    private long pendingMessageId;

    protected MarkdownPreloader markdownPreloader;
    protected Parser markdownParser;

    protected LongSparseArray<SpannableString> spannableCache;
    protected LongSparseArray<SpannableString> extraSpannableCache;

    public float inputTextSize = 24;

    protected ChatMessageManager messageDataHolder;
    protected ChatItemAdapter chatAdapter;
    protected ChatMsgListView chatListView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected VoiceTranslateManager voiceTranslateManager;
    protected InputPanelSwitcher chatEntryHandler;
    public InputPanelView inputPanel;
    protected ChatVoiceController chatInfoHelper;
    protected CommentInputController commentInputHelper;
    protected ResponsePanelController responseInputHelper;
    protected HashMap<Long, String> atUidMapCache = new HashMap<>();
    private RenderContext.TextTouchListener touchListener;
    private AdapterCallback<Callback> markdownCallback;
    private GestureDetector gestureDetector;
    private AvatarProvider.AvatarContext conversationProvider;
    private AvatarProvider configCallback;
    protected List<ControllerCallbacks.TimerListener> timerListeners = new ArrayList<>();
    protected boolean autoTranslateEnabled = false;

    /**
     * 双击引用的markdown消息时跳转到原消息
     */
    private GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            jumpToQuotedOriginal(pendingMessageId);
            return true;
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        applyChatBackgroundTheme();
        if (miniAppController != null) {
            miniAppController.start();
        }
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        if (miniAppController != null) {
            miniAppController.resume();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        if (miniAppController != null) {
            miniAppController.pause();
        }
    }

    /**
     * 停止
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (miniAppController != null) {
            miniAppController.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerForwardReceiver();
    }

    /**
     * 注销广播并销毁控制器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        if (miniAppController != null) {
            miniAppController.destroy();
            miniAppController = null;
        }
    }

    /**
     * 获取此activity对应的 status
     *
     * @return
     */
    protected ChatItemAdapter.ActivityStatus getStoppedChecker() {
        if (activityStatus == null) {
            activityStatus = new ChatItemAdapter.ActivityStatus() {
                @Override
                public boolean isStopped() {
                    return stopped;
                }
            };
        }
        return activityStatus;
    }

    /**
     * 语音翻译
     *
     * @return
     */
    public VoiceTranslateManager getVoiceTranslateManager() {
        if (voiceTranslateManager == null) {
            voiceTranslateManager = new VoiceTranslateManager(this);
            voiceTranslateManager.setTranslateListener(new MessageTranslator.TranslateCallback() {
                @Override
                public void translate(Message message) {
                    if (message != null) {
                        VoiceTranslateManager.TranslateExt ext = getVoiceTranslateManager().getExt(message);
                        // if translate open and not read and not recall|| not deleted, translate it
                        if (ext.state == VoiceTranslateManager.TranslateExt.STATE_OPEN && !message.iHaveRead()
                                && message.recallStatus() == 0 && message.shieldStatus() == 0) {
                            if (!ImGrayFeatures.isVoiceToTextNotReadEnabled()) {
                                message.read();
                            }
                            if (messageDataHolder != null && messageDataHolder.getMessages() != null && ext.translateId > 0) {
                                List<Message> msgList = messageDataHolder.getMessages();
                                int position = msgList.indexOf(message);
                                int size = msgList.size();
                                int nextCount = 0;
                                // find next message to translate
                                if (position >= 0) {
                                    for (int i = position + 1; i < size && nextCount < 20; i++, nextCount++) {
                                        Message msg = msgList.get(i);
                                        // message is voice and not recall || not deleted and sent
                                        if (msg.messageContent() != null
                                                && (msg.messageContent().type() == 3 || msg.messageContent().type() == 252)
                                                && msg.recallStatus() == 0 && msg.shieldStatus() == 0 && msg.status() == Message.MessageStatus.SENT) {
                                            VoiceTranslateManager.TranslateExt nextExt = getVoiceTranslateManager().getExt(msg);
                                            // a translation is in progress, stop
                                            if (nextExt.state == VoiceTranslateManager.TranslateExt.STATE_TRANSLATING) {
                                                break;
                                            }
                                            // another voice need translation, translate it
                                            else if (!msg.iHaveRead()
                                                    && (nextExt.state == VoiceTranslateManager.TranslateExt.STATE_NONE
                                                    || nextExt.state == VoiceTranslateManager.TranslateExt.STATE_FAILED)) {
                                                getVoiceTranslateManager().translateWithMode(msg, ext.translateId - 1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (chatAdapter != null) {
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        return voiceTranslateManager;
    }

    public InputPanelSwitcher getChatEntryHandler() {
        return chatEntryHandler;
    }

    /**
     * 获取消息列表
     *
     * @return
     */
    public ChatMsgListView getChatListView() {
        return chatListView;
    }

    public ChatVoiceController getChatInfoHelper() {
        return chatInfoHelper;
    }

    /**
     * 通知所有的TimerListener
     */
    public void notifyTimerListeners() {
        if (timerListeners.size() > 0) {
            Iterator<ControllerCallbacks.TimerListener> it = timerListeners.iterator();
            while (it.hasNext()) {
                ControllerCallbacks.TimerListener listener = it.next();
                listener.onTimerTrigger();
            }
        }
    }

    /**
     * 添加TimerListener
     *
     * @param listener
     */
    public void addTimerListener(ControllerCallbacks.TimerListener listener) {
        timerListeners.add(listener);
    }

    /**
     * 移除TimerListener
     *
     * @param listener
     */
    public void removeTimerListener(ControllerCallbacks.TimerListener listener) {
        timerListeners.remove(listener);
    }

    /**
     * 是否自动播放
     *
     * @return
     */
    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * 获取 conversationId
     *
     * @return
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 获取会话
     *
     * @return
     */
    public Conversation getConversation2() {
        return conversation;
    }

    /**
     * 获取 conversationId
     *
     * @param conv
     * @return
     */
    protected String getConversationIdOf(Conversation conv) {
        return ConversationUtils.getConversationIdOf(conv);
    }

    /**
     * 获取 SelectionManager
     *
     * @return
     */
    public SelectionManager getBackgroundHelper() {
        return this.chatManager;
    }

    /**
     * 获取swipeRefreshLayout
     *
     * @return
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return this.swipeRefreshLayout;
    }

    /**
     * 获取sourceId
     *
     * @return long:sourceId
     */
    public long getSourceId() {
        return sourceId;
    }

    /**
     * 获取 chatAdapter
     *
     * @return
     */
    public ChatItemAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * 获取 chatController
     *
     * @return
     */
    public GroupThreadExecutor getChatController() {
        return groupThreadExecutor;
    }

    /**
     * 获取markdown缓存
     *
     * @return
     */
    public MarkdownCacheGroup getMessageStore() {
        return markdownCacheGroup;
    }

    /**
     * 获取markdown渲染器
     *
     * @return
     */
    public MarkdownRenderer2 getChatPresenter() {
        return markdownRenderer;
    }

    /**
     * 获取 markdown 解析器
     *
     * @return
     */
    public Parser getMarkdownParser() {
        return markdownParser;
    }

    /**
     * 是否是秘密聊天
     *
     * @return
     */
    public boolean isSecretChat() {
        return (conversation != null &&
                conversation.tag() == 4L);
    }

    /**
     * 通知点击了红包
     *
     * @param clusterId
     */
    public void notifyRedPacketClicked(String clusterId) {
        if (luckyTimeBannerPresenter != null) {
            TraceLogger2.logError("im", "ChatMsgBaseActivity", TextHelper.concat(new String[]{"notifyRedPacketsByClick clusterid=", clusterId}));
            luckyTimeBannerPresenter.removePlanByClusterId(clusterId);
        }
    }

    /**
     * 获取被点击的消息
     *
     * @return
     */
    public Message getClickedMessage() {
        return clickedMessage;
    }

    /**
     * 重置评论状态
     */
    protected void resetCommentInputs() {
        // 重置状态
        setCommentListeners((CommentInputController.CommentStateAdapter) null, (ResponsePanelController.ResponseStateAdapter) null);
    }

    /**
     * 设置评论状态的监听
     *
     * @param acl
     * @param rdl
     */
    protected void setCommentListeners(CommentInputController.CommentStateAdapter acl, ResponsePanelController.ResponseStateAdapter rdl) {
        // 评论输入
        if (commentInputHelper != null) {
            commentInputHelper.exitComment();
        }
        commentInputHelper = new CommentInputController(this, inputPanel);
        commentInputHelper.setPanelFlags(false, true, false, false);
        commentInputHelper.setListener(acl);

        // Response Input
        if (responseInputHelper != null) {
            responseInputHelper.exitResponse();
        }
        responseInputHelper = new ResponsePanelController(this, inputPanel);
        responseInputHelper.setPanelFlags(false, true, false, false);
        responseInputHelper.setListener(rdl);

        refreshInputPlaceholders();
    }

    /**
     * 设置自动翻译开关
     *
     * @param enabled
     */
    public void setAutoTranslateEnabled(boolean enabled) {
        autoTranslateEnabled = enabled;
        refreshInputPlaceholders();
    }

    /**
     * 刷新输入框的默认提示
     */
    private void refreshInputPlaceholders() {
        if (commentInputHelper != null) {
            commentInputHelper.setHint2(autoTranslateEnabled ? getString(AppResources11.StringIds.dt_conversation_autotranslate_input_placeholder) : getString(AppResources11.StringIds.chat_input_edit_hint));
        }
        if (responseInputHelper != null) {
            responseInputHelper.setHint(autoTranslateEnabled ? getString(AppResources11.StringIds.dt_conversation_autotranslate_input_placeholder) : getString(AppResources11.StringIds.chat_input_edit_hint));
        }
    }

    /**
     * 提交评论
     *
     * @param message
     * @param commentText
     * @param dingUids
     */
    protected void sendComment(final Message message, String commentText, Map<Long, String> dingUids) {
        showDefaultLoading();
        DataListener2<CommentIContentModel> commentCallback = new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                onCommentSent((CommentIContentModel) data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void onCommentSent(CommentIContentModel commentModel) {
                if (!ChatMsgBaseActivity.this.isDestroyed()) {
                    ChatMsgBaseActivity.this.dismissLoading();
                    resetInputPanels();
                    // 清空草稿箱
                    if (commentInputHelper != null) {
                        commentInputHelper.removeDraft(message);
                    }
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                TraceLogger2.logError("im", "sendComment", TextHelper.concat(new String[]{"sendComment fail s:", errorCode, " s1:", errorMsg}));
                if (!ChatMsgBaseActivity.this.isDestroyed()) {
                    ChatMsgBaseActivity.this.dismissLoading();
                    ToastUtils5.showToast(AppResources11.StringIds.dt_reaction_comment_failed);
                }
            }
        };
        DataListener2<CommentIContentModel> wrappedCallback =
                ArtifactLocator.newCallback(commentCallback, DataListener2.class, this);
        ChatUtil.submitComment(message, commentText, dingUids, false, wrappedCallback);
    }

    /**
     * 重置评论输入面板
     */
    protected void resetInputPanels() {
        // 复位评论输入
        if (commentInputHelper != null) {
            if (commentInputHelper.isCommenting() && inputPanel != null) {
                refreshInputHint();
            }
            commentInputHelper.exitComment();
        }

        // 复位response输入
        if (responseInputHelper != null) {
            if (responseInputHelper.isResponding() && inputPanel != null) {
                refreshInputHint();
            }
            responseInputHelper.exitResponse();
        }
    }

    /**
     * 是否正在评论
     *
     * @return
     */
    protected boolean isCommentInputShowing() {
        return commentInputHelper != null && commentInputHelper.isCommenting();
    }

    /**
     * 是否正response
     *
     * @return
     */
    protected boolean isResponseInputShowing() {
        return responseInputHelper != null && responseInputHelper.isResponding();
    }

    /**
     * 获取消息文本的触摸监听，用于识别双击
     *
     * @return
     */
    protected RenderContext.TextTouchListener getTouchListenerInternal() {
        if (this.touchListener == null) {
            this.gestureDetector = new GestureDetector(this, this.doubleTapListener);
            this.touchListener = new RenderContext.TextTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent, long msgId) {
                    pendingMessageId = msgId;
                    gestureDetector.onTouchEvent(motionEvent);
                    return false;
                }
            };
        }
        return this.touchListener;
    }

    /**
     * 加载引用的markdown消息并跳转到原消息
     *
     * @param msgTag
     */
    private void jumpToQuotedOriginal(long msgTag) {
        if (this.pendingMessageId > 0 && this.conversation != null) {
            if (this.markdownCallback != null) {
                this.markdownCallback.cancel();
                this.markdownCallback = null;
            }

            this.markdownCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newAdapterCallback(new Callback() {
                @Override
                public void onProgress(Object data, int progress) {
                    onMessageProgress((Message) data, progress);
                }

                @Override
                public void onSuccess(Object data) {
                    onMessageLoaded((Message) data);
                }

                /**
                 * 加载到消息
                 *
                 * @param message
                 */
                public void onMessageLoaded(Message message) {
                    if (message != null && message.messageId() == pendingMessageId) {
                        MarkdownExtendDo markdownExtendDo = ReplyMarkdownUtils.getRobotMarkdownExtend(message);
                        if (markdownExtendDo != null) {
                            String cid = markdownExtendDo.originalCid;
                            long msgId = markdownExtendDo.originalMsgId;
                            if (!TextUtils.isEmpty(cid) && msgId > 0) {
                                jumpToOriginalMessage(cid, msgId, false);
                                ArtifactLocator.getStatistics().ctrlClicked("chat_quote_markdown_click");
                            }
                        }
                    }
                }

                @Override
                public void onException(String errCode, String reason) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[getMarkdownMessageAndJump2Original] msgId:", String.valueOf(msgTag), ",error, errCode:", errCode, ",errMsg:", reason));
                }

                public void onMessageProgress(Message data, int progress) {
                }
            }, Callback.class, this);
            this.conversation.getMessage(msgTag, this.markdownCallback.asInterface());
        }
    }

    protected void applyChatBackgroundTheme() {
        Conversation conversation = this.conversation;
        if (conversation != null) {
            // 已有旧群主题时不应用聊天背景主题
            if (!ChatThemeCache.getInstance().isChatThemeSupported(conversation)) {
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"applyChatBackgroundTheme failed due to has old group theme, cid=", getConversationCid()}));
                return;
            }

            // 获取会话中的最新主题信息，个人设置优先
            long theme = NumberParser.parseLong(conversation.privateExtension("chatThemeId"));
            int themeVersion = NumberParser.parseInt(conversation.privateExtension("chatThemeVersion"));
            if (theme <= 0) {
                theme = NumberParser.parseLong(conversation.extension("chatThemeId"));
                themeVersion = NumberParser.parseInt(conversation.extension("chatThemeVersion"));
            }

            TraceLogger2.logError("im", null, TextHelper.concat("applyChatBackgroundTheme themeId=", String.valueOf(theme), " cid=", getConversationCid()));

            // 将新获取的主题跟当前主题做对比，如果不一致则更新
            if ((theme > 0 && theme != 1) || this.chatTheme == null || this.chatTheme.themeId == 1) {
                if (theme > 1 && (this.chatTheme == null || this.chatTheme.themeId != theme || this.chatTheme.version < themeVersion)) {
                    DataListener2 themeCallback = new DataListener2() {
                        @Override
                        public void onDataReceived(Object data) {
                            onThemeReceived((ChatThemeItemObject) data);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }

                        public void onThemeReceived(ChatThemeItemObject data) {
                            chatTheme = data;
                            onChatThemeChanged();
                        }

                        @Override
                        public void onException(String error, String reason) {
                            TraceLogger2.logError("im", null, TextHelper.concat("handleChatBackgroundThemeChanged failed, code=", error, ", reason=", reason));
                        }
                    };
                    DataListener2 wrappedCallback = ArtifactLocator.newCallback(themeCallback, DataListener2.class, this);
                    ChatThemeCache.getInstance().loadTheme(theme, themeVersion, wrappedCallback);
                }
            } else {
                // 主题恢复为默认时重建页面以还原背景
                recreate();
            }
        }
    }

    protected void onChatThemeChanged() {
    }

    protected void loadGroupTheme() {
        Conversation conversation = this.conversation;
        if (conversation != null) {
            String themeId = conversation.extension("groupTheme");
            if (!TextUtils.isEmpty(themeId)) {
                ToastUtils5.createThread("GroupTheme").start(new Runnable() {
                    @Override
                    public void run() {
                        int version = 0;
                        GroupThemeObject groupThemeObject = GroupThemeManager.getInstance().getTheme(themeId);
                        if (groupThemeObject != null) {
                            version = groupThemeObject.version;
                            groupTheme = GroupThemeVO.parseFromObject(groupThemeObject);
                            MainHandler2.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    onGroupThemeChanged(groupTheme);
                                }
                            });
                        }
                        GroupThemeManager.getInstance().fetchTheme(themeId, version);
                    }
                });
            }
        }
    }

    public int getSecretChatIconRes() {
        String iconSelect = CloudSettingManager2.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
        if (TextUtils.isEmpty(iconSelect)) {
            iconSelect = "1";
        }
        if (iconSelect.equals("1")) {
            return ToastUtils5.isDarkMode() ? AppResources11.StringIds.icon_secret_fill : AppResources11.StringIds.icon_bubble_smile_fi;
        } else if (iconSelect.equals("2")) {
            return AppResources11.StringIds.icon_glass_fill;
        } else {
            if (iconSelect.equals("3")) {
                return AppResources11.StringIds.icon_secretbubble_fill;
            }
            return AppResources11.StringIds.icon_secret_fill;
        }
    }

    protected void onGroupThemeChanged(GroupThemeVO theme) {
    }

    protected void refreshInputHint() {
        if (this.inputPanel != null) {
            this.inputPanel.setEmotionTabs(EmotionTabHelper.buildEmotionTabs());
        }
    }

    public void onInputReady() {
    }

    public void onConversationChanged(Conversation newConversation) {
    }

    /**
     * 恢复At的字符串
     *
     * @param text
     * @param isKeyUid
     * @param atUidMap
     * @return
     */
    protected String restoreAtText(String text, boolean isKeyUid, Map<Long, String> atUidMap) {
        String replaceText = text;
        if (TextUtils.isEmpty(text)
                || atUidMap == null || atUidMap.isEmpty()) {
            return replaceText;
        }

        try {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("(");
            for (Map.Entry<Long, String> entry : atUidMap.entrySet()) {
                String key = TextHelper.concat("@", isKeyUid ?
                        String.valueOf(entry.getKey()) : entry.getValue(), " ");
                key = Pattern.quote(key);
                sb.append(key).append("|");
            }
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            Matcher matcher = Pattern.compile(sb.toString()).matcher(text);
            while (matcher.find()) {
                String group = matcher.group();
                String value = group.replace("@", "").replace(" ", "");
                if (isKeyUid) {
                    value = atUidMap.get(Long.valueOf(value));
                }
                String replacement = "@" + value + "\u0007";
                replaceText = replaceText.replace(group, replacement);
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"restoreAtUid failed, error=", e.getMessage()}));
        }

        return replaceText;
    }

    /**
     * 向输入框追加文本
     *
     * @param text
     * @param atUidMap
     */
    protected void appendEditText(String text, Map<Long, String> atUidMap) {
        if (!TextUtils.isEmpty(text) && this.inputPanel != null && this.inputPanel.getSendMessageEditText() != null) {
            if (atUidMap != null) {
                this.atUidMapCache.putAll(atUidMap);
            }

            SpannableString content = EmotionTabHelper.buildEmotionText(this, text, this.inputTextSize);
            this.inputPanel.getSendMessageEditText().append((CharSequence) content);
        }

    }

    /**
     * The system tip that offers more GIFs: opens the input panel on its emotions.
     */
    public void showMoreGifs() {
        if (this.inputPanel != null) {
            this.inputPanel.switchToEmotionMode();
        }
    }

    /**
     * 重新编辑撤回消息
     *
     * @param message
     */
    protected void reeditRecalledMessage(Message message) {
        if (ToastUtils5.isActivityValid(this)) {
            if (message != null && message.conversation() != null) {
                MessageContent content = message.messageContent();
                HashMap<Long, String> originAtUidMap = message.atOpenIds() == null ? null : new HashMap<>(message.atOpenIds());
                if (content instanceof MessageContent.TextContent) {
                    String text = ((MessageContent.TextContent) content).text();
                    text = restoreAtText(text, true, (Map<Long, String>) originAtUidMap);
                    appendEditText(text, (Map<Long, String>) originAtUidMap);
                    return;
                }

                String sendText;

                if (content instanceof MessageContent.RobotMarkdownContent) {
                    MarkdownExtendDo markdownExtendDo = ReplyMarkdownUtils.getRobotMarkdownExtend(message);
                    if (markdownExtendDo == null) {
                        return;
                    }
                    sendText = ((MessageContent.RobotMarkdownContent) content).title();
                    sendText = restoreAtText(sendText, false, originAtUidMap);
                    if (!TextUtils.equals(markdownExtendDo.originalCid, message.conversation().conversationId())) {
                        TraceLogger2.logError("im", null, "reeditRecallMsg with different cid");
                        appendEditText(sendText, originAtUidMap);
                        return;
                    }

                    reeditFromOriginal(message, originAtUidMap, markdownExtendDo.originalMsgId, sendText);

                } else if (content instanceof MessageContent.ReplyMessageContent) {
                    Message sourceMessage = ((MessageContent.ReplyMessageContent) content).getSourceMessage();
                    if (sourceMessage == null) {
                        TraceLogger2.logError("im", null, "reedit Recall reply Msg return with sourceMessage null");
                        return;
                    }
                    sendText = ((MessageContent.ReplyMessageContent) content).getReplyText();
                    sendText = restoreAtText(sendText, false, originAtUidMap);
                    String curCid = sourceMessage.conversation() == null ? null : sourceMessage.conversation().conversationId();
                    if (TextUtils.isEmpty(curCid)) {
                        curCid = ((MessageContent.ReplyMessageContent) content).getSourceCid();
                    }
                    if (!TextUtils.equals(curCid, message.conversation().conversationId())) {
                        TraceLogger2.logError("im", null, "reedit Recall reply msg with different cid");
                        appendEditText(sendText, originAtUidMap);
                        return;
                    }

                    reeditFromOriginal(message, (HashMap<Long, String>) originAtUidMap, ((MessageContent.ReplyMessageContent)
                            content).getSourceMessage().messageId(), sendText);
                }
            }
        }
    }

    private void reeditFromOriginal(Message message, HashMap<Long, String> originAtUidMap, long originMsgId, String sendText) {
        String text = sendText;

        message.conversation().getMessage(originMsgId, false, ArtifactLocator.newCallback(new Callback() {
            @Override
            public void onProgress(Object data, int progress) {
                onMessageProgress((Message) data, progress);
            }

            @Override
            public void onSuccess(Object data) {
                onMessageLoaded((Message) data);
            }

            public void onMessageLoaded(Message message) {
                if (ToastUtils5.isActivityValid(ChatMsgBaseActivity.this)) {
                    if (message == null) {
                        TraceLogger2.logError("im", null, "reeditRecallMsg getMessage with null");
                        ChatMsgBaseActivity.this.appendEditText(text, (Map<Long, String>) originAtUidMap);
                        return;
                    }

                    if (message.recallStatus() == 1 || message.shieldStatus() == 1) {
                        TraceLogger2.logError("im", null, "reeditRecallMsg getMessage is recall");
                        ChatMsgBaseActivity.this.appendEditText(text, (Map<Long, String>) originAtUidMap);
                    } else {
                        ChatMenuHandler handler = MenuHandlerFactory.getInstance().getHandler(ChatMenuBuilder.ChatMenuItem.QUOTE);
                        if (handler instanceof ReplyMenuAction) {
                            ((ReplyMenuAction) handler).setSendText(text);
                            ((ReplyMenuAction) handler).setNeedAppendAtInfo(false);
                            ((ReplyMenuAction) handler).setAtUidMap(originAtUidMap);
                            ((ReplyMenuAction) handler).handle(ChatMsgBaseActivity.this, message.conversation(), message, ChatMsgBaseActivity.this.sourceId, null, null);
                        }
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("reeditRecallMsg getMessage failed, error=", code, ", reason=", reason));
                if (ToastUtils5.isActivityValid(ChatMsgBaseActivity.this)) {
                    ChatMsgBaseActivity.this.appendEditText(text, (Map<Long, String>) originAtUidMap);
                }
            }

            public void onMessageProgress(Message message, int progress) {
            }
        }, Callback.class, this));
    }

    /**
     * 获取会话的 cid
     *
     * @return
     */
    public String getConversationCid() {
        return conversation == null ? null : conversation.conversationId();
    }

    public void onBeforeExit() {
    }

    protected void exitIfSecretChatEnded() {
        if (conversation != null && conversation.tag() == 4L) {
            onBeforeExit();
            finish();
        }
    }

    /**
     * 注册锁屏的监听
     */
    private void registerForwardReceiver() {
        if (this.screenReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.setPriority(Integer.MAX_VALUE);
            this.screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String intentAction = intent.getAction();
                    if (!TextUtils.isEmpty(intentAction)) {
                        String reason;
                        switch (intentAction) {
                            case Intent.ACTION_SCREEN_OFF:
                                VoicePlayer2.getInstance().stop();
                                exitIfSecretChatEnded();
                                break;
                            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                                VoicePlayer2.getInstance().stop();
                                reason = intent.getStringExtra("reason");
                                if (TextUtils.equals(reason, "homekey")) {
                                    exitIfSecretChatEnded();
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceChecker.isDeviceNeedDelay()) {
                                    if (!stopped) {
                                        MainHandler2.getInstance().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ToastUtils5.isActivityValid(ChatMsgBaseActivity.this) && stopped) {
                                                    exitIfSecretChatEnded();
                                                }
                                            }
                                        }, 100);
                                    }
                                } else {
                                    exitIfSecretChatEnded();
                                }
                                break;
                        }
                    }
                }
            };

            try {
                registerReceiver(this.screenReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销
     */
    private void unregisterScreenReceiver() {
        if (this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
        }

    }

    /**
     * 输入面板是否可见
     *
     * @return
     */
    public boolean isInputPanelVisible() {
        return inputPanel != null && inputPanel.getVisibility() == View.VISIBLE;
    }

    public AvatarProvider getConfigCallback() {
        if (IMInterface.getInterfaceImpl().getConfigModel().chatConfig.avatarProviderFactory == null) {
            return null;
        } else {
            if (this.conversationProvider == null) {
                final Conversation boundConversation = this.conversation;
                this.conversationProvider = new AvatarProvider.AvatarContext() {
                    @Override
                    public Conversation getConversation() {
                        return boundConversation;
                    }
                };
            }
            if (this.conversationProvider.getConversation() == this.conversation) {
                if (this.configCallback != null) {
                    return this.configCallback;
                } else {
                    if (IMInterface.getInterfaceImpl().getConfigModel().chatConfig.avatarProviderFactory.matches(this.conversationProvider)) {
                        this.configCallback = IMInterface.getInterfaceImpl().getConfigModel().chatConfig.avatarProviderFactory.create(this.conversationProvider);
                        return this.configCallback;
                    }
                }
            } else {
                // 会话已切换，丢弃旧的缓存后重新获取
                this.conversationProvider = null;
                this.configCallback = null;
                return getConfigCallback();
            }
        }
        return null;
    }

    public abstract void jumpToOriginalMessage(String cid, long messageId, boolean highlight);

    public abstract void onClusterIdReceived(String clusterId);
}
