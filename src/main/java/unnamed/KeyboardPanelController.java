package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入面板控制
 */
public class KeyboardPanelController {
    
    private InputPanelView inputPanel;
    private View activityView;
    private Context context;
    
    private SendListener sendListener;
    private EmojiPickedListener emojiPickedListener;
    private PanelStateListener panelStateListener;
    
    // 0: 键盘隐藏, 1: 软键盘, 2: 表情面板
    private int inputMode;
    private int minKeyboardHeight;
    private int keyboardHeight;
    
    private boolean addAppEnabled;
    private boolean emotionEnabled;    
    private boolean voiceEnabled;
    private boolean quickPraiseEnabled;
    
    private boolean pendingAtRemoval;
    private String atNickname;
    private int atStart;
    private int atEnd;

    // 存储输入框选中的@对象，key->value：uid->nickname
    private Map<Long, String> atUidNames = new HashMap<Long, String>();

    public KeyboardPanelController(Context context, InputPanelView inputPanel, View activityRootView, SendListener sendListener) {
        this.context = context;
        this.inputPanel = inputPanel;
        this.sendListener = sendListener;
        activityView = activityRootView;
        if (inputPanel == null) throw new NullPointerException("InputPanel is null");
        if (this.context == null) throw new NullPointerException("context is null");
        
        setFeatureFlags(false, true, false, false);
        
        bindInputPanelListeners();
        if (activityView != null) {
            activityView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
    
    private void bindInputPanelListeners() {
        updateKeyboardHeight(PreferenceUtils2.getInt(context, "pref_keyboard_height", Integer.valueOf(0)));
        if (emotionEnabled) {
            showEmotionPanel();
        }

        inputPanel.setTextChangeListener(new InputPanelView.TextChangeListener() {
            @Override
            public void onTextChanging(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (before == 0 && input.substring(start,start+count).endsWith("@")) {
                    if (sendListener != null) {
                        sendListener.onAtTyped();
                    } 
                }
            }

            @Override
            public void onTextChangeBefore(CharSequence s, int start, int count, int after) {
                if (after == 0) {
                    pendingAtRemoval = false;
                    if (start < s.length() && s.charAt(start) == '\u0007') {
                        for (int i = start - 1; i >= 0; --i) {
                            if (s.charAt(i) == '@') {
                                atNickname = s.subSequence(i + 1, start).toString();
                                pendingAtRemoval = atUidNames.containsValue(atNickname);
                                if (pendingAtRemoval) {
                                    atStart = i;
                                    atEnd = start;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChangeAfter(Editable editable) {
                if (pendingAtRemoval) {
                    editable.delete(atStart, atEnd);
                }
            }
        });

        inputPanel.getFaceButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.clearEmotionNewTip();
                if (inputMode == 2) {
                    showKeyboard();
                } else {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_emotion_click");
                    switchToEmotion();
                    ToastUtils5.hideSoftInput(context, v);
                }
            }
        });
        inputPanel.setEmotionClickListener(new EmotionGridView.EmotionClickListener() {
            @Override
            public void onEmotionClick(EmotionGridView.EmotionItem emotionItem) {
                if (emotionItem.resId == ResourceIds14.EmotionResIds.emotion_delete) { // 删除键
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    inputPanel.getSendMessageEditText().dispatchKeyEvent(event);
                } else if (emotionItem.mediaInfo != null && (emotionItem.mediaInfo instanceof UrlStore.Emotion)) {
                    if (emojiPickedListener != null) {
                        emojiPickedListener.onEmojiPicked();
                    }
                    SpannableString span = EmojiSpanBuilder.getInstance().build(context, ((UrlStore.Emotion) emotionItem.mediaInfo).getText(), 24);
                    int selectionStart = inputPanel.getSendMessageEditText().getSelectionStart();
                    if (span != null) {
                        Editable editable = inputPanel.getSendMessageEditText().getText();
                        editable.insert(selectionStart, span);
                    }
                }
            }
        });
        inputPanel.setRecentInnerEmotionSynDelegate(new EmotionFooterView.RecentEmotionSyncDelegate() {
            @Override
            public void sync() {
                showEmotionPanel();
            }
        });
        inputPanel.setSendButtonOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onSend(inputPanel.getMessageEditContent(), extractAtUids(inputPanel.getMessageEditContent()));
                }
                hideKeyboard();
            }
        });

        inputPanel.getSendMessageEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard();
                return false;
            }
        });
    }

    private void switchToEmotion() {
        if (inputMode != 2) {
            inputMode = 2;
            inputPanel.switchToEmotionMode();
            inputPanel.showEmotionFooter();
            inputPanel.setQuickPraiseVisible(false);
            if (context instanceof Activity) {
                ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }
    
    public void showKeyboard() {
        if (inputMode != 1) {
            inputMode = 1;
            inputPanel.switchToTextMode();
            inputPanel.setMessageEditCursorVisible(true);
            ToastUtils5.showKeyboard(context, inputPanel.getSendMessageEditText());
        }
    }

    public void hideKeyboard() {
        if (inputMode != 0) {
            inputPanel.hideFooter();
            inputMode = 0;
            inputPanel.setMessageEditCursorVisible(false);
            ToastUtils5.hideSoftInput(context, inputPanel.getSendMessageEditText());
        }
    }

    /**
     * 监听键盘弹出
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private int lastHeightDifference;
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            if (activityView != null) {
                activityView.getWindowVisibleDisplayFrame(r);
            }
            int screenHeight = ToastUtils5.getScreenHeight(context);
            int navigatoryBoardHeight = 0;
            if (activityView != null && activityView.getRootView() != null) {
                View rootView = activityView.getRootView();
                screenHeight = rootView.getHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rootView.getRootWindowInsets() != null) {
                    navigatoryBoardHeight = rootView.getRootWindowInsets().getStableInsetBottom();
                }
            }
            int heightDifference = screenHeight - r.bottom - navigatoryBoardHeight;
            if (heightDifference > 300) { // 软键盘显示
                updateKeyboardHeight(heightDifference);
                if (lastHeightDifference <= 0 && inputMode == 1) {
                    inputPanel.hideFooter();
                    if (context instanceof Activity) {
                        ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                    if (panelStateListener != null) {
                        panelStateListener.onKeyboardShown();
                    }
                }
                lastHeightDifference = heightDifference;
            } 
            if (heightDifference <= 0) { // 软键盘隐藏
                if (lastHeightDifference > 0 && inputMode == 1) {
                    hideKeyboard();
                    if (panelStateListener != null) {
                        panelStateListener.onKeyboardHidden();
                    }
                }
                lastHeightDifference = heightDifference;
            }
        }
    };

    private void updateKeyboardHeight(int height) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = context.getResources().getDimensionPixelSize(ResourceIds14.DimenRes.keyboard_height);
        }
        int realKeyboardHeight = height < minKeyboardHeight ? minKeyboardHeight : height;
        if (keyboardHeight != realKeyboardHeight) {
            keyboardHeight = realKeyboardHeight;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            inputPanel.setLayoutParamsOfFooterView(layoutParams);
            PreferenceUtils2.putInt(context, "pref_keyboard_height", keyboardHeight);
            LogUtils.logInfo("changeKeyboardHeight", "" + keyboardHeight);
        }
    }
    
    public void setFeatureFlags(boolean addAppEnabled, boolean emotionEnabled, boolean voiceEnabled, boolean quickPraiseEnabled) {
        this.addAppEnabled = addAppEnabled;
        this.emotionEnabled = emotionEnabled;
        this.voiceEnabled = voiceEnabled;
        this.quickPraiseEnabled = quickPraiseEnabled;
        
        inputPanel.setFace(this.emotionEnabled);
        inputPanel.setVoiceRecord(this.voiceEnabled);
        inputPanel.setAddApp(this.addAppEnabled);
        inputPanel.setQuickPraiseVisible(this.quickPraiseEnabled);
        inputPanel.setEmotionBottomBarVisible(false);
        inputPanel.getSendButton().setVisibility(View.VISIBLE);
        inputPanel.setForceShowSend(true);
    }

    /**
     * 显示表情面板
     */
    private void showEmotionPanel() {
        if (emotionEnabled) {
            inputPanel.setEmotionTabs(EmotionProvider.getParserEmotionTabs());
        }
    }
    
    public void insertAtMention(boolean isShowAt, long uid, String nickname) {
        this.atUidNames.put(uid, nickname);
        SpannableString span = new SpannableString(TextHelper.concat(new String[]{isShowAt ? "@" : "", nickname, "\u0007"}));
        span.setSpan(" ", span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        inputPanel.getSendMessageEditText().append(span);
    }
    
    private Map<Long, String> extractAtUids(String text) {
        Map<Long, String> atUids = new HashMap<Long, String>();
        String result = text;
        for (Map.Entry<Long, String> en : atUidNames.entrySet()) {
            Long uid = en.getKey();
            String nickname = en.getValue();
            if (result.contains("@" + nickname + "\u0007")) {
                atUids.put(uid, nickname);
                result = result.replace("@" + nickname + "\u0007", "@" + uid + "\u0007");
            }
        }
        atUidNames.clear();
        return atUids;
    }

    public interface SendListener {
        void onSend(String html, Map<Long, String> atUidNames);
        void onAtTyped();
    }
    
    public interface PanelStateListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
    
    public interface EmojiPickedListener {
        void onEmojiPicked();
    }

}
