/*
 * Builds the bottom input bar of a chat screen and keeps its buttons, editor, footers and optional
 * translation panel in step. A single mode field (text, voice, emotion or other) and a few
 * visibility flags feed updateInputButtons and updateFaceIcon, which are rerun after every mode
 * change, flag change and text edit. A TextWatcher on the editor refreshes the buttons and, when
 * auto-translate is on, debounces translate requests through a Handler. The host receives the text
 * through OnTranslateListener and reports back through setTranslateResult. Optional sections come
 * from ViewStubs inflated once on first use, and the footer area switches between the emotion, app
 * and voice-to-text panels.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.utils.DrawableBuilder;
import com.alibaba.android.dingtalkbase.widgets.CustomLanguagePickerDialog;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.DynamicEmotionView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.chatapp.ChatAppFooterContainer;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkbase.widgets.views.voicetext.VoiceInputPanel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.List;

import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.InputPanelCompatHelper;
import unnamed.IconFontDrawable3;
import unnamed.IconFontTypefaces;
import unnamed.EmotionTabModel;
import unnamed.LanguagePair;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ColorUtils4;
import unnamed.BadgeDrawable;

/**
 * 输入面板：底部输入区域的总容器，包含切换到语音的按钮，文本输入框，语音录制按钮，表情选择按钮，发送按钮，默认即是文本输入模式
 */

public class InputPanelView extends RelativeLayout {
    private static final String TAG = InputPanelView.class.getSimpleName();
    /**
     * getMessageEditContent joins the typed text and its translation with this exact separator,
     * e.g. "hi" and "你好" become "hi$-$+$+$-$你好".
     */
    public static final String TRANSLATE_DIV = "$-$+$+$-$";

    /**
     * Host callbacks for auto-translation: onAutoTranslate receives the full editor text when a
     * request should start, and onTranslateLanguageChanged fires after the user picks a new pair
     * in the language dialog. setTranslateResult is the inbound path that clears the in-flight
     * flag and shows the outcome.
     */
    public interface OnTranslateListener{
        void onAutoTranslate(final String str);
        void onTranslateLanguageChanged(String sourceLanguage, String targetLanguage);
    }
    /**
     * Mirrors the editor's TextWatcher. onTextChanging runs after the buttons are refreshed, and
     * onTextChangeAfter runs after tip visibility and translation scheduling are handled.
     */
    public interface TextChangeListener{
        void onTextChangeAfter(Editable s);
        void onTextChanging(CharSequence s, int start, int before, int count);
        void onTextChangeBefore(CharSequence s, int start, int count, int after);
    }

    /**
     * Read from preferences in init. While true, and no media icon or gif tip takes priority, the
     * face button shows its icon with a dot. clearEmotionNewTip turns it off and persists false.
     */
    private boolean emotionNewInstall;
    private boolean faceHasGifTips;
    /**
     * dynamicEmotionShowing is the current shown/hidden state used by toggleDynamicEmotion to
     * ignore repeated calls with the same value.
     */
    private boolean dynamicEmotionShowing;
    /**
     * Gate for toggleDynamicEmotion: while false, toggling does nothing at all.
     */
    private boolean dynamicEmotionVisible;
    /**
     * These *Inflated flags make sure each ViewStub is inflated at most once, because a ViewStub
     * leaves the hierarchy on inflation and cannot be inflated a second time.
     */
    private boolean dynamicEmotionInflated;
    private boolean commentInflated;
    private ViewStub translateStub;
    private ViewStub sendRequestStub;
    private boolean translateInflated;
    private boolean sendRequestInflated;
    /**
     * Handed to the language picker every time it opens, so a later setFilteredLanguagePairList
     * call takes effect on the next open.
     */
    private List<LanguagePair> languagePairList;
    private LinearLayout translateLayout;
    private ImageView translateLoadingView;
    /**
     * Created lazily on the first loading update and reused, spinning the loading image endlessly
     * while a translation is pending.
     */
    private ObjectAnimator loadingAnimator;
    private EmojiconEditText translateResultEdit;
    private View translateSettingButton;
    private TextView translateFromView;
    private TextView translateToView;
    private IconFontTextView translateRetryIcon;
    private TextView translateRetryText;
    /**
     * True while a translation is in flight; autoTranslateRunnable does nothing while it is set.
     * updateTranslateView sets it to its loading argument, and setTranslateResult clears it.
     */
    private boolean translating;
    /**
     * Created on the first tap of the language setting button and reused afterwards, with its
     * languages refreshed before each show.
     */
    private CustomLanguagePickerDialog languagePickerDialog;
    /**
     * The language codes are kept even before the translate views exist; updateTranslateView
     * reapplies them to the labels once the views are inflated.
     */
    private String sourceLanguage;
    private String targetLanguage;
    private RelativeLayout sendRequestLayout;
    private TextView sendRequestView;

    /**
     * Each constructor delegates to init, so the panel is fully built whether it is created in
     * code or from XML.
     */
    public InputPanelView(Context context) {
        super(context);
        init(context, null);
    }

    public InputPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public EditText getInputEditText(){
        return this.sendMessageEdit;
    }

    /**
     * Returns true when the editor exists and a keyboard hide was requested, false when the
     * inflated layout had no editor.
     */
    public boolean hideInputKeyboard(){
        if(this.sendMessageEdit != null){
            ToastUtils5.hideSoftInput(this.sendMessageEdit);
            return true;
        }

        return false;
    }

    /**
     * Views must be looked up before addTextWatcher and updateInputButtons run, because both
     * dereference the editor, the send, add-app, voice and face buttons without null checks.
     * layoutHelper is still null here, so the first refresh skips the increased-view step.
     */
    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A failed service lookup is logged and leaves the flag false, so the classic layout is
        // used.
        boolean isPerformanceEnabled = false;
        try {
            isPerformanceEnabled = DingtalkBase.getInstance().getService().isPerformanceEnabled();
        } catch (Exception e) {
            TraceLogger2.logError("dingtalkbase", null,
                    TextHelper.concat(new String[]{"failed to get key isPerformanceEnabled, error=",
                            e.getMessage()}));
        }
        // The inflated layout is attached directly to this RelativeLayout. Every later
        // findViewById looks only inside whichever of the two layouts was chosen.
        LayoutInflater.from(getContext()).inflate(
                isPerformanceEnabled ? ResourceIds14.LayoutIds.layout_input_panel_v2 : ResourceIds14.LayoutIds.layout_input_panel, this);
        this.inputLayout = (ViewGroup)this.findViewById(ResourceIds14.ViewIds.rl_input);
        this.increasedView = this.findViewById(ResourceIds14.ViewIds.view_increased);
        this.rootLayout = (DispatchableLinearLayout)this.findViewById(ResourceIds14.ViewIds.input_root);
        this.sendMessageParent = (ViewGroup)this.findViewById(ResourceIds14.ViewIds.fl_sendmessage_parent);
        this.sendMessageEdit = (EmojiconEditText)this.findViewById(ResourceIds14.ViewIds.et_sendmessage);
        this.singleTipsView = (TextView) this.findViewById(ResourceIds14.ViewIds.tv_sendmessage_single_tips);
        this.quickPraiseView = (TextView)this.findViewById(ResourceIds14.ViewIds.iv_quick_praise);
        this.quickParent = (ViewGroup)this.findViewById(ResourceIds14.ViewIds.fl_quick_parent);
        this.quickCelebrateView = (ImageView)this.findViewById(ResourceIds14.ViewIds.iv_quick_celebrate);
        this.fullEditEnterView = (IconFontTextView)this.findViewById(ResourceIds14.ViewIds.iv_full_edit_enter);
        this.sendMessageBannedView = (TextView) this.findViewById(ResourceIds14.ViewIds.et_sendmessage_banned);
        this.voiceSwitcherButton = (ImageView)this.findViewById(ResourceIds14.ViewIds.btn_voice_switcher);
        // The four icon-font drawables are built once with their colour selectors.
        // updateInputButtons and updateFaceIcon swap them into the buttons, and setIconColor
        // recolours them in place.
        keyboardIcon = new IconFontDrawable3(context.getResources().getString(ResourceIds14.StringIds.icon_im_keyboard), context.getResources().getColorStateList(ResourceIds14.ColorIds.icon_im_keyboard_selector));
        voiceIcon = new IconFontDrawable3(context.getResources().getString(ResourceIds14.StringIds.icon_im_voice), context.getResources().getColorStateList(ResourceIds14.ColorIds.icon_im_voice_selector));
        voiceSwitcherButton.setImageDrawable(voiceIcon);
        this.faceButton = (ImageView) this.findViewById(ResourceIds14.ViewIds.btn_face);//表情按钮
        faceIcon = new IconFontDrawable3(context.getResources().getString(ResourceIds14.StringIds.icon_im_face), context.getResources().getColorStateList(ResourceIds14.ColorIds.icon_im_face_selector));
        this.middleOperationLayout = (LinearLayout) this.findViewById(ResourceIds14.ViewIds.ll_middle_operation);//表情＋号的容器
        this.addAppButton = (ImageView) this.findViewById(ResourceIds14.ViewIds.add_app);
        moreIcon = new IconFontDrawable3(context.getResources().getString(ResourceIds14.StringIds.icon_im_more), context.getResources().getColorStateList(ResourceIds14.ColorIds.icon_im_more_selector));
        addAppButton.setImageDrawable(moreIcon);
        this.sendButton = (TextView) this.findViewById(ResourceIds14.ViewIds.btn_send);//发送按钮
        this.voiceRecordButton = (Button) this.findViewById(ResourceIds14.ViewIds.btn_voice_record);//语音录制按钮
        this.switchMenuButton = this.findViewById(ResourceIds14.ViewIds.switch_to_menu);
        this.switchMenuDivider = this.findViewById(ResourceIds14.ViewIds.switch_to_menu_diver);

        // Persisted flag; it only becomes false again through clearEmotionNewTip.
        emotionNewInstall = PreferenceUtils2.getBoolean(context, "pref_key_emotion_store_new_install", false);
        addTextWatcher();
        // First refresh in TEXT_MODE with an empty editor: the send button is hidden and disabled,
        // the add-app button shows, and the voice switcher shows the voice icon.
        updateInputButtons();
        footerContainer = findViewById(ResourceIds14.ViewIds.input_footer_container);
        emotionFooterView = (EmotionFooterView) findViewById(ResourceIds14.ViewIds.emotion_footer_view);
        emotionFooterView.setInputPanelView(this);
        voiceToTextPanel = (VoiceInputPanel) findViewById(ResourceIds14.ViewIds.voice_to_text_footer_view);
        // With the performance flag on, the app footer is not looked up here and stays null until
        // setAddAppViews or showChatAppFooter inflate its stub.
        if (!isPerformanceEnabled) {
            chatAppFooterContainer = (ChatAppFooterContainer) findViewById(ResourceIds14.ViewIds.chat_add_app_footer_container);
        }
        // These stubs are kept so the dynamic emotion, comment tip, send request and translation
        // sections are only inflated when first needed.
        dynamicEmotionStub = (ViewStub) findViewById(ResourceIds14.ViewIds.vs_dynamic);
        this.commentStub = (ViewStub)findViewById(ResourceIds14.ViewIds.vs_comment);
        this.responseContainer = (ViewGroup)findViewById(ResourceIds14.ViewIds.fl_response_container);
        this.sendRequestStub = (ViewStub)findViewById(ResourceIds14.ViewIds.vs_send_request);
        this.translateStub = (ViewStub)findViewById(ResourceIds14.ViewIds.vs_translate);
        this.topDivider = findViewById(ResourceIds14.ViewIds.input_divider_top);
    }

    /**
     * The watcher drives three things on every edit: button visibility, the single-line tip and
     * auto-translation. It forwards each phase to textChangeListener when one is set.
     */
    private void addTextWatcher() {
        this.sendMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The buttons are refreshed on every change, so typing "a" immediately shows an
                // enabled send button and hides add-app. Typing only spaces keeps send hidden
                // because hasSendableText trims.
                updateInputButtons();
                if(textChangeListener != null) {
                    textChangeListener.onTextChanging(s,start,before,count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(textChangeListener != null) {

                    textChangeListener.onTextChangeBefore(s,start,count,after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For an empty editor, the single-line tip shows again only if it holds text. With
                // auto-translate on, the panel stays visible in its idle state with the result
                // cleared. updateTranslateView(true, false) also resets translating, so the next
                // input can start a new request.
                if(TextUtils.isEmpty(sendMessageEdit.getText().toString())){
                    singleTipsView.setVisibility(TextUtils.isEmpty(singleTipsView.getText())?View.GONE:View.VISIBLE);
                    if(autoTransEnabled){
                        updateTranslateView(true, false);
                        if(translateResultEdit != null) {
                            translateResultEdit.setText("");
                        }
                    } else if (translateInflated && translateLayout != null) {
                        translateLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Any text hides the single-line tip, which acts as a hint drawn outside the
                    // editor.
                    singleTipsView.setVisibility(View.GONE);
                    if(autoTransEnabled) {
                        // This debounces input. With the defaults of 200 and 2000 ms, a keystroke
                        // more than 200 ms after the previous one posts a translation at once.
                        // Keystrokes 100 ms apart keep pushing the run 200 ms later, until 2000 ms
                        // have passed since the last translation; then the else branch posts
                        // immediately, so steady typing still translates about every 2 s.
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastInputTime < delayTranslateTime
                                && curTime - lastTranslateTime < forceTranslateTime) {
                            lastInputTime = curTime;
                            handler.removeCallbacks(autoTranslateRunnable);
                            handler.postDelayed(autoTranslateRunnable, delayTranslateTime);
                        } else {
                            lastInputTime = curTime;
                            handler.post(autoTranslateRunnable);
                        }
                    }else if (translateInflated && translateLayout != null){
                        translateLayout.setVisibility(View.GONE);
                    }
                }
                if(textChangeListener != null){
                    textChangeListener.onTextChangeAfter(s);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, so posted translate runs may touch views. It is only used to post and
     * remove autoTranslateRunnable.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Both timestamps are System.currentTimeMillis values. lastInputTime is the last keystroke or
     * run; lastTranslateTime is only stamped when a translation actually starts.
     */
    private long lastInputTime;

    private long lastTranslateTime;

    /**
     * Off by default; setAutoTransEnable changes it, and the change is seen from the next text
     * edit on.
     */
    private boolean autoTransEnabled = false;

    /**
     * Debounce window in ms between keystrokes; setAutoTransDelays overrides it together with
     * forceTranslateTime.
     */
    private long delayTranslateTime = 200L;

    /**
     * Maximum time in ms that continuous typing may hold back a translation before one is forced.
     */
    private long forceTranslateTime = 2000L;

    private TextChangeListener textChangeListener;

    /**
     * Skips entirely while a request is in flight. Otherwise it switches the status row to the
     * loading look, stamps both timestamps and shows the panel in loading state, which sets
     * translating. It then sends the current editor text to the listener. Without a listener,
     * translating stays true until setTranslateResult or updateTranslateView with loading false
     * clears it.
     */
    private Runnable autoTranslateRunnable = new Runnable() {
        @Override
        public void run() {
            if(!translating) {
                updateTranslateStatus(true, null, null);
                long curTime = System.currentTimeMillis();
                lastInputTime = curTime;
                lastTranslateTime = curTime;
                updateTranslateView(true, true);
                translating = true;
                if (translateListener != null) {
                    translateListener.onAutoTranslate(sendMessageEdit.getText().toString());
                }
            }
        }
    };

    private OnTranslateListener translateListener;

    /**
     * On the first call the translate stub is inflated, its views are looked up and the setting
     * and retry clicks are wired. Each call then sets the translating flag to loading, shows or
     * hides the panel, reapplies the language labels and starts or stops the spinner. Returns true
     * only when the panel layout was found.
     */
    public boolean updateTranslateView(boolean show, boolean loading) {
        boolean result = false;
        this.translating = loading;
        if (!translateInflated) {
            translateInflated = true;
            final View view = translateStub.inflate();
            translateLayout = (LinearLayout) view.findViewById(ResourceIds14.ViewIds.ll_translate_view);
            translateLoadingView = (ImageView) view.findViewById(ResourceIds14.ViewIds.img_translate_loading);
            translateResultEdit = (EmojiconEditText) view.findViewById(ResourceIds14.ViewIds.edt_translate_result);
            translateSettingButton = view.findViewById(ResourceIds14.ViewIds.btn_translate_setting);
            translateFromView = (TextView) view.findViewById(ResourceIds14.ViewIds.btn_translate_setting_from);
            translateToView = (TextView) view.findViewById(ResourceIds14.ViewIds.btn_translate_setting_to);
            translateRetryText = (TextView) view.findViewById(ResourceIds14.ViewIds.tv_translate_retry);
            translateRetryIcon = (IconFontTextView) view.findViewById(ResourceIds14.ViewIds.icon_translate_retry);
            // The language button opens a picker. Choosing a pair stores it, notifies the listener
            // and posts a fresh translation, which still respects the translating guard.
            translateSettingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a statistics click event for the language switch.
                    ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_switch_lang_click");

                    if (languagePickerDialog == null) {
                        languagePickerDialog = new CustomLanguagePickerDialog(getContext(), sourceLanguage, targetLanguage);
                        languagePickerDialog.setLanguageListener(new CustomLanguagePickerDialog.OnLanguageSelectedListener() {
                            @Override
                            public void onLanguageSelected(String srcLang, String destLang) {
                                setTranslateLanguages(srcLang, destLang);
                                if (translateListener != null) {
                                    translateListener.onTranslateLanguageChanged(srcLang, destLang);
                                }
                                handler.post(autoTranslateRunnable);
                            }
                        });
                    } else {
                        // When the dialog is reused, the current pair is pushed back in, because
                        // setTranslateLanguages may have changed it since the last show.
                        languagePickerDialog.setLanguages(sourceLanguage, targetLanguage);
                    }

                    languagePickerDialog.setFilteredPairs(languagePairList);
                    languagePickerDialog.show();
                }
            });
            // Retry puts the status row back into its loading look and posts a new translation
            // run.
            translateRetryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_auto_trans_refresh_click");
                    updateTranslateStatus(true, null, null);
                    handler.post(autoTranslateRunnable);
                }
            });
        }
        if (this.translateLayout != null) {
            translateLayout.setVisibility(show ? VISIBLE : GONE);
            // The divider is shown when the panel hides, or when a response view is present. For
            // example, showing the panel with an empty responseContainer hides the divider; hiding
            // the panel shows it.
            topDivider.setVisibility(!show || responseContainer.getChildCount() != 0 ? VISIBLE : GONE);
            setTranslateLanguages(sourceLanguage, targetLanguage);
            updateTranslateLoading(loading);
            result = true;
        }
        return result;
    }

    public void setFilteredLanguagePairList(List<LanguagePair> languagePairList) {
        this.languagePairList = languagePairList;
    }

    /**
     * The codes are always stored. The labels change only when both codes are non-empty and the
     * translate views exist. Only the part before the first "_" is displayed: "en_US" shows "en",
     * and "zh_CN" becomes "zh" and then "cn".
     */
    public void setTranslateLanguages(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        if (!TextUtils.isEmpty(sourceLanguage)
                && !TextUtils.isEmpty(targetLanguage)
                && translateFromView != null
                && translateToView != null) {
            String simpleSource = sourceLanguage.split("_")[0];
            String simpleDest = targetLanguage.split("_")[0];

            translateFromView.setText(toDisplayLanguage(simpleSource));
            translateToView.setText(toDisplayLanguage(simpleDest));
        }
    }

    /**
     * Only "zh" is remapped; every other code is shown unchanged.
     */
    private String toDisplayLanguage(String lang) {
        if ("zh".equals(lang)) {
            return "cn";
        } else {
            return lang;
        }
    }

    /**
     * Clears the in-flight flag and makes sure the panel is shown, inflating it if needed. With a
     * blank editor the result is not written. On success with text present, strOK replaces the
     * shown translation; on failure the previous translation stays. Finally the status row
     * switches to retry on failure.
     */
    public void setTranslateResult(boolean succes, String errorCode, String errorMsg, SpannableString strOK) {
        this.translating = false;
        boolean show = updateTranslateView(true, false);
        if (show) {
            if (TextUtils.isEmpty(sendMessageEdit.getText().toString().trim())) {
                updateTranslateView(true, false);
            } else {
                if (TextUtils.isEmpty(sendMessageEdit.getText().toString().trim())) {
                    translateResultEdit.setText("");
                } else if (succes) {
                    translateResultEdit.setText(strOK);
                }
            }
            updateTranslateStatus(succes, errorCode, errorMsg);
        }
    }

    /**
     * succes true hides the retry icon and text and shows the loading image. It is used both when
     * a request starts and on success; after success the image stays visible but still, because
     * updateTranslateView already ended the animator. On failure the retry row shows.
     */
    private void updateTranslateStatus(boolean succes, String errorCode, String errorMsg) {
        if (this.translateRetryIcon != null && this.translateRetryText != null && this.translateLoadingView != null) {
            if (succes) {
                translateRetryIcon.setVisibility(GONE);
                translateRetryText.setVisibility(GONE);
                translateLoadingView.setVisibility(VISIBLE);
            } else {
                translateRetryIcon.setVisibility(VISIBLE);
                translateRetryText.setVisibility(VISIBLE);
                translateLoadingView.setVisibility(GONE);
                //仅特定的错误码需要展示错误信息
                if (TextUtils.equals(errorCode, "101001")
                        || TextUtils.equals(errorCode, "440001")
                        || TextUtils.equals(errorCode, "440002")
                        || TextUtils.equals(errorCode, "440003")) {
                    translateRetryText.setText(TextUtils.isEmpty(errorMsg) ?
                            getContext().getString(ResourceIds14.StringIds.dt_conversation_translate_refresh) : errorMsg);
                } else {
                    translateRetryText.setText(getContext().getString(ResourceIds14.StringIds.dt_conversation_translate_refresh));
                }
            }
        }
    }

    /**
     * The background is reapplied on every call. The animator is built once: one linear 0–360°
     * turn per second, with -1 meaning repeat forever. end() jumps to 360°, which looks the same
     * as the start.
     */
    private void updateTranslateLoading(boolean loading) {
        if (this.translateLoadingView != null) {
            translateLoadingView.setBackgroundResource(ResourceIds14.EmotionResIds.ui_translate_loading);
            if (this.loadingAnimator == null) {
                loadingAnimator = ObjectAnimator
                        .ofFloat(translateLoadingView, "rotation", 0.0F, 360.0F);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                loadingAnimator.setDuration(1000L);
                loadingAnimator.setRepeatCount(-1);
            }
            if (loading) {
                loadingAnimator.start();
            } else {
                loadingAnimator.end();
            }
        }
    }

    private IconFontDrawable3 keyboardIcon;
    private IconFontDrawable3 voiceIcon;
    private IconFontDrawable3 faceIcon;
    private IconFontDrawable3 moreIcon;
    private EmojiconEditText sendMessageEdit;
    private TextView singleTipsView;
    private ImageView addAppButton;
    private ImageView faceButton;
    private ViewGroup sendMessageParent;
    private DispatchableLinearLayout rootLayout;
    private TextView quickPraiseView;
    private ViewGroup quickParent;
    private ImageView quickCelebrateView;
    private IconFontTextView fullEditEnterView;
    private TextView sendButton;
    private TextView sendMessageBannedView;
    private LinearLayout middleOperationLayout; 
    private ImageView voiceSwitcherButton;
    private Button voiceRecordButton;
    private View switchMenuButton;
    private View switchMenuDivider;
    private View footerContainer;
    private EmotionFooterView emotionFooterView;
    private ChatAppFooterContainer chatAppFooterContainer;
    private VoiceInputPanel voiceToTextPanel;
    private InputPanelCompatHelper layoutHelper;
    private View increasedView;
    private ImageMagician imageMagician;
    private ViewGroup inputLayout;
    /**
     * Mode constants 1–4. updateInputButtons handles only TEXT, EMOTION and VOICE, so in
     * OTHER_MODE the button visibility is left as the previous mode set it.
     */
    public static final int TEXT_MODE = 1;//文本输入
    public static final int VOICE_MODE = 2;//录音
    public static final int EMOTION_MODE = 3;//表情
    public static final int OTHER_MODE = 4;//聊天更多面板
    /**
     * Starts in TEXT_MODE; changed only by the switchTo* methods.
     */
    private int currentMode = TEXT_MODE;
    /**
     * These three flags default to true, and their setters rerun updateInputButtons so the change
     * shows at once.
     */
    private boolean addAppVisible = true;
    private boolean faceVisible = true;
    private boolean voiceRecordVisible = true;
    /**
     * Only matters when the editor has no sendable text and add-app is hidden; the setter does not
     * refresh, so it takes effect on the next updateInputButtons.
     */
    private boolean forceShowSend;
    /**
     * When it is non-empty and resolves to a URL, updateFaceIcon loads it over all built-in face
     * icons.
     */
    private String faceMediaId;
    /**
     * Loaded once from resources and reused whenever the gif tip is shown.
     */
    private Drawable faceGifDrawable;

    public ImageView getAddAppButton() {
        return addAppButton;
    }

    public ImageView getFaceButton() {
        return faceButton;
    }

    /**
     * Each of these setters does nothing when its view was not found in the inflated layout.
     */
    public void setQuickPraiseVisible(boolean visible) {
        if (this.quickPraiseView != null) {
            quickPraiseView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setQuickParentVisible(boolean visible) {
        if (this.quickParent != null) {
            quickParent.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setFullEditEnterViewVisible(boolean visible) {
        if (this.fullEditEnterView != null) {
            fullEditEnterView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    public void setFullEditEnterViewText(String text) {
        if (this.fullEditEnterView != null) {
            fullEditEnterView.setText(text);
        }
    }
    public void setFullEditEnterViewSize(int size) {
        if (this.fullEditEnterView != null) {
            fullEditEnterView.setTextSize(size);
        }
    }
    public void setFullEditEnterViewTextColor(int color) {
        if (this.fullEditEnterView != null) {
            fullEditEnterView.setTextColor(color);
        }
    }
    public void setFullEditEnterViewClickListener(OnClickListener onClickListener) {
        if (this.fullEditEnterView != null) {
            fullEditEnterView.setOnClickListener(onClickListener);
        }
    }

    public void setQuickPriaseClickListener(OnClickListener onClickListener) {
        if (this.quickPraiseView != null) {
            quickPraiseView.setOnClickListener(onClickListener);
        }
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setOnTranslateListener(OnTranslateListener listener) {
        this.translateListener = listener;
    }

    /**
     * These two setters call the buttons directly, relying on init having found them.
     */
    public void setSendButtonOnClicker(final View.OnClickListener l){
        this.sendButton.setOnClickListener(l);
    }

    public void setAddAppButtonOnClicker(final View.OnClickListener l){
        this.addAppButton.setOnClickListener(l);
    }
    
    /**
     * Acts only the first time: it persists false so the dot stays gone after restart, then
     * redraws the face icon.
     */
    public void clearEmotionNewTip(){
        if(this.emotionNewInstall){
            this.emotionNewInstall = false;
            PreferenceUtils2.putBoolean(getContext(), "pref_key_emotion_store_new_install", false);
            updateFaceIcon();
        }
    }

    public boolean getFaceHasGifTips() {
        return faceHasGifTips;
    }

    /**
     * The face icon is redrawn only when the value actually changes.
     */
    public void setHasFaceGifTips(boolean hasFaceGifTips) {
        if (this.faceHasGifTips != hasFaceGifTips) {
            this.faceHasGifTips = hasFaceGifTips;
            updateFaceIcon();
        }
    }

    /**
     * 切换成文本输入模式时是否显示编辑框的光标
     * @param isVislible 是否显示编辑框的光标
     */
    public void setMessageEditCursorVisible(boolean isVislible) {
        // Focus is requested even when the cursor is hidden, so emotion and other modes keep the
        // editor focused without a visible cursor.
        this.sendMessageEdit.setCursorVisible(isVislible);
        this.sendMessageEdit.requestFocus();
    }

    /**
     * Both overloads use multi-line mode, putting the hint into the editor's own hint and clearing
     * the single-line tip.
     */
    public void setTexthint(String texthint){
        setTextHint(texthint, true);
    }

    public void setTexthint(CharSequence texthint){
        setTextHint(texthint, true);
    }

    /**
     * Blank after trimming counts as nothing to send: "  " returns false, " a " returns true.
     */
    private boolean hasSendableText() {
        Editable editable = sendMessageEdit.getEditableText();
        return !TextUtils.isEmpty(editable.toString().trim());
    }

    /**
     * 输入内容，开启自动翻译且有译文时以分隔符拼接译文
     */
    public String getMessageEditContent() {
        // The translation is appended only when auto-translate is on, the translate view exists,
        // and both the input and the translation are non-blank after trimming. Otherwise the raw
        // editor text is returned untouched.
        String content = sendMessageEdit.getText().toString();
        if (autoTransEnabled && translateResultEdit != null && !TextUtils.isEmpty(content.trim())
                && !TextUtils.isEmpty(translateResultEdit.getText().toString().trim())) {
            String translated = translateResultEdit.getText().toString();
            if (!TextUtils.isEmpty(translated)) {
                content = TextHelper.concat(new String[]{content, TRANSLATE_DIV, translated});
            }
        }
        return content;
    }

    /**
     * Returns "" until the translate panel has been inflated; otherwise returns the trimmed
     * translation.
     */
    public String getTranslateEditText() {
        return translateResultEdit != null && translateResultEdit.getText() != null
                && translateResultEdit.getText().toString() != null
                ? translateResultEdit.getText().toString().trim() : "";
    }

    public void setMessageEditContent(String content) {
        sendMessageEdit.setText(content);
    }

    /**
     * A blank editor forces the translation to "" regardless of content, so a translation never
     * shows without source text.
     */
    public void setTranslateEditText(String content) {
        if (translateResultEdit != null) {
            translateResultEdit.setText(TextUtils.isEmpty(sendMessageEdit.getText().toString().trim()) ? "" : content);
        }
    }

    /**
     * Appends after the existing text, which triggers the watcher like typing would.
     */
    public void appendMessageEditContent(SpannableString content) {
        sendMessageEdit.append(content);
    }

    /**
     * TEXT and EMOTION show the editor and hide the record button. Send shows only with sendable
     * text; otherwise add-app shows if allowed. VOICE hides the editor and send, shows the record
     * button if allowed, and swaps the switcher to the keyboard icon. Example: empty text, add-app
     * off, forceShowSend on, giving a visible but disabled send button.
     */
    private void updateInputButtons() {

        if (currentMode == TEXT_MODE || currentMode == EMOTION_MODE) {
            // 显示键盘切换至音频按钮
            if (this.voiceRecordVisible) {
                this.voiceSwitcherButton.setVisibility(VISIBLE);
                this.voiceSwitcherButton.setImageDrawable(this.voiceIcon);
                voiceSwitcherButton.setContentDescription(DingtalkBase.getInstance().
                        getApplication().getString(
                        ResourceIds14.StringIds.dt_accessibility_conversation_switch_to_audio));
            } else {
                this.voiceSwitcherButton.setVisibility(GONE);
            }
            this.sendMessageParent.setVisibility(VISIBLE);
            //隐藏音频开始录制按钮
            this.voiceRecordButton.setVisibility(GONE);

            // Send is enabled only when there is text; the forceShowSend path below makes it
            // visible while it stays disabled.
            boolean hasSendableText = this.hasSendableText();
            if(hasSendableText){
                this.sendButton.setEnabled(true);
                this.sendButton.setVisibility(VISIBLE);
                this.addAppButton.setVisibility(GONE);
            }else{
                this.sendButton.setEnabled(false);
                this.sendButton.setVisibility(GONE);
                if(addAppVisible){
                    this.addAppButton.setVisibility(VISIBLE);
                }else{
                    this.addAppButton.setVisibility(GONE);
                    if(this.forceShowSend){
                        this.sendButton.setVisibility(VISIBLE);
                    }
                }
            }
        } else if (currentMode == VOICE_MODE) {
            // 显示键盘切换至文本按钮
            if (this.voiceRecordVisible) {
                this.voiceSwitcherButton.setVisibility(VISIBLE);
                this.voiceSwitcherButton.setImageDrawable(this.keyboardIcon);
                voiceSwitcherButton.setContentDescription(DingtalkBase.getInstance().
                        getApplication().getString(
                        ResourceIds14.StringIds.dt_accessbility_conversation_keyboard));
            }else{
                this.voiceSwitcherButton.setVisibility(GONE);
            }
    
            this.sendMessageParent.setVisibility(GONE);
            if(this.voiceRecordVisible){
                //设置音频录制按钮可见
                this.voiceRecordButton.setVisibility(VISIBLE);
            }else{
                this.voiceRecordButton.setVisibility(GONE);
            }
            this.sendButton.setVisibility(GONE);
            if(addAppVisible){
                this.addAppButton.setVisibility(VISIBLE);
            }else{
                this.addAppButton.setVisibility(GONE);
            }
        }

        // The increased view is shown only in voice mode, and only after initLayoutHelper has
        // created the helper.
        if(layoutHelper!=null){
            boolean increasedVisible = currentMode == VOICE_MODE;
            layoutHelper.setIncreasedViewVisible(increasedView, increasedVisible);
        }

        // The face icon is refreshed last so its icon and description match the mode set above.
        updateFaceIcon();
    }

    /**
     * Priority order: hidden face button, then a custom media icon, then the gif tip, then the
     * new-install dot, then the mode icon. A hidden button returns early, so none of its drawables
     * change.
     */
    private void updateFaceIcon(){

        if(faceVisible){
            faceButton.setVisibility(VISIBLE);
        }else{
            faceButton.setVisibility(GONE);
            return;
        }

        // custom icon from media id (static or gif)
        if(!TextUtils.isEmpty(faceMediaId)){
            boolean isGif = false;
            String url = null;
            try {
                // The GIF flag comes from the media type. If parsing throws, url stays null and
                // the built-in icon branches below are used instead.
                MediaId mediaId = MediaIdManager.transferToMediaIdObj(faceMediaId);
                if(mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF){
                    isGif = true;
                }
                url = MediaIdManager.transferToHttpUrl(faceMediaId);
            } catch (MediaIdEncodingException e1) {
                e1.printStackTrace();
            }

            if(!TextUtils.isEmpty(url)){
                // The image loader is looked up once and cached. Returning here means a resolved
                // media icon overrides the gif tip and dot states.
                if (imageMagician == null) {
                    imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                }
                imageMagician.setImageDrawable(faceButton, url, null, isGif? 2: 0, false, false, null);
                return;
            }
        }
        // event && gif
        if(faceHasGifTips){
            if(faceGifDrawable == null){
                faceGifDrawable = getContext().getResources().getDrawable(ResourceIds14.EmotionResIds.topic_gif);
            }
            // The accessibility text follows the mode even though the gif replaces the icon;
            // OTHER_MODE leaves the previous description.
            if (currentMode == TEXT_MODE || currentMode == VOICE_MODE) {
                faceButton.setContentDescription(DingtalkBase.getInstance().
                        getApplication().getString(
                                ResourceIds14.StringIds.dt_chatbox_toolbar_emotion));
            }else if (currentMode == EMOTION_MODE) {
                faceButton.setContentDescription(DingtalkBase.getInstance().
                        getApplication().getString(
                                ResourceIds14.StringIds.dt_accessbility_conversation_keyboard));
    
            }
            faceButton.setImageDrawable(faceGifDrawable);

            // Frame animations do not run on their own, so a gif drawable that is an
            // AnimationDrawable is started explicitly.
            if(faceGifDrawable instanceof AnimationDrawable){
                ((AnimationDrawable)faceGifDrawable).start();
            }
        }else if (emotionNewInstall) {
            // event && normal
            DrawableBuilder drawableBuilder = new DrawableBuilder(getContext());
            drawableBuilder.setMainDrawable(faceIcon).setWithDot(true);
            faceButton.setImageDrawable(drawableBuilder.build());
            faceButton.setContentDescription(DingtalkBase.getInstance().
                    getApplication().getString(
                            ResourceIds14.StringIds.dt_chatbox_toolbar_emotion));
        }else if (currentMode == TEXT_MODE || currentMode == VOICE_MODE) {
            // 显示表情按钮
            faceButton.setImageDrawable(faceIcon);
            faceButton.setContentDescription(DingtalkBase.getInstance().
                    getApplication().getString(
                            ResourceIds14.StringIds.dt_chatbox_toolbar_emotion));
        }else if (currentMode == EMOTION_MODE) {
            // 显示键盘切换按钮
            faceButton.setImageDrawable(keyboardIcon);
            faceButton.setContentDescription(DingtalkBase.getInstance().
                    getApplication().getString(
                            ResourceIds14.StringIds.dt_accessbility_conversation_keyboard));
        }
    }

    /**
     * The button and its divider are toggled together, and only when both were found in the
     * layout.
     */
    public void showSwitchMenu() {
        if (this.switchMenuButton != null && this.switchMenuDivider != null) {
            this.switchMenuButton.setVisibility(VISIBLE);
            this.switchMenuDivider.setVisibility(VISIBLE);
        }
    }

    public void hideSwitchMenu() {
        if (this.switchMenuButton != null && this.switchMenuDivider != null) {
            this.switchMenuButton.setVisibility(GONE);
            this.switchMenuDivider.setVisibility(GONE);
        }
    }

    /**
     * Each switch sets the mode and refreshes the buttons. Text mode shows the cursor; voice mode
     * moves focus to the record button; emotion and other modes hide the cursor but keep the
     * editor focused.
     */
    public void switchToTextMode() {
        this.currentMode = TEXT_MODE;
        updateInputButtons();
        setMessageEditCursorVisible(true);
    }

    public void switchToVoiceMode() {
        this.currentMode = VOICE_MODE;
        updateInputButtons();
        this.voiceRecordButton.requestFocus();
    }

    public void switchToEmotionMode() {
        this.currentMode = EMOTION_MODE;
        updateInputButtons();
        setMessageEditCursorVisible(false);
    }

    public void switchToOtherMode() {
        this.currentMode = OTHER_MODE;
        updateInputButtons();
        setMessageEditCursorVisible(false);
    }

    /**
     * Only the first three modes are mapped; OTHER_MODE and unknown values are ignored here.
     */
    public void setMode(int mode){
        if(mode == TEXT_MODE){
            switchToTextMode();
        }else if (mode == VOICE_MODE){
            switchToVoiceMode();
        }else if (mode == EMOTION_MODE){
            switchToEmotionMode();
        }
    }

    /**
     * Replaces only the left padding and keeps the other three sides.
     */
    public void setMiddleOperationPaddingLeft(int paddingLeft){
        this.middleOperationLayout.setPadding(paddingLeft, middleOperationLayout.getPaddingTop(),
                middleOperationLayout.getPaddingRight(), middleOperationLayout.getPaddingBottom());
    }

    /**
     * 开启、关闭更多功能按钮
     * @param v
     */
    public void setAddApp(boolean v){
        this.addAppVisible = v;
        updateInputButtons();
    }

    /**
     * 禁止/开启表情输入按钮.
     * @param v
     */
    public void setFace(boolean v){
        this.faceVisible = v;
        updateInputButtons();
    }

    /**
     * 设置表情图标
     * @param authMediaId 支持static, gif
     */
    public void setFaceEventIcon(String authMediaId){
        this.faceMediaId = authMediaId;
        updateFaceIcon();
    }

    public boolean hasFaceEventIcon() {
        return !TextUtils.isEmpty(faceMediaId);
    }

    public boolean getFace() {
        return faceVisible;
    }

    public boolean getVoiceRecord() {
        return voiceRecordVisible;
    }

    /**
     * 禁止/开启语音录制
     * @param v 为true，则开启语音录制；为false，则关闭语音输入
     */
    public void setVoiceRecord(boolean v){
        voiceRecordVisible = v;
        updateInputButtons();
    }

    public boolean isVoiceMode(){
        return this.currentMode == InputPanelView.VOICE_MODE;
    }

    public View getSwitchMenuButton(){
        return this.switchMenuButton;
    }

    public EmojiconEditText getSendMessageEditText(){
        return this.sendMessageEdit;
    }

    public TextView getSendMessageBannedView() {
        return sendMessageBannedView;
    }

    public ImageView getVoiceSwitcherButton(){
        return this.voiceSwitcherButton;
    }

    public Button getVoiceRecordButton(){
        return this.voiceRecordButton;
    }

    public TextView getSendButton(){
        return this.sendButton;
    }

    /**
     * Single-line mode moves the hint into singleTipsView and clears the editor's hint, showing
     * the tip only while the editor is empty. Multi-line mode clears the tip text, so the watcher
     * keeps it hidden, and uses the editor's own hint.
     */
    public void setTextHint(CharSequence texthint, boolean multipleLineMode) {
        if(sendMessageEdit == null || singleTipsView == null){
            return;
        }
        if (multipleLineMode) {
            singleTipsView.setText(null);
            singleTipsView.setVisibility(GONE);
            sendMessageEdit.setHint(texthint);
        } else {
            singleTipsView.setText(texthint);
            singleTipsView.setVisibility(VISIBLE);
            sendMessageEdit.setHint(null);
            if (TextUtils.isEmpty(sendMessageEdit.getText().toString())) {
                singleTipsView.setVisibility(VISIBLE);
            } else {
                singleTipsView.setVisibility(GONE);
            }
        }
    }
    public boolean getAddApp() {
        return addAppVisible;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setForceShowSend(boolean forceShowSend) {
        this.forceShowSend = forceShowSend;
    }

    /**
     * Derives pressed and disabled colours from the given colour and applies the state list to
     * whatever each button shows now, directly or inside a BadgeDrawable. It also recolours the
     * four cached icons, so icons swapped in later by mode changes keep the colour. A media icon
     * loaded by URL is left as is.
     */
    public void setIconColor(int color) {
        int pressedColor = ColorUtils4.blendColor(color, android.graphics.Color.BLACK, 0.2f);
        int disabledColor = ColorUtils4.withAlpha(color, 0.4f);
        ColorStateList stateList = IconFontTypefaces.createColorStateList(color, pressedColor, disabledColor);
        Drawable drawable = voiceSwitcherButton.getDrawable();
        if (drawable instanceof IconFontDrawable3) {
            ((IconFontDrawable3) drawable).setColorStateList(stateList);
        } else if (drawable instanceof BadgeDrawable) {
            Drawable icon = ((BadgeDrawable) drawable).getContentDrawable();
            if (icon instanceof IconFontDrawable3) {
                ((IconFontDrawable3) icon).setColorStateList(stateList);
            }
        }
        drawable = faceButton.getDrawable();
        if (drawable instanceof IconFontDrawable3) {
            ((IconFontDrawable3) drawable).setColorStateList(stateList);
        } else if (drawable instanceof BadgeDrawable) {
            Drawable icon = ((BadgeDrawable) drawable).getContentDrawable();
            if (icon instanceof IconFontDrawable3) {
                ((IconFontDrawable3) icon).setColorStateList(stateList);
            }
        }
        drawable = addAppButton.getDrawable();
        if (drawable instanceof IconFontDrawable3) {
            ((IconFontDrawable3) drawable).setColorStateList(stateList);
        } else if (drawable instanceof BadgeDrawable) {
            Drawable icon = ((BadgeDrawable) drawable).getContentDrawable();
            if (icon instanceof IconFontDrawable3) {
                ((IconFontDrawable3) icon).setColorStateList(stateList);
            }
        }
        faceIcon.setColorStateList(stateList);
        voiceIcon.setColorStateList(stateList);
        keyboardIcon.setColorStateList(stateList);
        moreIcon.setColorStateList(stateList);
    }

    /**
     * Read at the next text edit, which then shows or hides the translate panel to match.
     */
    public void setAutoTransEnable(boolean enable){
        this.autoTransEnabled = enable;
    }

    /**
     * Both values are in ms; e.g. (300, 3000) waits for 300 ms of quiet but forces a translation
     * at least every 3 s of typing.
     */
    public void setAutoTransDelays(long delayTime, long forceTime){
        this.delayTranslateTime = delayTime;
        this.forceTranslateTime = forceTime;
    }

    /**
     * Must run before the view is attached for the helper to register in onAttachedToWindow;
     * updateInputButtons also uses it from then on.
     */
    public void initLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new InputPanelCompatHelper();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(layoutHelper!=null){
            layoutHelper.registerObserver(this, increasedView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending translate run so it cannot fire after the panel has left the window.
        handler.removeCallbacks(autoTranslateRunnable);
        if(layoutHelper!=null){
            layoutHelper.unregisterObserver(this.getContext());
        }
    }

    /**
     * The top divider gets the same colour as the background, so it blends in; setTopDividerColor
     * can set it apart afterwards.
     */
    public void setBgColor(int color) {
        setBackgroundColor(color);
        final View topDivider = findViewById(ResourceIds14.ViewIds.input_divider_top);
        topDivider.setBackgroundColor(color);
    }

    public void setTopDividerColor(int color) {
        final View topDivider2 = findViewById(ResourceIds14.ViewIds.input_divider_top);
        topDivider2.setBackgroundColor(color);
    }

    public void clearEmotionFooter() {
        if (emotionFooterView != null) {
            emotionFooterView.showDefaultBar();
        }
    }

    public void refreshEmotionFooter() {
        if (emotionFooterView != null) {
            emotionFooterView.showExtendBar();
        }
    }

    public boolean isEmotionExtendShown() {
        return emotionFooterView != null && emotionFooterView.isExtendBarShown();
    }

    public ViewGroup getExtendFootContainer() {
        return emotionFooterView != null ? emotionFooterView.getExtendContainer() : null;
    }

    public void showEmotionMedia(String url) {
        if (emotionFooterView != null) {
            emotionFooterView.loadDynamicEmotion(url);
        }
    }

    /**
     * Returns -1 when the app footer does not exist or is not visible.
     */
    public int getAppFooterCurrentItem() {
        return chatAppFooterContainer != null && chatAppFooterContainer.getVisibility() == VISIBLE ? chatAppFooterContainer.getCurrentItem() : -1;
    }

    public VoiceInputPanel getVoiceToTextFooterView() {
        return voiceToTextPanel;
    }

    public void setSendMsgBg(Drawable drawable) {
        if (sendMessageParent != null) {
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sendMessageParent.setBackground(drawable);
            } else {
                sendMessageParent.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Overrides View.getRootView, so callers get the inner input layout rather than the top of the
     * view hierarchy.
     */
    @Override
    public DispatchableLinearLayout getRootView(){
        return this.rootLayout;
    }

    public TextView getQuickPraiseView() {
        return quickPraiseView;
    }

    public ImageView getQuickCelebrateView() {
        return quickCelebrateView;
    }

    /**
     * One-line mode adds the text class to the input type and sets the IME action to send. Turning
     * it off removes only the action listener and leaves the input type and IME options as they
     * were.
     */
    public void setIsOneLineMode(boolean isOneLineMode) {
        if (isOneLineMode) {
            this.sendMessageEdit.setInputType(this.sendMessageEdit.getInputType() | InputType.TYPE_CLASS_TEXT);
            this.sendMessageEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
            this.sendMessageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // event is null when the action comes from the soft keyboard
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                            if (sendButton != null) {
                                sendButton.performClick();
                            }
                            // The send and Enter actions are consumed even when the send button is
                            // missing.
                            result = true;
                        }
                    }
                    return result;
                }
            });
        } else {
            sendMessageEdit.setOnEditorActionListener(null);
        }
    }

    public void setEmotionPackage(long pkgId) {
        if(emotionFooterView!=null){
            emotionFooterView.setEmotionPackage(pkgId);
        }
    }

    /**
     * set adapter of emotion view pager
     * @param emotionTabModels
     */
    public void setEmotionTabs(List<EmotionTabModel> emotionTabModels) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionTabs(emotionTabModels);
        }
    }

    /**
     * @param listener EmotionFooterView.VisibilityListener
     */
    public void setEmotionFooterViewVisibilityListener(EmotionFooterView.VisibilityListener listener) {
        if (emotionFooterView != null) {
            emotionFooterView.setVisibilityListener(listener);
        }
    }

    /**
     * emotion store intent
     * @param emotionStoreClickListener EmotionFooterView.EmotionStoreClickListener
     */
    public void setEmotionStoreClickListener(EmotionFooterView.EmotionStoreClickListener emotionStoreClickListener) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionStoreClickListener(emotionStoreClickListener);
        }
    }

    /**
     * emotion tab change listener
     * @param emotionTabClickListener
     */
    public void setEmotionTabClickListener(EmotionFooterView.EmotionTabClickListener emotionTabClickListener) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionTabClickListener(emotionTabClickListener);
        }
    }

    /**
     * emotion setting click listener
     * @param emotionSettingClickListener EmotionFooterView.EmotionSettingClickListener
     */
    public void setEmotionSettingClickListener(EmotionFooterView.EmotionSettingClickListener emotionSettingClickListener) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionSettingClickListener(emotionSettingClickListener);
        }
    }

    /**
     * custom emotion sync delegate
     * @param customEmotionSyncDelegate EmotionFooterView.CustomEmotionSyncDelegate
     */
    public void setCustomEmotionSyncDelegate(EmotionFooterView.CustomEmotionSyncDelegate customEmotionSyncDelegate) {
        if (emotionFooterView != null) {
            emotionFooterView.setCustomEmotionSyncDelegate(customEmotionSyncDelegate);
        }
    }

    /**
     * set recent emotion sync delegate
     * @param recentInnerEmotionSynDelegate EmotionFooterView.RecentEmotionSyncDelegate
     */
    public void setRecentInnerEmotionSynDelegate(EmotionFooterView.RecentEmotionSyncDelegate recentInnerEmotionSynDelegate) {
        if (emotionFooterView != null) {
            emotionFooterView.setRecentEmotionSyncDelegate(recentInnerEmotionSynDelegate);
        }
    }

    public void setEmotionClickListener(EmotionGridView.EmotionClickListener listener) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionClickListener(listener);
        }
    }

    /**
     * @param visibility
     */
    public void setTopDividerVisible(boolean visibility) {
        if (topDivider != null) {
            topDivider.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * control whether show dynamic emotion view or not
     * @param visibility
     */
    public void setDynamicEmotionVisible(boolean visibility) {
        dynamicEmotionVisible = visibility;
        if (emotionFooterView != null) {
            emotionFooterView.setDynamicEmotionVisible(visibility);
        }
    }

    /**
     * new emotion give tip
     * @param hasNew
     */
    public void setEmotionNewTip(boolean hasNew) {
        if (emotionFooterView != null) {
            emotionFooterView.setDynamicDotVisible(hasNew);
        }
    }

    /**
     * emotion store changed visibility
     * @param visibility
     */
    public void setEmotionStoreVisibility(boolean visibility) {
        if (emotionFooterView != null) {
            emotionFooterView.setStoreVisible(visibility);
        }
    }

    /**
     * set dynamic emotion click listener for intent
     * @param dynamicEmotionClickListener
     */
    public void setDynamicEmotionClickListener(EmotionFooterView.DynamicEmotionClickListener dynamicEmotionClickListener) {
        if (emotionFooterView != null) {
            emotionFooterView.setDynamicEmotionClickListener(dynamicEmotionClickListener);
        }
    }

    /**
     * set delete click listener for delete emotion
     * @param emotionDeleteClickListener
     */
    public void setEmotionDeleteClickListener(EmotionFooterView.EmotionDeleteClickListener emotionDeleteClickListener) {
        if (emotionFooterView != null) {
            emotionFooterView.setEmotionDeleteClickListener(emotionDeleteClickListener);
        }
    }

    /**
     * The dynamic emotion setters below do nothing until toggleDynamicEmotion has inflated
     * dynamicEmotionView.
     */
    public void setDynamicEmotionSearchListener(DynamicEmotionView.EmotionSearchListener dynamicEmotionSearchListener) {
        if (dynamicEmotionView != null) {
            dynamicEmotionView.setEmotionSearchListener(dynamicEmotionSearchListener);
        }
    }

    public void setHotDynamicEmotionListener(DynamicEmotionView.HotEmotionListener hotDynamicEmotionListener) {
        if (dynamicEmotionView != null) {
            dynamicEmotionView.setHotEmotionListener(hotDynamicEmotionListener);
        }
    }

    /**
     * @param keyword
     */
    public void setDynamicEmotionSearchEmpty(String keyword) {
        if (dynamicEmotionView != null) {
            dynamicEmotionView.setEmotionResultEmpty(keyword);
        }
    }

    /**
     * dynamic emotion search hint
     * @param hint
     */
    public void setDynamicEmotionSearchHint(String hint) {
        if (dynamicEmotionView != null) {
            dynamicEmotionView.setSearchHint(hint);
        }
    }

    public boolean hasChatAppFooter() {
        return this.chatAppFooterContainer != null;
    }

    /**
     * An inflated ViewStub leaves the hierarchy, so the stub is found only before the first
     * inflation; if it is missing the container stays null.
     */
    private void inflateChatAppFooter() {
        ViewStub vs = (ViewStub) findViewById(ResourceIds14.ViewIds.chat_add_app_footer_container_stub);
        if (vs != null) {
            this.chatAppFooterContainer = (ChatAppFooterContainer) vs.inflate();
        }
    }

    /**
     * Inflates the app footer on demand before passing the views; if no stub exists the views are
     * dropped.
     */
    public void setAddAppViews(List<View> addAppViews) {
        if (this.chatAppFooterContainer == null) {
            inflateChatAppFooter();
        }
        if (this.chatAppFooterContainer != null) {
            this.chatAppFooterContainer.setAppViews(addAppViews);
        }
    }

    /**
     * The footer methods keep at most one of the emotion, app and voice panels visible inside
     * footerContainer.
     */
    public void hideFooter() {
        this.footerContainer.setVisibility(GONE);
    }

    public void showEmotionFooter() {
        this.footerContainer.setVisibility(VISIBLE);
        // The emotion footer is shown through its own show() rather than a plain visibility
        // change.
        this.emotionFooterView.show();
        if (this.chatAppFooterContainer != null) {
            this.chatAppFooterContainer.setVisibility(GONE);
        }
        this.voiceToTextPanel.setVisibility(GONE);
    }

    public void setEmotionBottomBarVisible(boolean visible) {
        if (emotionFooterView != null) {
            emotionFooterView.setBottomBarVisible(visible);
        }
    }

    public void showChatAppFooter() {
        this.footerContainer.setVisibility(VISIBLE);
        if (this.chatAppFooterContainer == null) {
            inflateChatAppFooter();
        }
        if (this.chatAppFooterContainer != null) {
            this.chatAppFooterContainer.setVisibility(VISIBLE);
        }
        this.emotionFooterView.setVisibility(GONE);
        this.voiceToTextPanel.setVisibility(GONE);
    }

    public void showVoiceFooter() {
        this.footerContainer.setVisibility(VISIBLE);
        this.voiceToTextPanel.setVisibility(VISIBLE);
        this.emotionFooterView.setVisibility(GONE);
        if (this.chatAppFooterContainer != null) {
            this.chatAppFooterContainer.setVisibility(GONE);
        }
    }

    public void setLayoutParamsOfFooterView(LinearLayout.LayoutParams layoutParams) {
        if (footerContainer != null) {
            footerContainer.setLayoutParams(layoutParams);
        }
    }

    public void setChatAppFooterHeight(int height) {
        if (this.chatAppFooterContainer != null) {
            this.chatAppFooterContainer.setKeyboardHeight(height);
        }
    }

    /**
     * Does nothing unless enabled and the requested state differs from the current one. It always
     * switches to text mode first. Showing collapses the footer, hides the input row and refreshes
     * the search view; hiding reverses this.
     */
    public void toggleDynamicEmotion(boolean show) {
        if (dynamicEmotionVisible && dynamicEmotionShowing != show) {
            dynamicEmotionShowing = show;

            switchToTextMode();

            if (!dynamicEmotionInflated) {
                dynamicEmotionInflated = true;
                final View view = dynamicEmotionStub.inflate();
                dynamicEmotionView = (DynamicEmotionView) view.findViewById(ResourceIds14.ViewIds.dy_emotion_view);
            }

            if (dynamicEmotionView != null) {
                if(show) {
                    ToastUtils5.collapseView(getContext(), footerContainer);
                    dynamicEmotionView.setVisibility(VISIBLE);
                    inputLayout.setVisibility(GONE);
                    dynamicEmotionView.refresh();
                }else{
                    ToastUtils5.expandView(getContext(), footerContainer);
                    dynamicEmotionView.setVisibility(GONE);
                    inputLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    private ViewStub dynamicEmotionStub;
    private DynamicEmotionView dynamicEmotionView;
    private RelativeLayout commentTipLayout;
    private TextView commentTipView;
    private TextView commentContentView;
    private ViewStub commentStub;
    private ViewGroup responseContainer;
    private View topDivider;
    private TextView commentTypeView;

    /**
     * Passes a null type, so the type label keeps whatever it showed before.
     */
    public void showCommentTip(boolean show, String userName, String commentContent){
        showCommentTipWithType(show, userName, null, commentContent);
    }

    /**
     * Acts only while the container is visible; removing the children frees them to be shown again
     * later.
     */
    public void hideResponseContainer() {
        if (responseContainer.getVisibility() == View.VISIBLE) {
            responseContainer.setVisibility(View.GONE);
            responseContainer.removeAllViews();
        }
    }

    /**
     * A view that already has a parent is rejected, because adding it would throw. Any previous
     * response view is replaced, and the top divider is forced visible.
     */
    public void showResponseView(View responseView) {
        if (responseView == null || responseView.getParent() != null) {
            return;
        }
        responseContainer.removeAllViews();
        responseContainer.setVisibility(View.VISIBLE);
        responseContainer.addView(responseView);
        topDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Empty content becomes a null span, which clears the content label when the tip is shown.
     */
    public void showCommentTipWithType(boolean show, String userName, String type, String commentContent){
        if (TextUtils.isEmpty(commentContent)) {
            updateCommentTip(show, userName, type, null);
        } else {
            updateCommentTip(show, userName, type, new SpannableString(commentContent));
        }
    }

    /**
     * The stub is inflated on the first call, even when hiding. Hiding leaves the labels
     * untouched, and an empty type keeps the previous type label. The top divider simply follows
     * show.
     */
    public void updateCommentTip(boolean show, String userName, String type, SpannableString spannableString){
        if(!commentInflated){
            commentInflated = true;
            View view = commentStub.inflate();
            commentTipLayout = (RelativeLayout) view.findViewById(ResourceIds14.ViewIds.rl_comment_tip);
            commentTipView = (TextView) view.findViewById(ResourceIds14.ViewIds.tv_comment_tip);
            commentContentView = (TextView) view.findViewById(ResourceIds14.ViewIds.tv_comment_content);
            commentTypeView = (TextView) view.findViewById(ResourceIds14.ViewIds.tv_comment_type);
        }
        if (commentTipLayout != null) {
            if (show) {
                this.commentTipView.setText(userName);
                if (!TextUtils.isEmpty(type)) {
                    this.commentTypeView.setText(type);
                }
                this.commentContentView.setText(spannableString);
            }
            this.commentTipLayout.setVisibility(show?VISIBLE:GONE);
            topDivider.setVisibility(show ? VISIBLE:GONE);
        }
    }

    /**
     * An empty text keeps the previous label. The layout gets a no-op click listener on each call,
     * which makes it clickable so taps on it are handled by the layout itself.
     */
    public void showSendRequest(boolean show, String text){
        if(!sendRequestInflated){
            sendRequestInflated = true;
            View view = sendRequestStub.inflate();
            sendRequestLayout = (RelativeLayout) view.findViewById(ResourceIds14.ViewIds.rl_send_request);
            sendRequestView = (TextView) view.findViewById(ResourceIds14.ViewIds.tv_send_request);
        }
        if(sendRequestLayout != null){
            if(!TextUtils.isEmpty(text) && sendRequestView != null){
                sendRequestView.setText(text);
            }
            sendRequestLayout.setVisibility(show?VISIBLE:GONE);
            sendRequestLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void hideSendRequest(){
        if(sendRequestLayout != null){
            sendRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has effect only after showSendRequest has inflated the view; a listener set earlier is
     * dropped.
     */
    public void setSendRequestOnClick(View.OnClickListener onClick){
        if(sendRequestView != null){
            sendRequestView.setOnClickListener(onClick);
        }
    }

    /**
     * Does nothing until the dynamic emotion view has been inflated.
     */
    public void setDynamicDefaultImage(int defaultImage) {
        if (dynamicEmotionView != null) {
            dynamicEmotionView.setDefaultImage(defaultImage);
        }
    }
}
