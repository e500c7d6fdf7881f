/*
 * Puts a shared chat input panel into a comment mode for one message and takes it back out,
 * keeping one text draft per message in a map. The constructor takes a snapshot of the panel's
 * add-app, face and voice switches, its mode and its hint. enterComment applies the flags from
 * setPanelFlags and the hint from setHint2, and records the chat text from before commenting. It
 * then loads any stored draft for the target message. exitComment saves the current text as that
 * message's draft and restores the snapshot and the earlier chat text. setPanelFlags and setHint2
 * must be called before enterComment, because it reads them only at entry.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * a util to manage comment input <br/>
 * support:<br/>
 * 1) save draft if you enter comment <br/>
 * 2) load draft if you store draft before <br/>
 * 3) remove draft <br/>
 * 4) add hint when comment <br/>
 * 5) remove hint when exit comment <br/>
 * When use this, you must attention that:<br/>
 * 1) set panel flag: {@link #setPanelFlags(boolean, boolean, boolean, boolean)} <br/>
 */
public class CommentInputController {

    private Context context;
    private InputPanelView inputPanel;

    private CharSequence hint;

    /**
     * Message being commented on. It is null outside comment mode, and also when enterComment was
     * given null, in which case exiting stores no draft.
     */
    private Message commentMessage;

    /**
     * Per-message drafts. An entry is written on exit or when switching to another message, and it
     * stays until removeDraft is called.
     */
    private Map<Message, String> drafts = new HashMap<Message, String>();
    private OnCommentStateListener listener;

    private boolean commenting;

    /**
     * Chat text from before the first enterComment of a session. Switching between messages while
     * commenting does not replace it, so exitComment brings back what was typed for the chat
     * itself.
     */
    private String originalText;
    /**
     * Values that exitComment restores. The flags and hint are read only in the constructor, while
     * the mode is read again on every enterComment.
     */
    private int savedMode;
    private boolean savedAddApp;
    private boolean savedFace;
    private boolean savedVoice;
    private CharSequence savedHint;

    /**
     * Flags applied by enterComment. They are all false until setPanelFlags is called.
     */
    private boolean addAppVisible;
    private boolean faceVisible;
    private boolean voiceVisible;
    private boolean quickLikeVisible;

    public CommentInputController(Context context, InputPanelView inputPanel) {
        this.context = context;
        this.inputPanel = inputPanel;
        if (this.inputPanel != null) {
            savedAddApp = inputPanel.getAddApp();
            savedFace = inputPanel.getFace();
            savedVoice = inputPanel.getVoiceRecord();
            savedMode = inputPanel.getCurrentMode();
            savedHint = inputPanel.getSendMessageEditText().getHint().toString();
        }
    }

    /**
     * set inputPanel flags
     */
    public void setPanelFlags(boolean addAppVisible, boolean faceVisible, boolean voiceVisible, boolean quickLikeVisible) {
        this.addAppVisible = addAppVisible;
        this.faceVisible = faceVisible;
        this.voiceVisible = voiceVisible;
        this.quickLikeVisible = quickLikeVisible;
    }

    /**
     * if you enter comment, we will show tip which type is normal
     */
    public void showTip(String source, String type, String value) {
        inputPanel.showCommentTipWithType(true, source, type, value);
    }

    public void showStyledTip(String source, String type, SpannableString value) {
        inputPanel.updateCommentTip(true, source, type, value);
    }

    /**
     * call enter comment
     * @param message
     */
    public void enterComment(Message message) {
        // Read on every call, including a switch between messages during a session, so exitComment
        // returns to the mode that was current at the latest entry.
        savedMode = inputPanel.getCurrentMode();

        // set view flag
        inputPanel.setFace(faceVisible);
        inputPanel.setVoiceRecord(voiceVisible);
        inputPanel.setAddApp(addAppVisible);
        inputPanel.setQuickPraiseVisible(quickLikeVisible);

        // set hint
        inputPanel.getSendMessageEditText().setHint(hint);

        inputPanel.setEmotionBottomBarVisible(false);
        inputPanel.setForceShowSend(true);
        inputPanel.setMode(EmotionProvider.getDynamicEmotionMode());

        // When already commenting, the outgoing message's text becomes its draft. On a fresh
        // entry, the chat text goes to originalText instead. Example: enter on A and type "hi",
        // then enter on B; A maps to "hi", and B shows its own draft or an empty box.
        if (commenting) {
            if (commentMessage != null) {
                // save draft of the message being commented on before switching
                drafts.put(commentMessage, inputPanel.getSendMessageEditText().getText().toString());
            }
        } else {
            originalText = inputPanel.getSendMessageEditText().getText().toString();
        }

        // A restored draft gets the caret at its end. A null message, or one without a draft,
        // starts with an empty box.
        if (message != null && drafts.containsKey(message)) {
            inputPanel.getSendMessageEditText().setText(drafts.get(message));
            inputPanel.getSendMessageEditText().setSelection(drafts.get(message).length());
        } else {
            inputPanel.getSendMessageEditText().setText("");
        }

        // Set before setCommenting, so a listener reacting to the change can already read the new
        // target through getCommentMessage.
        commentMessage = message;
        inputPanel.switchToTextMode();
        inputPanel.setMessageEditCursorVisible(true);

        setCommenting(true);

        ToastUtils5.showSoftKeyboard(context, inputPanel.getSendMessageEditText());
    }

    /**
     * call exit comment
     */
    public void exitComment() {
        // Makes repeated or unmatched exits do nothing, instead of pushing the saved panel state
        // and text into the panel again.
        if (!commenting) {
            return;
        }

        // The listener hears false before the draft is saved and before the panel is restored.
        setCommenting(false);
        if (commentMessage != null) {
            // save draft
            drafts.put(commentMessage, inputPanel.getSendMessageEditText().getText().toString());

        }
        commentMessage = null;
        inputPanel.setFace(savedFace);
        inputPanel.setVoiceRecord(savedVoice);
        inputPanel.setAddApp(savedAddApp);
        // Puts back the chat text captured at the first entry, with the caret at its end.
        inputPanel.getSendMessageEditText().setText(originalText);
        inputPanel.getSendMessageEditText().setSelection(originalText.toString().length());
        inputPanel.getSendMessageEditText().setHint(savedHint);

        inputPanel.setEmotionBottomBarVisible(true);
        inputPanel.setForceShowSend(false);

        // remove tip
        inputPanel.showCommentTip(false, null, null);

        inputPanel.setMode(savedMode);

        ToastUtils5.hideKeyboard(context, inputPanel.getSendMessageEditText());
    }


    public void setHint2(String hint) {
        this.hint = hint;
    }

    public boolean isCommenting() {
        return commenting;
    }

    public Message getCommentMessage() {
        return commentMessage;
    }

    public String getOriginalText() {
        return originalText;
    }

    /**
     * check if has draft in message
     * @param message
     * @return
     */
    public boolean hasDraft(Message message) {
        return drafts.containsKey(message);
    }

    /**
     * remove draft from message
     * @param message
     */
    public void removeDraft(Message message) {
        drafts.remove(message);
    }

    /**
     * Applies the dynamic emotion mode again only while commenting; outside comment mode the panel
     * is left as it is.
     */
    public void refreshPanel() {
        if (isCommenting()) {
            inputPanel.setMode(EmotionProvider.getDynamicEmotionMode());
        }
    }

    public void setListener(CommentStateAdapter listener) {
        this.listener = listener;
    }

    /**
     * Notifies only on a real change, so a second enterComment during a session fires no extra
     * callback.
     */
    private void setCommenting(boolean value) {
        if (commenting != value) {
            commenting = value;
            if (listener != null) {
                listener.onCommentingChanged(commenting);
            }
        }
    }

    public static interface OnCommentStateListener {
        void onCommentingChanged(boolean commenting);
    }

    public abstract static class CommentStateAdapter implements OnCommentStateListener {
        @Override
        public void onCommentingChanged(boolean commenting) {

        }
    }
}
