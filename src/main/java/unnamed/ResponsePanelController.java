/*
 * Puts a shared chat input panel into a response mode that shows a caller-supplied view in the
 * panel's response container, and later restores the panel. The constructor takes a snapshot of
 * the panel's add-app, face and voice switches, mode and hint. show applies the flags from
 * setPanelFlags and the hint from setHint, records the current text and stores a ResponseContext.
 * exitResponse restores the snapshot and the recorded text and hides the response container.
 * Listeners hear only real changes of the responding flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Message;

public class ResponsePanelController {

    private Context context;
    private InputPanelView inputPanel;

    private CharSequence hint;


    private OnResponseStateListener listener;

    private boolean responding;

    private String originalText;
    private int savedMode;
    private boolean savedAddApp;
    private boolean savedFace;
    private boolean savedVoice;
    private CharSequence savedHint;

    private boolean addAppVisible;
    private boolean faceVisible;
    private boolean voiceVisible;
    private boolean quickLikeVisible;

    /**
     * Context of the current response. It is set by show, cleared by exitResponse, and returned
     * unchanged by getResponseContext.
     */
    private ResponseContext responseContext;

    public ResponsePanelController(Context context, InputPanelView inputPanel) {
        this.context = context;
        this.inputPanel = inputPanel;
        if (this.inputPanel != null) {
            savedAddApp = inputPanel.getAddApp();
            savedFace = inputPanel.getFace();
            savedVoice = inputPanel.getVoiceRecord();
            savedMode = inputPanel.getCurrentMode();
            savedHint = inputPanel.getSendMessageEditText().getHint();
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
     * call enter response; always uses the default emotion mode and clears the current text
     */
    public void show(View contentView, ResponseContext responseContext, boolean showKeyboardDelayed, boolean isUseDynamicEmotion) {
        show(contentView, responseContext, showKeyboardDelayed, false, false);
    }

    public void show(View contentView, ResponseContext responseContext, boolean showKeyboardDelayed, boolean isUseDynamicEmotion, boolean appendCurrentText) {

        // A content view that already has a parent, a missing panel or a missing edit text aborts
        // the call before any panel state is touched.
        if (contentView == null || contentView.getParent()!= null) {
            return;
        }

        if (inputPanel == null) {
            return;
        }

        final EditText inputEditText = inputPanel.getSendMessageEditText();
        if(inputEditText == null){
            return ;
        }

        // Read again on every show, so exitResponse returns to the mode that was current at the
        // latest show.
        savedMode = inputPanel.getCurrentMode();

        // set view flag
        inputPanel.setFace(faceVisible);
        inputPanel.setVoiceRecord(voiceVisible);
        inputPanel.setAddApp(addAppVisible);
        inputPanel.setQuickPraiseVisible(quickLikeVisible);

        // set hint
        inputEditText.setHint(hint);

        inputPanel.setEmotionBottomBarVisible(false);
        inputPanel.setForceShowSend(true);
        inputPanel.setMode(isUseDynamicEmotion ? EmotionProvider.getDynamicEmotionMode() : EmotionProvider.getDefaultEmotionMode());

        // Captured on every show. With appendCurrentText true, the text stays in the box while
        // responding, and exitResponse still resets the box to this captured value.
        originalText = inputEditText.getText().toString();
        if(!appendCurrentText) {
            inputEditText.setText("");
        }
        this.responseContext = responseContext;
        inputPanel.switchToTextMode();
        inputPanel.setMessageEditCursorVisible(true);
        inputPanel.showResponseView(contentView);

        // Fires after the panel is fully set up, so a listener sees the response view in place.
        setResponding(true);

        // With a delay requested and an Activity context, the keyboard opens 100 ms later on the
        // main thread, through a runnable wrapped with the activity. Any other context opens it at
        // once.
        if (showKeyboardDelayed) {
            if (context instanceof Activity) {
                Activity hostActivity = (Activity) context;
                MainThreadHandler2.getInstance().postDelayed(
                        ArtifactLocator.newCallback(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils5.showSoftKeyboard(context, inputEditText);
                            }
                        }, Runnable.class, hostActivity), 100);
            } else {
                ToastUtils5.showSoftKeyboard(context, inputEditText);
            }
        } else {
            ToastUtils5.showSoftKeyboard(context, inputEditText);
        }
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    /**
     * call exit response
     */
    public void exitResponse() {
        // Guards against exits without a matching show, and against a panel that was null at
        // construction.
        if (!responding || inputPanel == null) {
            return;
        }

        setResponding(false);
        responseContext = null;
        inputPanel.setFace(savedFace);
        inputPanel.setVoiceRecord(savedVoice);
        inputPanel.setAddApp(savedAddApp);
        inputPanel.getSendMessageEditText().setText(originalText);
        inputPanel.getSendMessageEditText().setSelection(originalText.toString().length());
        // The hint goes back to the snapshot from the constructor, not to any hint set between
        // shows.
        inputPanel.getSendMessageEditText().setHint(savedHint);

        inputPanel.setEmotionBottomBarVisible(true);
        inputPanel.setForceShowSend(false);
        inputPanel.hideResponseContainer();
        inputPanel.setMode(savedMode);

        ToastUtils5.hideKeyboard(context, inputPanel.getSendMessageEditText());
    }


    public boolean isResponding() {
        return responding;
    }

    public ResponseContext getResponseContext() {
        return responseContext;
    }

    /**
     * Applies the dynamic emotion mode again only while responding.
     */
    public void refreshPanel() {
        if (isResponding()) {
            inputPanel.setMode(EmotionProvider.getDynamicEmotionMode());
        }
    }

    public void setListener(ResponseStateAdapter listener) {
        this.listener = listener;
    }

    /**
     * Notifies only on a real change, so a second show while already responding fires no extra
     * callback.
     */
    private void setResponding(boolean value) {
        if (responding != value) {
            responding = value;
            if (listener != null) {
                listener.onResponseStateChanged(responding);
            }
        }
    }

    public static interface OnResponseStateListener {
        void onResponseStateChanged(boolean responding);
    }

    public abstract static class ResponseStateAdapter implements OnResponseStateListener {
        @Override
        public void onResponseStateChanged(boolean commenting) {

        }
    }

    /**
     * Holder for the message a response refers to. The caller fills it before passing it to show.
     */
    public static class ResponseContext{
        private Message message;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

}
