/*
 * Shows and edits the automatic translation settings of one conversation, with one section for
 * received messages and one for sent messages. The conversation id and an optional action come
 * from intent extras. onCreate builds the views and the clickable agreement text, and for the
 * open-receive action it turns receive translation on. Each onResume loads the Conversation by id
 * and redraws both sections from AutoTranslateUtil. onClick either writes a switch through
 * AutoTranslateUtil with a listener that redraws the section on success or reverts it on failure,
 * or opens the language or display page with the cid and a send/receive type extra.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.uidic.forms.Item;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.ArtifactLocator;
import unnamed.AppResources11.ColorIds;
import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.AutoTranslateUtil;
import unnamed.ColoredClickableSpan;
import unnamed.DataListener2;
import unnamed.ImLogger;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class AISettingActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Set only by loadConversation's success callback, so it is null until the first load returns.
     * The refresh methods and the unset checks in onClick read it.
     */
    protected Conversation conversation;
    private ToggleButton receiveSwitch;
    private ToggleButton autoTransToggle;

    /**
     * Receive-section rows and their tip texts; the rows are hidden when receive translation is
     * off.
     */
    private Item receiveLanguageItem;
    private Item receiveShowItem;
    private TextView receiveLanguageTip;
    private TextView receiveShowTip;

    /**
     * The send rows are plain Views here; only their tip children are cast to TextView.
     */
    private View sendLanguageItem;
    private View sendShowItem;
    private TextView sendLanguageTip;
    private TextView sendShowTip;

    private TextView aboutText;
    /**
     * Taken from the intent; used for every settings write and passed on to the sub pages.
     */
    private String cid;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ai_trans_setting);
        actionBar.setTitle(getString(StringIds.dt_im_chat_translate_setting_title));
        // The extras must be read before initContent, which branches on action.
        readIntentExtras();
        initViews();
        initContent();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            cid = getIntent().getStringExtra("cid");
            action = getIntent().getStringExtra("intent_key_action");
        }
    }


    private void initViews() {
        receiveSwitch = (ToggleButton) findViewById(ViewIds.ai_auto_trans_receive_setting_switch);
        receiveLanguageItem = (Item) findViewById(ViewIds.ai_auto_trans_receive_language_from);
        // Every row holds a child with the same shared tip id, so each lookup is scoped to its own
        // row and not to the whole layout.
        receiveLanguageTip = (TextView) receiveLanguageItem.findViewById(ViewIds.uidic_forms_item_tip_text);
        receiveShowItem = (Item) findViewById(ViewIds.ai_auto_trans_receive_show);
        receiveShowTip = (TextView) receiveShowItem.findViewById(ViewIds.uidic_forms_item_tip_text);

        autoTransToggle = (ToggleButton) findViewById(ViewIds.auto_trans_setting_toggle);
        sendLanguageItem = findViewById(ViewIds.ai_auto_trans_send_language_from);
        sendLanguageTip= (TextView) sendLanguageItem.findViewById(ViewIds.uidic_forms_item_tip_text);
        sendShowItem = findViewById(ViewIds.ai_auto_trans_send_show);
        sendShowTip= (TextView) sendShowItem.findViewById(ViewIds.uidic_forms_item_tip_text);
        aboutText = (TextView) findViewById(ViewIds.tv_auto_translate_about);

        // One listener serves all seven views, and onClick dispatches by view id.
        receiveSwitch.setOnClickListener(this);
        receiveLanguageItem.setOnClickListener(this);
        receiveShowItem.setOnClickListener(this);
        autoTransToggle.setOnClickListener(this);
        sendLanguageItem.setOnClickListener(this);
        sendShowItem.setOnClickListener(this);
        aboutText.setOnClickListener(this);
    }

    private void setupAboutText() {
        // Only the link part of the text opens the agreement page in a web view.
        ColoredClickableSpan linkClickableSpan = new ColoredClickableSpan(getResources().getColor(ColorIds.ui_common_theme_text_color)) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://tms.example/markets/app/translate-user-agreement");
                NavigatorInterface.getInterfaceImpl().nav2WebViewPage(AISettingActivity.this, bundle);
            }
        };
        String commonText = getString(StringIds.dt_im_chat_translate_user_agreement);
        String clickText = getString(StringIds.dt_im_chat_translate_user_agreement_link_text);
        String displayText = commonText + clickText;
        SpannableString spannbleString = new SpannableString(displayText);
        // The span starts where the common text ends. For a common text of length 10 and a link of
        // length 4, characters 10 up to 14 (end exclusive) are clickable.
        spannbleString.setSpan(linkClickableSpan,
                commonText.length(), commonText.length() + clickText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        aboutText.setText(spannbleString);
        // The LinkMovementMethod is what lets the ClickableSpan receive taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initContent() {
        setupAboutText();
        // This only requests the change on the server; the receive section is redrawn from
        // applyReceiveOpen's callback.
        if ("intent_key_action_open_receive_msg_auto_tranlate".equals(action)) {
            applyReceiveOpen(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up choices made on the language and display pages.
        loadConversation(cid);
    }

    /**
     * open sets the switch and whether the rows show. The tips are refreshed from the conversation
     * even when the rows are hidden. A display mode of "2" shows the target-only label, and any
     * other value, including null, shows the source-and-target label.
     */
    private void refreshReceiveState(boolean open) {
        if (open) {
            receiveSwitch.setChecked(true);
            receiveLanguageItem.setVisibility(View.VISIBLE);
            receiveShowItem.setVisibility(View.VISIBLE);
        } else {
            receiveSwitch.setChecked(false);
            receiveLanguageItem.setVisibility(View.GONE);
            receiveShowItem.setVisibility(View.GONE);
        }
        // 接收目标显示语言
        receiveLanguageTip.setText(AutoTranslateUtil.getLanguageDisplayName(this, AutoTranslateUtil.getReceiveTargetLanguage(conversation)));
        // 翻译结果显示
        receiveShowTip.setText("2".equals(AutoTranslateUtil.getReceiveDisplayMode(conversation)) ? getString(StringIds.dt_im_chat_translate_display_target) : getString(StringIds.dt_im_chat_translate_display_source_target));
    }

    /**
     * Same rules as refreshReceiveState, applied to the send toggle, the send rows and the
     * send-side values.
     */
    private void refreshSendState(boolean open) {
        if (open) {
            autoTransToggle.setChecked(true);
            sendLanguageItem.setVisibility(View.VISIBLE);
            sendShowItem.setVisibility(View.VISIBLE);
        } else {
            autoTransToggle.setChecked(false);
            sendLanguageItem.setVisibility(View.GONE);
            sendShowItem.setVisibility(View.GONE);
        }
        // 发送目标显示语言
        sendLanguageTip.setText(AutoTranslateUtil.getLanguageDisplayName(this, AutoTranslateUtil.getSendTargetLanguage(conversation)));
        // 翻译结果显示
        sendShowTip.setText("2".equals(AutoTranslateUtil.getSendDisplayMode(conversation)) ? getString(StringIds.dt_im_chat_translate_display_target) : getString(StringIds.dt_im_chat_translate_display_source_target));
    }

    protected void loadConversation(final String cid) {
        // With an empty or null cid nothing is loaded, and both sections keep their layout
        // defaults.
        if (!TextUtils.isEmpty(cid)) {
            IMEngine.getIMService(ConversationService.class).getConversation(
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation data) {
                            // A null result leaves the previous conversation and the views
                            // unchanged.
                            if (data != null) {
                                conversation = data;
                                // Receive state comes from isReceiveOpen and send state from
                                // isTranslateEnabledForChat.
                                refreshReceiveState(AutoTranslateUtil.isReceiveOpen(conversation));
                                refreshSendState(AutoTranslateUtil.isTranslateEnabledForChat(conversation));
                            }

                        }

                        @Override
                        public void onProgress(Conversation conversation, int i) {

                        }

                        @Override
                        public void onException(String s, String s1) {
                            // A failure is only logged, and the views keep their previous state.
                            TraceLogger2.e("im", "AISettingActivity", TextHelper.concat("singlechat get conv fail code:", s, " reason:", s1));
                        }
                    }, Callback.class, this), cid);
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewIds.auto_trans_setting_toggle == v.getId()) {
            // The change is broadcast before the server call. The send rows are refreshed only
            // after setAutoTranslate succeeds; a failure puts the switch back and broadcasts the
            // previous value.
            final boolean checked = autoTransToggle.isChecked();
            AutoTranslateUtil.broadcastAutoTranslateChange(cid, autoTransToggle.isChecked());
            AutoTranslateUtil.setAutoTranslate(cid, autoTransToggle.isChecked(), new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void aVoid) {
                    refreshSendState(autoTransToggle.isChecked());
                }

                @Override
                public void onProgress(Object aVoid, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    ImLogger.logWithTag("AISettingActivity", TextHelper.concat("syncSendMsgAutoTranslateState onException s = ", s, ", s1 = ", s1));
                    refreshSendState(!checked);
                    AutoTranslateUtil.broadcastAutoTranslateChange(cid, !checked);
                }
            });

            // When the conversation has no stored send target language yet, the defaults reported
            // by AutoTranslateUtil are written for both language and display mode, without a
            // listener.
            if (AutoTranslateUtil.isSendTargetLanguageUnset(conversation)) {
                AutoTranslateUtil.setSendTargetLanguage(conversation.conversationId(), AutoTranslateUtil.getSendTargetLanguage(conversation), null);
                AutoTranslateUtil.setTransDisplay(conversation.conversationId(), AutoTranslateUtil.getSendDisplayMode(conversation), null);
            }
        } else if (ViewIds.ai_auto_trans_receive_setting_switch == v.getId()) {
            // The receive switch goes through applyReceiveOpen; unlike the send toggle, it sends
            // no broadcast.
            applyReceiveOpen(receiveSwitch.isChecked());
            // Same default-writing rule as for sending, applied to the receive language and
            // display mode.
            if (AutoTranslateUtil.isReceiveTargetLanguageUnset(conversation)) {
                AutoTranslateUtil.setReceiveTargetLanguage(conversation.conversationId(), AutoTranslateUtil.getReceiveTargetLanguage(conversation), null);
                AutoTranslateUtil.setReceiveDisplay(conversation.conversationId(), AutoTranslateUtil.getReceiveDisplayMode(conversation), null);
            }
        } else if (ViewIds.ai_auto_trans_receive_language_from == v.getId()) {
            // The four remaining branches open the language page or the display page. cid names
            // the conversation, and the type extra tells the page whether to edit the receive or
            // the send setting.
            ArtifactLocator.getNavigator(this).to("https://qr.example/conversation/chat_conversation_ai_settings_language.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", cid);
                    intent.putExtra("auto_translate_type_key", "auto_translate_type_value_receive");
                    return intent;
                }
            });
        } else if (ViewIds.ai_auto_trans_receive_show == v.getId()) {
            ArtifactLocator.getNavigator(this).to("https://qr.example/conversation/chat_conversation_ai_settings_show.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", cid);
                    intent.putExtra("auto_translate_type_key", "auto_translate_type_value_receive");
                    return intent;
                }
            });
        } else if (ViewIds.ai_auto_trans_send_language_from == v.getId()) {
            ArtifactLocator.getNavigator(this).to("https://qr.example/conversation/chat_conversation_ai_settings_language.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", cid);
                    intent.putExtra("auto_translate_type_key", "auto_translate_type_value_send");
                    return intent;
                }
            });
        } else if (ViewIds.ai_auto_trans_send_show == v.getId()) {
            ArtifactLocator.getNavigator(this).to("https://qr.example/conversation/chat_conversation_ai_settings_show.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", cid);
                    intent.putExtra("auto_translate_type_key", "auto_translate_type_value_send");
                    return intent;
                }
            });
        }


    }

    /**
     * Writes receive on/off for cid; it is also used by initContent. Success redraws with the
     * requested value, and failure redraws with the opposite value, which puts the switch back
     * where it was before the tap.
     */
    private void applyReceiveOpen(final boolean open) {
        AutoTranslateUtil.setReceiveOpen(cid, open, new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                refreshReceiveState(open);
            }

            @Override
            public void onProgress(Object aVoid, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                ImLogger.logWithTag("AISettingActivity", TextHelper.concat("syncSendMsgAutoTranslateState onException s = ", s, ", s1 = ", s1));
                refreshReceiveState(!open);
            }
        });
    }
}
