package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtMentionModule extends BaseInputPresenter {
    private CommentInputController emojiPanel;
    private ResponsePanelController stickerPanel;
    private boolean draft;
    private long atSeed;
    private long lastTypingTime;

    /** The at-mention module of the chat input presenter over its panel, comment and reply panels. */
    public AtMentionModule(Context context, ChatInputHost presenter, InputPanelView inputPanel,
                           CommentInputController emojiPanel, ResponsePanelController stickerPanel) {
        this.context = context;
        this.presenter = presenter;
        this.inputPanel = inputPanel;
        this.emojiPanel = emojiPanel;
        this.stickerPanel = stickerPanel;
    }

    public void closePanels() {
        if (presenter == null) {
            return;
        }
        if (emojiPanel != null) {
            if (emojiPanel.isCommenting() && inputPanel != null) {
                presenter.setEmojiVisible(false);
            }
            emojiPanel.exitComment();
        }
        if (stickerPanel != null) {
            if (stickerPanel.isResponding() && inputPanel != null) {
                presenter.setEmojiVisible(false);
            }
            stickerPanel.exitResponse();
            presenter.setMenuState(0);
        }
    }

    public boolean closeOpenPanel() {
        boolean closed = true;
        if (emojiPanel != null && emojiPanel.isCommenting()) {
            emojiPanel.refreshPanel();
        } else if (stickerPanel != null && stickerPanel.isResponding()) {
            stickerPanel.refreshPanel();
        } else {
            closed = false;
        }
        return closed;
    }

    public void insertAtMembers(long seed, List<UserIdentityObject> userList) {
        if (presenter == null || inputPanel == null || seed != atSeed) {
            return;
        }
        final EmojiconEditText editText = inputPanel.getSendMessageEditText();

        final int cursorIndex = editText.getSelectionStart();
        if (cursorIndex > 0
                && editText.getText()
                .toString()
                .substring(cursorIndex - 1, cursorIndex)
                .endsWith("@")) {//如果光标前是@符，删掉它
            editText.getText().delete(cursorIndex - 1, cursorIndex);
        }

        final StringBuilder nameBuilder = new StringBuilder();
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(getConversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        Callback<Void> callback = new Callback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                SpannableString atName = new SpannableString(nameBuilder.toString());
                for (int i = 0; i < atName.length(); i++) {
                    Character ch = atName.charAt(i);
                    if (ch == '\u0007') {
                        atName.setSpan(" ", i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (!isEmojiPanelShown() && !isStickerPanelShown()) {
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ToastUtils5.isActivityAlive((Activity) context)) {
                                presenter.hideKeyboard();
                            }

                        }
                    }, 200L);
                } else {
                    ToastUtils5.showKeyboard(context, inputPanel.getSendMessageEditText());
                }
                Editable ea = editText.getText();
                int pos = editText.getSelectionStart();
                ea.insert(pos, atName);
                editText.setSelection(editText.getText().length());

                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityAlive((Activity) context)) {
                            editText.setCursorVisible(true);
                        }
                    }
                }, 500L);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logDebug("tango- TextInputManager", TextHelper.concat(code, ",", reason));
            }

            @Override
            public void onProgress(Void data, int progress) {

            }
        };

        if (context instanceof Activity) {
            EventButler eventBus = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
            callback = eventBus.newCallback(callback, Callback.class, (Activity) context);
        }

        appendAtNames(userList, nameBuilder, 0, nameScheme, callback);
    }

    private void appendAtNames(final List<UserIdentityObject> userList, final StringBuilder nameBuilder, final int index, final DingtalkBaseConsts.NAME_SCHEME nameScheme, final Callback<Void> callback) {
        if (null == userList || null == nameBuilder) {
            return;
        }
        if (index == userList.size()) {
            if (null != callback) {
                callback.onSuccess(null);
            }
            return;
        }
        final Map<Long, String> uid2name = presenter.getAtUidMap();
        if (userList.get(index).uid == 10L) {
            if (!uid2name.containsKey(userList.get(index).uid)) {
                uid2name.put(userList.get(index).uid, context.getString(AppResources11.StringIds.at_all_nick));
            }
            nameBuilder.append(TextHelper.concat("@", context.getString(AppResources11.StringIds.at_all_nick), "\u0007"));
            appendAtNames(userList, nameBuilder, index + 1, nameScheme,callback);
        } else {
            NameInterface.getInterfaceImpl().getNameToShow(getConversation().conversationId(), ConversationUtils.getOrgIdOfConversation(getConversation()), userList.get(index).uid, nameScheme, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<CorpUser>() {

                @Override
                public void onSuccess(final CorpUser nameWrapper) {
                    if (nameWrapper != null && nameWrapper.hasName()) {
                        if (!uid2name.containsKey(userList.get(index).uid)) {
                            uid2name.put(userList.get(index).uid, nameWrapper.getName());
                        }
                        nameBuilder.append(TextHelper.concat("@", nameWrapper.getName(), "\u0007"));
                        appendAtNames(userList, nameBuilder, index + 1, nameScheme, callback);
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    callback.onException(errorCode, errorMsg);
                }

                @Override
                public void onProgress(CorpUser data, int progress) {

                }
            }, Callback.class, (Activity) context));
        }
    }

    public void restoreAtMembers(Map<Long, String> userMap) {
        if (presenter == null || inputPanel == null) {
            return;
        }
        Map<Long, String> uid2nameArray = presenter.getAtUidMap();
        if (null == uid2nameArray) {
            uid2nameArray = new HashMap<>();
        }

        final EmojiconEditText editText = inputPanel.getSendMessageEditText();
        if (userMap != null && !userMap.isEmpty()) {
            uid2nameArray.clear();
            uid2nameArray.putAll(userMap);
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
            Set<Long> users = userMap.keySet();
            String name;
            for (Long uid : users) {
                name = userMap.get(uid);
                if (!TextUtils.isEmpty(name)) {
                    nameBuilder.append(TextHelper.concat("@", name, "\u0007"));
                    nameBuilder.setSpan(" ", nameBuilder.length() - 1, nameBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            editText.append(nameBuilder);
        } else {
            editText.setText(null);
            uid2nameArray.clear();
        }
        presenter.hideKeyboard();
    }

    public boolean isEmojiPanelShown() {
        return emojiPanel != null && emojiPanel.isCommenting();
    }

    public boolean isStickerPanelShown() {
        return stickerPanel != null && stickerPanel.isResponding();
    }
    
    public CommentInputController getEmojiPanel() {
        return emojiPanel;
    }

    public ResponsePanelController getStickerPanel() {
        return stickerPanel;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setLastTypingTime(long lastTypingTime) {
        this.lastTypingTime = lastTypingTime;
    }

    @Override
    protected void onDetached() {
        inputPanel.setTextChangeListener(null);
    }
}
