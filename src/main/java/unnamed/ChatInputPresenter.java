/*
 * Drives the chat screen's input area. It takes the conversation, input panel and markdown helpers
 * from the host activity, and passes typed text, emotions, recorded video and at-mentions to a
 * send presenter; that presenter installs itself through the chatViewListener callback. Send
 * results go back to the chat view. keyboardStatus is a mode value: 0 is collapsed, 1 is text
 * input with the keyboard, and other values mean a footer panel is open. KeyboardHeightListener
 * reads and changes this mode through getCurrentMode, setPanelState, setSendEnabled and
 * resetInput. start must run first, since most fields stay null until it does, and onDestroy saves
 * the draft and detaches everything start attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.chat.chatinput.CommentReplyReceiver;
import com.alibaba.android.dingtalkim.chat.chatinput.MarkdownReplyReceiver;
import com.alibaba.android.dingtalkim.imtools.BanWordsCheckRunner;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.HashMap;
import java.util.List;

import org.commonmark.parser.Parser;

public class ChatInputPresenter implements ImContract.Presenter, InputPanelListener, ChatInputHost {

	/**
	 * The host screen; start works only when this is a ChatMsgBaseActivity and otherwise leaves
	 * every helper unbound.
	 */
	private Context context;

	private String conversationCid;
	private Conversation conversation;
	/**
	 * Maps the uid of each at-mentioned member to a name for the text being typed; it travels with
	 * the text into sendText, saveDraft, restoreDraft and insertAtMention.
	 */
	private HashMap<Long, String> memberNames = new HashMap<Long, String>();

	/**
	 * These three heights are summed into the content height that setSendEnabled reports;
	 * emotionHeight is set by height callbacks, setMenuState and setRecordState, and zeroed after
	 * each send.
	 */
	private int inputHeight;
	private int emotionHeight;
	private int replyHeight;

	/**
	 * basePanelHeight is added to every computed panel height; showPanelFlag keeps the last
	 * showPanel argument so refreshPanel can recompute with the same keyboard choice.
	 */
	private int basePanelHeight = 0;
	private boolean showPanelFlag = false;

	private BanWordsCheckRunner panelController;
	/**
	 * Passed as the showPanel argument by hideKeyboard, setRecordState and the reply height
	 * callback.
	 */
	private boolean wantsKeyboard;

	/**
	 * Stays null until chatViewListener.setPresenter runs, so every use checks it first.
	 */
	private ChatPresenterContract.ChatPresenter presenter;

	private ImContract.View2 chatView;

	private MarkdownReplyReceiver markdownReceiver;
	private CommentReplyReceiver commentReceiver;

	private KeyboardHeightListener keyboardListener;
	private ViewGroup rootView;
	private InputPanelView inputPanel;
	private AtMentionModule mentionHelper;
	private CommentInputController profileCache;
	private ResponsePanelController contactCache;
	private MessageViewModule emotionHelper;
	private MessageListModule messageListHelper;
	private EmotionModule emotionPanel;
	private Parser markdownParser;
	private MarkdownCacheGroup banWordsInfo;
	private MarkdownRenderer2 replyInfo;
	private GroupThreadExecutor replyConfig;

	public ChatInputPresenter(Context context, ImContract.View2 chatView) {
		this.context = context;
		this.chatView = chatView;
	}

	/**
	 * Binds the presenter to its chat screen (the context): the screen's conversation, input panel
	 * and markdown helpers; the comment and reply panels with the at-mention module over them; the
	 * keyboard listener; the receiver that opens the reply panel; and the send presenter, which the
	 * panel's send button hands the typed text to.
	 */
	@Override
	public void start() {
		if (!(context instanceof ChatMsgBaseActivity)) {
			return;
		}
		ChatMsgBaseActivity host = (ChatMsgBaseActivity) context;
		conversation = host.getConversation2();
		inputPanel = host.inputPanel;
		// Returning here leaves the keyboard listener, receiver and send presenter unset, so the
		// methods below that check for null become no-ops.
		if (conversation == null || inputPanel == null) {
			return;
		}
		conversationCid = conversation.conversationId();
		rootView = (ViewGroup) host.findViewById(android.R.id.content);
		markdownParser = host.getMarkdownParser();
		banWordsInfo = host.getMessageStore();
		replyInfo = host.getChatPresenter();
		replyConfig = host.getChatController();
		profileCache = new CommentInputController(context, inputPanel);
		profileCache.setPanelFlags(false, true, false, false);
		contactCache = new ResponsePanelController(context, inputPanel);
		contactCache.setPanelFlags(false, true, false, false);
		// Built after both panel controllers because it takes them as arguments.
		mentionHelper = new AtMentionModule(context, this, inputPanel, profileCache, contactCache);
		keyboardListener = new KeyboardHeightListener(context, this, inputPanel);
		// Registered on the same rootView that onDestroy uses to remove it.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
		markdownReceiver = new MarkdownReplyReceiver(this, context);
		// Unregistered again in unregisterListeners.
		LocalBroadcastManager.getInstance(context).registerReceiver(markdownReceiver,
			new IntentFilter("intent_action_show_markdown_response"));
		// The new object is not kept here; presenter is set only when it calls back
		// chatViewListener.setPresenter.
		new ChatSendPresenter(host, chatViewListener, conversation, false);
		// getSender goes through presenter, so the send listener is attached only if setPresenter
		// has already run.
		if (getSender() != null) {
			getSender().setListener(sendListener);
		}
		inputPanel.setSendButtonOnClicker(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending goes through refreshView, which hands the current text and mentions to
				// sendText.
				refreshView();
			}
		});
		// A face goes into the input, a package's emotion is sent (the send presenter's sendEmotion).
		inputPanel.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
			@Override
			public void onEmotionClick(EmotionGridView.EmotionItem item) {
				// The delete item sends a DEL key press to the edit text, as the footer's delete
				// button does; any other item goes to sendEmotion and is dropped while no
				// presenter is bound.
				if (item.resId == ResourceIds14.EmotionResIds.emotion_delete) {
					inputPanel.getSendMessageEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				} else if (presenter != null) {
					presenter.sendEmotion(item.mediaInfo);
				}
			}
		});
		// The panel's Delete takes the last face (or character) out of the input.
		inputPanel.setEmotionDeleteClickListener(new EmotionFooterView.EmotionDeleteClickListener() {
			@Override
			public void onClick() {
				inputPanel.getSendMessageEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			}
		});
	}

	/**
	 * panelController is released only when it is set; isInputEnabled reads the same field.
	 */
	private void disposePanel() {
		if (this.panelController != null) {
			this.panelController.release();
		}
	}

	private Activity getActivity() {
		return (context instanceof Activity) ? (Activity) context : null;
	}

	@Override
	public void onDestroy() {
		// Drops a pending refreshTask so it cannot save a draft after teardown.
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
		// The draft is saved first, because saveDraft goes through presenter, which is destroyed
		// near the end.
		saveDraft();
		unregisterListeners();
		if (mentionHelper != null) {
			mentionHelper.onDetached();
		}
		if (emotionHelper != null) {
			emotionHelper.onDetached();
		}
		if (emotionPanel != null) {
			emotionPanel.onDetached();
		}
		if (messageListHelper != null) {
			messageListHelper.onDetached();
		}
		if (rootView != null && keyboardListener != null) {
			ViewTreeObserver observer = rootView.getViewTreeObserver();
			observer.removeGlobalOnLayoutListener(keyboardListener);
		}
		if (memberNames != null) {
			memberNames.clear();
		}
		// Detaches sendListener so later send results no longer reach chatView.
		if (getSender() != null) {
			getSender().setListener(null);
		}
		if (presenter != null) {
			presenter.onDestroy();
		}
		disposePanel();
	}

	private void finishActivity() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public void saveDraft() {
		if (presenter != null) {
			// Stores the edit text and mention map through the send presenter; before a presenter
			// is bound this is a no-op.
			presenter.saveDraft(inputPanel.getMessageEditContent(), memberNames);
		}
	}

	private void unregisterListeners() {
		if (markdownReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(markdownReceiver);
		}
		if (commentReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(commentReceiver);
		}
		if (mailComposeListener != null) {
			MailInterface.getInterfaceImpl().unregisterMailComposeListener(mailComposeListener);
		}
		if (messageListener != null) {
			IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
		}
	}

	@Override
	public void hideKeyboard() {
		// Ban checks run only for an Activity host with a conversation; a banned conversation
		// keeps its current mode and the keyboard stays as it is.
		if (context instanceof Activity && conversation != null) {
			BanWordsCheckRunner banWordsCheckRunner = new BanWordsCheckRunner(conversation);
			BanWordsCheckRunner.BanInfo banInfo = banWordsCheckRunner.computeBanInfo();
			if (banInfo.isBanned()) {
				return;
			}
		}

		// Runs only when not already in mode 1: it switches to text input, closes footer panels,
		// hides the quick bar and shows the soft keyboard.
		if (keyboardStatus != 1) {
			keyboardStatus = 1;
			this.inputPanel.setMessageEditCursorVisible(true);
			this.inputPanel.switchToTextMode();
			hideFooter();
			this.inputPanel.setQuickParentVisible(false);
			ToastUtils5.showKeyboard(context, this.inputPanel.getSendMessageEditText());

			// Conversations tagged 16 also log a keyboard click statistic.
			if (conversation != null && conversation.tag() == 16L) {
				ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_keyboard");
			}

			// Recomputes the panel height once the mode is 1, so the keyboard height is reported
			// to the view.
			setSendEnabled(wantsKeyboard);
		}
	}

	@Override
	public void resetInput() {
		hideInputPanel(false);
	}

	public void hideInputPanel(boolean autoTrigger) {
		// Runs only when leaving mode 1 or a footer mode. The quick bar is shown only when the
		// input is empty.
		if (this.keyboardStatus != 0) {
			int old = keyboardStatus;
			keyboardStatus = 0;
			this.inputPanel.switchToTextMode();
			if (TextUtils.isEmpty(this.inputPanel.getSendMessageEditText().getText())) {
				this.inputPanel.setQuickParentVisible(true);
			} else {
				this.inputPanel.setQuickParentVisible(false);
			}
			this.inputPanel.setMessageEditCursorVisible(false);
			// Leaving mode 1 hides the soft keyboard unless autoTrigger is true. Leaving any other
			// mode hides the footer and sets input mode 18 instead.
			if (old == 1) {
				if (!autoTrigger) {
					ToastUtils5.hideKeyboard(context, this.inputPanel.getSendMessageEditText());
				}
			} else {
				this.inputPanel.hideFooter();
				ChatInputUtils.setInputMode(context, 18);
			}
			if (mentionHelper != null) {
				mentionHelper.closePanels();
			}
			// Recomputes the height without the keyboard; for example, with emotionHeight 120 and
			// a base of 0, the view gets 120.
			setSendEnabled(false);
		}
		// Runs even when already in mode 0.
		inputPanel.toggleDynamicEmotion(false);
	}

	@Override
	public void setInputEnabled(boolean autoTrigger) {
		hideInputPanel(autoTrigger);
	}

	/**
	 * Updates both this presenter's cid and the process-wide current cid, then re-points the
	 * sender and hands it to each module so they all share the same sender.
	 */
	private void switchConversation(String cid) {
		this.conversationCid = cid;
		CurrentConversation.getInstance().setCurrentCid(cid);
		ChatMessageSender sender = getSender();
		if (sender != null) {
			sender.switchConversation(conversation);
			if (emotionHelper != null) {
				emotionHelper.bindMessageSenderView(sender);
			}
			if (messageListHelper != null) {
				messageListHelper.setMessageSender(sender);
			}
			if (emotionPanel != null) {
				emotionPanel.bindMessageSender(sender);
			}
		}
	}

	@Override
	public AtMentionModule getAtController() {
		return mentionHelper;
	}

	@Override
	public EmotionModule getEmotionManager() {
		return emotionPanel;
	}

	@Override
	public MarkdownReplyInfo createMessageItem(Message message, String name, ServiceGroupAnswer.AnswerResult answer) {

		final Message m = message;
		// Builds the reply info with the screen's markdown helpers. The callback may report
		// heights for several messages, and only the measurement for this message updates
		// emotionHeight and the panel height.
		MarkdownReplyInfo info = ReplyMarkdownUtils.createReplyInfo(context, message, name, replyConfig, banWordsInfo,
			replyInfo, markdownParser, answer, new ReplyMarkdownUtils.HeightCallback() {
				@Override
				public void onHeightMeasured(long messageId, int height) {
					if (messageId == m.messageId()) {
						emotionHeight = height;
						setSendEnabled(wantsKeyboard);
					}
				}
			});
		return info;
	}

	private void refreshPanel() {
		setSendEnabled(showPanelFlag);
	}

	private int keyboardStatus;

	private int lastPanelHeight = 0;

	@Override
	public void setSendEnabled(boolean showPanel) {
		// Needs keyboardListener, which start sets; chatView is never null after construction with
		// a view.
		if (chatView != null) {
			int keyboardHeight = keyboardListener.getKeyboardHeight();
			int contentHeight = inputHeight + emotionHeight + replyHeight;
			// Example: base 0, content 120 and keyboard 700 with showPanel true give 820; with
			// showPanel false they give 120.
			int panelHeight = basePanelHeight + contentHeight + (showPanel ? keyboardHeight : 0);
			// The view is told only when the total changes, but the stored height and flag update
			// either way; in mode 0 the total still includes the keyboard while the reported
			// keyboard height is 0.
			if (panelHeight != lastPanelHeight) {
				// the keyboard only counts towards the footer while text input is active
				if (keyboardStatus != 1) {
					keyboardHeight = 0;
				}
				chatView.updatePanelHeight(panelHeight, keyboardHeight);
			}
			lastPanelHeight = panelHeight;
			showPanelFlag = showPanel;
		}
	}

	@Override
	public void refreshView() {
		if (mentionHelper != null) {
			// Resets the typing time; the draft is passed to chatView before sendText so the view
			// sees the text as it was before sending.
			mentionHelper.setLastTypingTime(0L);
		}
		if (chatView != null) {
			if (inputPanel != null) {
				chatView.restoreDraft(inputPanel.getMessageEditContent(), memberNames);
			}
		}

		if (presenter != null) {
			presenter.sendText(inputPanel.getMessageEditContent(), null, memberNames, true, null);
			// After a send the emotion height is cleared, and the panel is recomputed with the
			// last showPanel choice.
			emotionHeight = 0;
			refreshPanel();
		}
	}

	private void refreshInput() {
		setEmojiVisible(false);
	}

	@Override
	public void setEmojiVisible(boolean checkInput) {
		// The tabs are rebuilt unless checkInput is true and the mention helper closed an open
		// panel; refreshInput passes false, so there they are always rebuilt.
		if (!checkInput || mentionHelper == null || !mentionHelper.closeOpenPanel()) {
			if (inputPanel != null) {
				inputPanel.setEmotionTabs(EmotionTabHelper.buildEmotionTabs());
			}
		}
	}

	@Override
	public ViewGroup getRootView() {
		return rootView;
	}

	@Override
	public InputPanelView getInputPanel() {
		return inputPanel;
	}

	@Override
	public Conversation getConversation() {
		return conversation;
	}

	/** The video recorder's answer to the chat screen: the recorded clip is sent. */
	public void sendRecordedVideo(android.os.Bundle result) {
		if (presenter != null) {
			presenter.sendRecordedVideo(result);
		}
	}

	public ChatMessageSender getSender() {
		// Null until the send presenter has bound itself.
		return this.presenter != null ? this.presenter.getSender() : null;
	}

	@Override
	public HashMap<Long, String> getAtUidMap() {
		return memberNames;
	}

	@Override
	public void setPanelState(int state) {
		// Changes only the mode value; KeyboardHeightListener follows it with its own
		// setSendEnabled call.
		this.keyboardStatus = state;
	}

	@Override
	public int getCurrentMode() {
		return keyboardStatus;
	}

	@Override
	public void setMenuState(int height) {
		// Keeps the last showPanel choice, whereas setRecordState recomputes with wantsKeyboard.
		this.emotionHeight = height;
		refreshPanel();
	}

	@Override
	public void setRecordState(int height) {
		this.emotionHeight = height;
		setSendEnabled(wantsKeyboard);
	}

	public void hideFooter() {
		if (this.chatView == null) {
			return;
		}
		// resetPanels is called directly on the main thread; from other threads it is posted to
		// rootView, and it is dropped if start has not set rootView.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			chatView.resetPanels();
		} else {
			if (rootView == null) {
				return;
			}
			rootView.post(new Runnable() {
				@Override
				public void run() {
					chatView.resetPanels();
				}
			});
		}
	}

	@Override
	public boolean isInputEnabled() {
		// Returns the ban state from panelController, and false while panelController is unset.
		return panelController != null ? this.panelController.computeBanInfo().isBanned() : false;
	}

	/**
	 * Bound to the looper of the thread that builds the presenter; here it is only used to cancel
	 * refreshTask.
	 */
	private Handler handler = new Handler();

	/**
	 * Reports each message id as a string with status 1 on success, or 0 plus the error code and
	 * text on failure; progress is ignored.
	 */
	private ChatMessageSender.SendListener sendListener = new ChatMessageSender.SendListener() {

		@Override
		public void onSent(Message message) {
			if (chatView != null && message != null) {
				chatView.onSendResult(String.valueOf(message.messageId()), 1, null, null);
			}
		}

		@Override
		public void onProgress3(Message message, int progress) {

		}

		@Override
		public void onFailed(Message message, String errorCode, String errorMessage) {
			if (chatView != null && message != null) {
				chatView.onSendResult(String.valueOf(message.messageId()), 0, errorCode, errorMessage);
			}
		}

	};

	/**
	 * Callback handed to ChatSendPresenter; most methods forward to the input panel or the mention
	 * helper, and skip the work when the panel is unset.
	 */
	private ChatPresenterContract.ChatView chatViewListener = new ChatPresenterContract.ChatView() {

		@Override
		public void setPresenter(ChatPresenterContract.ChatPresenter basePresenter) {
			bindPresenter(basePresenter);
		}

		@Override
		public void refreshView() {
		}

		@Override
		public void onCleared() {
		}

		public void bindPresenter(ChatPresenterContract.ChatPresenter presenter) {
			ChatInputPresenter.this.presenter = presenter;
		}

		@Override
		public void setDraft(boolean draftStatus) {
			mentionHelper.setDraft(draftStatus);
		}

		@Override
		public String getMessageText() {
			return inputPanel != null ? inputPanel.getMessageEditContent() : null;
		}

		@Override
		public void switchToTextMode() {
			if (inputPanel != null) {
				inputPanel.switchToTextMode();
			}
		}

		@Override
		public void setTranslateResult(boolean visible, String errorMsg, String resultText, SpannableString span) {
			if (inputPanel != null) {
				inputPanel.setTranslateResult(visible, errorMsg, resultText, span);
			}
		}

		@Override
		public String getDraftText() {
			return null;
		}

		@Override
		public MarkdownCacheGroup getMarkdownCache() {
			return banWordsInfo;
		}

		@Override
		public void closePanels() {
			if (mentionHelper != null) {
				mentionHelper.closePanels();
			}
		}

		@Override
		public void refreshInput() {
			ChatInputPresenter.this.refreshInput();
		}

		@Override
		public CommentInputController getCommentController() {
			return profileCache;
		}

		@Override
		public ResponsePanelController getResponseController() {
			return contactCache;
		}

		@Override
		public void hideFooter() {
			ChatInputPresenter.this.hideFooter();
		}

		@Override
		public boolean isViewActive() {
			// getActivity gives null for a non-Activity context, which then goes to
			// isActivityAlive.
			return ToastUtils5.isActivityAlive(getActivity());
		}

		@Override
		public void showError(String errorMsg, String detailMsg) {
			ToastUtils5.showErrorToast(errorMsg, detailMsg);
		}

		@Override
		public void clearEditText() {
			if (inputPanel != null) {
				inputPanel.setMessageEditContent("");
				inputPanel.setTranslateEditText("");
			}
		}

		@Override
		public boolean isTranslateEnabled() {
			return false;
		}

		@Override
		public void restoreIntentText() {
			// The pre-text extra from the launching intent fills the input; when the extra is
			// absent or empty, the edit text is emptied.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				Intent intent = activity.getIntent();
				if (intent != null && inputPanel != null) {
					String preText = intent.getStringExtra("intent_key_send_pre_text");
					if (!TextUtils.isEmpty(preText)) {
						inputPanel.setMessageEditContent(preText);
					} else {
						inputPanel.getSendMessageEditText().setText(null);
					}
				}
			}
		}

		@Override
		public void hideCursor() {
			if (inputPanel != null) {
				inputPanel.setMessageEditCursorVisible(false);
			}
		}

		@Override
		public void appendMessageText(SpannableString span) {
			if (inputPanel != null && span != null) {
				EmojiconEditText editView = inputPanel.getSendMessageEditText();
				if (editView != null) {
					editView.append(span);
				}
				// After appending, switches to text input with the soft keyboard, unless the
				// conversation is banned.
				hideKeyboard();
			}
		}

		@Override
		public void insertMessageText(SpannableString span) {
			if (inputPanel != null) {
				// Inserts at the cursor rather than appending, so text after the cursor stays
				// after the inserted span.
				int selection = inputPanel.getSendMessageEditText().getSelectionStart();
				if (span != null) {
					Editable editable = inputPanel.getSendMessageEditText().getText();
					editable.insert(selection, span);
				}
			}
		}

		@Override
		public void saveDraftAndFinish() {
			// The draft must be saved before finish, while the input panel and presenter are still
			// live.
			saveDraft();
			finishActivity();
		}

		@Override
		public void switchConversation(String cid) {
			ChatInputPresenter.this.switchConversation(cid);
		}

		@Override
		public void onProfileSelected(UserProfileObject profile) {
			if (presenter != null) {
				presenter.insertAtMention(profile, memberNames);
			}
		}

		@Override
		public void onMenuSelected(long seed, long msgId, String content, String identifier) {
			if (presenter != null) {
				presenter.forwardMessage(msgId, content, identifier);
			}
		}

		@Override
		public void insertAtMembers(long seed, List<UserIdentityObject> identities) {
			if (mentionHelper != null) {
				mentionHelper.insertAtMembers(seed, identities);
			}
		}

		@Override
		public void showVideoSendLimited() {
			ToastUtils5.showToast(context
				.getString(R.string.dt_im_video_send_limited));
		}
	};

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			saveDraft();
		}
	};

	private MessageListener messageListener = new MessageListener() {
		// Only added messages are forwarded to the list module; removals and changes are ignored.
		@Override
		public void onAdded(List<Message> added, MessageListener.DataType dataType) {
			if (messageListHelper != null) {
				messageListHelper.onMessagesChanged(added, dataType);
			}
		}

		@Override
		public void onRemoved(List<Message> removed) {
		}

		@Override
		public void onChanged(List<Message> updated) {
		}
	};

	/**
	 * Each change of the custom emotion set rebuilds the emotion tabs.
	 */
	private CustomEmotionManager.CustomEmotionListener customEmotionListener = new CustomEmotionManager.CustomEmotionListener() {
		@Override
		public void onCustomEmotionsChanged(List<EmotionDetailObject> values) {
			refreshInput();
		}

	};

	/**
	 * Installs, removals and refreshes of emotion packages rebuild the tabs; progress, init and
	 * errors are ignored.
	 */
	private EmotionManager.DownloadObserver emotionPackageListener = new EmotionManager.DownloadObserver() {

		@Override
		public void onProgress4(long id, int progress) {
		}

		@Override
		public void onInstalling(long id) {
		}

		@Override
		public void onInstalled(long id) {
			refreshInput();
		}

		@Override
		public void onError(long id, String errorMsg) {
		}

		@Override
		public void onRemoved(long id) {
			refreshInput();
		}

		@Override
		public void onRefresh() {
			refreshInput();
		}

		@Override
		public void onInit(long id) {
		}
	};

	/**
	 * Both emotion listeners are attached only while the footer is shown, so tab rebuilds happen
	 * only while it is visible.
	 */
	private EmotionFooterView.VisibilityListener footerListener = new EmotionFooterView.VisibilityListener() {

		@Override
		public void onShown() {
			CustomEmotionManager.getInstance().addListener(customEmotionListener);
			EmotionManager.getInstance().addListener(emotionPackageListener);
		}

		@Override
		public void onHidden() {
			CustomEmotionManager.getInstance().removeListener(customEmotionListener);
			EmotionManager.getInstance().removeListener(emotionPackageListener);
		}
	};

	private MailComposeListener mailComposeListener = new MailComposeListener() {

	};

}
