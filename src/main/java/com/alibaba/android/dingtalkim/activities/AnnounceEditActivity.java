/*
 * Lets a group member write and publish an announcement for the conversation named in the launch
 * intent, optionally followed by a ding to the other members. The edit text drives the screen's
 * state: a TextWatcher sets textChanged, flips isTextEmpty to enable or disable the publish button
 * through the options menu, and schedules draft saves. Publishing runs through sendAnnounce, whose
 * DetachableCallback either finishes the screen or, when the ding toggle is on, passes the
 * returned message id to sendDing, which lists members and sends the ding. A conversation listener
 * added in onCreate and removed in onDestroy sends the user home if the group is disbanded or they
 * are kicked out.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.ding.base.interfaces.DingConstants;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.ding.base.objects.IRemindTypeSelector;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.TouchDetectionLinearLayout;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendResult;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CallbackProxy;
import unnamed.DataListener2;
import unnamed.DebouncedRunner;
import unnamed.DraftManager2;
import unnamed.Dimens;
import unnamed.ImGrayFeatures;
import unnamed.NumberParser;
import unnamed.ServiceHub;
import unnamed.StatisticsUtils;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ToastUtils5;
import unnamed.ViewHitTester;

public class AnnounceEditActivity extends IMBaseActivity {
    private static final String TAG = AnnounceEditActivity.class.getSimpleName();

    private View actionBarView;
    private TextView okBtn;
    private TouchDetectionLinearLayout touchLayout;
    private EditText announceEditText;
    private LinearLayout ll_ding;
    private ToggleButton toggleDing;
    private LinearLayout remindTypeLayout;
    private View lineAboveRemindTypeSelector;
    private IRemindTypeSelector remindTypeSelector;
    /**
     * Taken from the conversation_id extra, then replaced by the serialized conversation's id when
     * that extra is present; it keys every service call, the draft manager and the status-change
     * filter.
     */
    private String conversationId; // conversationId
    /**
     * Holds the current publish callback so it can be detached before the next publish and in
     * onDestroy; once detached, a late result reaches nothing.
     */
    private DetachableCallback announceSender;

    //是否内容改变
    private boolean textChanged;

    /**
     * True when the text is empty or whitespace only. onCreateOptionsMenu reads it to enable
     * publish, and the watcher changes it only on an empty/non-empty flip, so the menu is rebuilt
     * once per flip.
     */
    private boolean isTextEmpty;

    /**
     * Created lazily for conversationId by clearDraft or by the draft-save runnable, whichever
     * runs first, and then shared by both.
     */
    private DraftManager2 draftManager;

    /**
     * Created by the first scheduleDraftSave and reused for every later edit; onDestroy cancels
     * whatever it still has pending.
     */
    private DebouncedRunner draftDelayer;

    /**
     * Only onStatusChanged reacts; the other callbacks are left empty.
     */
    private ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onTitleChanged(List<Conversation> list) {
        }

        @Override
        public void onStatusChanged(List<Conversation> list) {
            if (list != null) {
                for (Conversation conversation : list) {
                    // Entries for other conversations are skipped. For the matching one, DISBAND
                    // and KICKOUT each show the exit dialog and stop the loop, so one batch yields
                    // at most one dialog; any other status does nothing.
                    if (conversation != null && conversation.conversationId() != null && conversation.conversationId().equals(conversationId)) {
                        if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
                            showConversationGoneDialog(AppResources.StringIds.conversation_disband_warning, conversation);
                            return;
                        } else if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
                            showConversationGoneDialog(AppResources.StringIds.conversation_kickoff, conversation);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onTagChanged(List<Conversation> list) {
        }

        @Override
        public void onTypingEvent(Conversation conversation, Conversation.TypingCommand typingCommand, Conversation.TypingType typingType) {
        }

        @Override
        public void onClearMessage(List<Conversation> list) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.announce_edit);
        Intent intent = getIntent();
        conversationId = intent.getStringExtra("conversation_id");//获取会话ID
        // Its openers (group settings, the chat's announcement bar, the announcement link) hand the group as "conversation".
        Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
        // The serialized conversation wins over the conversation_id extra when both are given; if
        // neither is given, conversationId stays null.
        if (conversation != null) {
            conversationId = conversation.conversationId();
        }
        String userInput = intent.getStringExtra("send_text");//获取用户输入的文案

        // Must run before the menu is built, because onCreateOptionsMenu uses the okBtn and
        // actionBarView set up here.
        actionBarView = createActionBarView();

        touchLayout = (TouchDetectionLinearLayout) findViewById(AppResources.ViewIds.ll_touch);
        announceEditText = (EditText) findViewById(AppResources.ViewIds.announce_edit_text);
        ll_ding = (LinearLayout) findViewById(AppResources.ViewIds.ll_ding);
        toggleDing = (ToggleButton) findViewById(AppResources.ViewIds.toggle_announce_ding);
        remindTypeLayout = (LinearLayout) findViewById(AppResources.ViewIds.ll_send_type);
        lineAboveRemindTypeSelector = findViewById(AppResources.ViewIds.line_above_remind_type_selector);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Dimens.dimen4;
        // The selector is optional: when the ding interface returns none, the remind row gets no
        // child view and every later use checks for null.
        remindTypeSelector = DingInterface.getInterfaceImpl().createRemindTypeSelector(this);
        if (remindTypeSelector != null) {
            remindTypeLayout.addView((View) remindTypeSelector, 0, params);
        }
        // Whitespace-only input counts as empty: for send_text "   " isTextEmpty becomes true and
        // nothing is put in the field, so publish starts disabled.
        if (TextUtils.isEmpty(userInput) || TextUtils.isEmpty(userInput.trim())) {
            isTextEmpty = true;
        } else {
            isTextEmpty = false;
            // Runs before the TextWatcher is attached below, so this prefill neither sets
            // textChanged nor schedules a draft save; only the user's own edits do.
            announceEditText.setText(userInput);
            announceEditText.setSelection(userInput.length());//设置光标起始位置
        }

        //监听文案变化
        announceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit, even one that restores the original text, marks the screen as changed,
                // which makes back and home ask before leaving.
                textChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(editable.toString().trim())) { // 发送按钮显隐
                    // The menu is invalidated only when the empty state flips: typing a first
                    // letter into a blank field enables publish once, and later letters do not
                    // rebuild it.
                    if (!isTextEmpty) {
                        isTextEmpty = true;
                        supportInvalidateOptionsMenu();
                    }
                } else {
                    if (isTextEmpty) {
                        isTextEmpty = false;
                        supportInvalidateOptionsMenu();
                    }
                    // Drafts are scheduled only for non-empty text; clearing the field schedules
                    // nothing, so an earlier saved draft stays as it was.
                    scheduleDraftSave();
                }
            }
        });

        //监听会话变化
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        // Paired with removeConversationChangeListener in onDestroy.
        service.addConversationChangeListener(conversationListener);

        initListeners();
        initDingSwitch();
    }

    private void initListeners() {
        touchLayout.setTouchCallBack(new TouchDetectionLinearLayout.TouchCallBack() {
            @Override
            public void onTouchDown(float x, float y) {
                // A touch inside the edit text shows the keyboard; a touch anywhere else on the
                // layout hides it.
                if (ViewHitTester.isTouchInView(announceEditText, x, y, 0)) {
                    ToastUtils5.showKeyboard(AnnounceEditActivity.this, announceEditText);
                } else {
                    ToastUtils5.hideSoftInput(AnnounceEditActivity.this, announceEditText);
                }
            }

            @Override
            public void onTouchMove(float x, float y) {

            }

            @Override
            public void onTouchUp(float x, float y) {

            }
        });

        toggleDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The divider and the remind selector follow the toggle's state after the click;
                // only the selector needs a null check since it may be absent.
                if (toggleDing.isChecked()) {
                    lineAboveRemindTypeSelector.setVisibility(View.VISIBLE);
                    if (remindTypeSelector != null) {
                        remindTypeSelector.setVisibility(View.VISIBLE);
                    }
                } else {
                    lineAboveRemindTypeSelector.setVisibility(View.GONE);
                    if (remindTypeSelector != null) {
                        remindTypeSelector.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initDingSwitch() {
        // The ding row appears only when this feature switch is open; otherwise the row is hidden,
        // so the user cannot turn the toggle on and sendAnnounce never reaches sendDing.
        boolean fGroupAnnounceDing = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_group_announce_ding");
        TraceLogger2.logError("im", TAG,
                TextHelper.concat("fGroupAnnounceDing:", String.valueOf(fGroupAnnounceDing)));
        if (fGroupAnnounceDing) {
            ll_ding.setVisibility(View.VISIBLE);
            // The toggle starts off, with its divider and selector hidden and the selector preset
            // to APP, so a ding sent without touching the selector uses app reminders.
            toggleDing.setChecked(false);
            lineAboveRemindTypeSelector.setVisibility(View.GONE);
            if (remindTypeSelector != null) {
                remindTypeSelector.setVisibility(View.GONE);
                remindTypeSelector.setRemindType(DingConstants.DING_REMIND_TYPE_ENUM.APP);
            }
            // Members are needed only for the ding row, so the conversation is loaded only when
            // the switch is open; a failure here closes the whole screen.
            loadConversation();
        } else {
            ll_ding.setVisibility(View.GONE);
        }
    }

    private void loadConversation() { // 获取conversation和members
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        com.alibaba.wukong.Callback<Conversation> callback = CallbackProxy.wrap(new com.alibaba.wukong.Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A missing conversation ends the screen, since there is nothing to announce to.
                if(conversation == null) {
                    TraceLogger2.logError("im", null,
                            TextHelper.concat("conversation is null, conversationId:", conversationId));
                    finish();
                    return;
                }

                loadMembers(conversation);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null,
                        TextHelper.concat("get conversation failed, code:", code,", reason:", reason,", conversationId:", conversationId));
                // Shows the error to the user and then closes the screen.
                ToastUtils5.showError(code, reason);
                finish();
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
            }
        }, com.alibaba.wukong.Callback.class, this);
        service.getConversation(callback, conversationId);
    }

    /**
     * Gives the selector the member count and enables it; a null list counts as 0. A failure is
     * only logged and leaves the selector as it was.
     */
    private void loadMembers(Conversation conversation) {//获取群成员

        if (conversation == null) {
            return;
        }
        com.alibaba.wukong.Callback<List<Member>> callback = CallbackProxy.wrap(new com.alibaba.wukong.Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {
                if (remindTypeSelector != null) {
                    remindTypeSelector.setIsDisable(false);
                    remindTypeSelector.setSelectedNum(members != null ? members.size() : 0);
                    remindTypeSelector.refreshView();
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", null,
                        TextHelper.concat("get conversation members failed, code:", code,", reason:", reason,", conversationId:", conversationId));
            }

            @Override
            public void onProgress(List<Member> members, int i) {

            }
        }, com.alibaba.wukong.Callback.class, this);
        conversation.getMembers(callback);
    }

    /**
     * Builds the custom publish button that serves as the menu item's action view; its click is
     * the only path to sendAnnounce.
     */
    private View createActionBarView() {
        View view = LayoutInflater.from(this).inflate(AppResources.LayoutIds.actbar_textview, null);
        okBtn = (TextView) view.findViewById(AppResources.ViewIds.tv_ok);
        okBtn.setText(AppResources.StringIds.dt_im_group_announce_publish);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnnounce();
            }
        });
        return view;
    }

    /**
     * Shows a dialog that cannot be cancelled, whose only button removes the local conversation
     * (when one is given) and navigates to the home page.
     */
    private void showConversationGoneDialog(int resId, final Conversation targetConversation) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(AppResources.StringIds.tip)
                .setMessage(resId).setCancelable(false)
                .setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (targetConversation != null) {
                            targetConversation.remove();
                        }
                        NavigatorInterface.getInterfaceImpl().nav2HomePage(AnnounceEditActivity.this, null);
                    }
                });
        // setCanceledOnTouchOutside is applied to the shown dialog so taps outside it cannot close
        // it either.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Checks the length, snapshots the toggle and remind type, rebuilds the sender callback,
     * starts the send, shows the loading dialog and records a click event.
     */
    private void sendAnnounce() {
        final String sendText = announceEditText.getText().toString();
        // Length counts the raw UTF-16 chars, whitespace included: 5000 chars are allowed, 5001
        // shows the too-long dialog and nothing is sent.
        if (sendText.length() > 5000) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
            builder.setMessage(AppResources.StringIds.announce_group_content_too_long).setNegativeButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return;
        }
        final boolean toggleDing = this.toggleDing.isChecked();
        // Falls back to APP when no selector exists.
        DingConstants.DING_REMIND_TYPE_ENUM selectRemindtype1 = DingConstants.DING_REMIND_TYPE_ENUM.APP;
        if (remindTypeSelector != null) {
            selectRemindtype1 = remindTypeSelector.getRemindType();
        }
        final DingConstants.DING_REMIND_TYPE_ENUM selectRemindtype = selectRemindtype1;

        // The sender is built anew on each publish. Its listener keeps the toggle state, text
        // and remind type captured at this call.
        if (announceSender != null) {
            // Detaching the previous sender drops any late result of an earlier publish, so only
            // the latest send can finish the screen or start a ding.
            announceSender.detach();
            announceSender = null;
        }
        if (announceSender == null) {
            announceSender = new DetachableCallback(new DataListener2<GroupAnnounceSendResult>() {

                @Override
                public void onDataReceived(GroupAnnounceSendResult sendResult) {
                    // RESULT_OK is set before branching, so the caller gets it on each of the
                    // three paths below.
                    setResult(RESULT_OK);
                    // Without a ding the flow ends here; with one, the loading dialog stays up and
                    // the draft is kept until sendDing finishes.
                    if (!toggleDing) {
                        dismissLoadingDialog();
                        StatisticsUtils.trackClickPage("chat_setting_announce_success_withoutding");
                        clearDraft();
                        finish();
                    } else if (sendResult != null && sendResult.msgId != null) {//开启了钉——》调用发“钉”接口
                        // Passes the text and remind type captured when publish was pressed, not
                        // the current UI state, with msgId parsed to a long.
                        sendDing(sendText, conversationId, NumberParser.parseLong(sendResult.msgId), selectRemindtype);
                    } else {
                        TraceLogger2.logErrorByTag("im", "[sendAnnounce] invalid sendResult");
                        dismissLoadingDialog();
                        StatisticsUtils.trackClickPage("chat_setting_announce_fail");
                        clearDraft();
                        finish();
                    }
                }

                @Override
                public void onProgress(Object o, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    // On a send error the screen stays open with text and draft kept, so the user
                    // can publish again.
                    ToastUtils5.showError(code, reason);
                    dismissLoadingDialog();
                }
            });
        }

        // The loading dialog is shown after the request starts; each path of the sender's listener
        // or of sendDing dismisses it.
        ServiceHub.getInstance().getChatService().sendAnnouncement(conversationId, sendText, announceSender);
        showLoadingDialog(AppResources.StringIds.dt_im_group_announce_publishing);
        if (!toggleDing) {
            StatisticsUtils.trackClickPage("chat_setting_announce_click_withoutding");
        } else {
            // With the ding on, the click event depends on the remind type; a type other than APP,
            // SMS or CALL records no event.
            if (selectRemindtype == DingConstants.DING_REMIND_TYPE_ENUM.APP) {
                StatisticsUtils.trackClickPage("chat_setting_announc_click_app");
            } else if (selectRemindtype == DingConstants.DING_REMIND_TYPE_ENUM.SMS) {
                StatisticsUtils.trackClickPage("chat_setting_announce_click_sms");
            } else if (selectRemindtype == DingConstants.DING_REMIND_TYPE_ENUM.CALL) {
                StatisticsUtils.trackClickPage("chat_setting_announce_click_call");
            }
        }
    }

    /**
     * Checks its inputs, fetches the conversation's members, builds a DingCreateInfo for everyone
     * except the current user and sends it. Each failure path dismisses the loading dialog,
     * records the fail event and finishes.
     */
    private void sendDing(final String content, final String conversationId, long msgid, final DingConstants.DING_REMIND_TYPE_ENUM remindtypeenum) {//发钉
        // Each of these three null checks ends the flow without sending and, unlike the other
        // paths, without clearing the draft.
        if (content == null) {
            TraceLogger2.logErrorByTag("im", "[sendDing] invalid content");
            dismissLoadingDialog();
            StatisticsUtils.trackClickPage("chat_setting_announce_fail");
            finish();
            return;
        }
        if (conversationId == null) {
            TraceLogger2.logErrorByTag("im", "[sendDing] invalid conversationId");
            dismissLoadingDialog();
            StatisticsUtils.trackClickPage("chat_setting_announce_fail");
            finish();
            return;
        }
        if (remindtypeenum == null) {
            TraceLogger2.logErrorByTag("im", "[sendDing] invalid typeNotification");
            dismissLoadingDialog();
            StatisticsUtils.trackClickPage("chat_setting_announce_fail");
            finish();
            return;
        }

        ConversationService service = IMEngine.getIMService(ConversationService.class);
        final long msgId = msgid;
        // Members are fetched again here rather than taken from loadMembers, and the ding is built
        // only inside the success callback.
        service.listMembers(CallbackProxy.wrap(new com.alibaba.wukong.Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {

                // Example: members with ids 1, 2 and 3 where the current uid is 2 give uids [1,
                // 3]; null members or members without a user are skipped.
                long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
                List<Long> uids = new ArrayList<Long>();
                if (members != null && !members.isEmpty()) {
                    for (Member member : members) {
                        if (member != null && member.user() != null && member.user().openId() != currentUid) {
                            uids.add(member.user().openId());
                        }
                    }
                } else {
                    TraceLogger2.logErrorByTag("im", "[sendDing] members is empty");
                }
                // If nobody else is left, for example when the sender is the only member, the ding
                // goes to the sender alone, so selectedUsers is never empty.
                if (uids.isEmpty()) { // @判空
                    uids.add(currentUid);
                }

                DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
                // The content is the localized prefix followed by the announcement text, and
                // messageId ties the ding to the announcement just published.
                builder.content(TextHelper.concat(getString(AppResources.StringIds.dt_im_group_announce_ding_prefix), content));
                builder.cid(conversationId);
                builder.messageId(msgId);
                builder.alertType(remindtypeenum.getValue());
                builder.selectedUsers(uids);
                DingInterface.getInterfaceImpl().sendDingByAnnounce(AnnounceEditActivity.this, builder.build(), CallbackProxy.wrap(new DataListener2<Void>() {
                    @Override
                    public void onDataReceived(Void none) {
                        // Records a success event per remind type; as in sendAnnounce, other types
                        // record none.
                        if (remindtypeenum == DingConstants.DING_REMIND_TYPE_ENUM.APP) {
                            StatisticsUtils.trackClickPage("chat_setting_announce_success_app");
                        } else if (remindtypeenum == DingConstants.DING_REMIND_TYPE_ENUM.SMS) {
                            StatisticsUtils.trackClickPage("chat_setting_announce_success_sms");
                        } else if (remindtypeenum == DingConstants.DING_REMIND_TYPE_ENUM.CALL) {
                            StatisticsUtils.trackClickPage("chat_setting_announce_success_call");
                        }

                        clearDraft();
                        finish();
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logErrorByTag("im", TextHelper.concat("[sendDing] sendDing failed, code:", code,", reason:", reason));
                        dismissLoadingDialog();
                        // For the three listed codes the server's code and reason are shown; any
                        // other code gets the generic ding-failure toast.
                        if (TextUtils.equals(code, "431018") || TextUtils.equals(code, "431033")
                                || TextUtils.equals(code, "431036")) {
                            ToastUtils5.showError(code, reason);
                        } else {
                            ToastUtils5.showToast(AppResources.StringIds.dt_im_announce_ding_fail_tip);
                        }

                        StatisticsUtils.trackClickPage("chat_setting_announce_fail");
                        // The announcement was already published before the ding failed, so the
                        // draft is still cleared and the screen closes.
                        clearDraft();
                        finish();
                    }
                }, DataListener2.class, AnnounceEditActivity.this));
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logErrorByTag("im", TextHelper.concat("[sendDing] listMembers failed, code:", code,",reason:", reason));
                // Listing members failed, so no ding is sent; the announcement itself stays
                // published and the screen closes.
                ToastUtils5.showToast(AppResources.StringIds.dt_im_announce_ding_fail_tip);
                dismissLoadingDialog();
                StatisticsUtils.trackClickPage("chat_setting_announce_fail");
                clearDraft();
                finish();
            }

            @Override
            public void onProgress(List<Member> members, int i) {
            }
        }, com.alibaba.wukong.Callback.class, this), conversationId, 0, 2147483646);
    }

    /**
     * Asks for confirmation only after an edit; confirming clears the draft inside
     * showExitConfirmDialog before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (textChanged) {
            showExitConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // super is qualified with the outer class because this code runs inside the
                    // dialog listener.
                    AnnounceEditActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing unless the announce draft gray feature is on; creates the manager for
     * conversationId on first use.
     */
    private void clearDraft() {
        if (ImGrayFeatures.isAnnounceDraftEnabled()) {
            if(draftManager == null){
                draftManager = DraftManager2.forConversation(conversationId);
            }
            draftManager.deleteDraft();
        }
    }

    /**
     * Each edit posts a new runnable to the shared DebouncedRunner built with 2000 and false. The
     * runnable reads the text when it runs, not when posted, and saves only when textChanged is
     * set and the text is non-empty.
     */
    private void scheduleDraftSave() {
        if (ImGrayFeatures.isAnnounceDraftEnabled()) {
            if(draftDelayer == null){
                draftDelayer = new DebouncedRunner(2000, false);
            }
            draftDelayer.postThrottled(new Runnable() {
                @Override
                public void run() {
                    if(textChanged) {
                        if(draftManager == null) {
                            draftManager = DraftManager2.forConversation(conversationId);
                        }
                        String draft = announceEditText.getText().toString();
                        if(!TextUtils.isEmpty(draft)){
                            draftManager.saveDraft(draft);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard whenever the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(announceEditText != null){
            ToastUtils5.hideSoftInput(this, announceEditText);
        }
    }

    /**
     * Undoes what onCreate and sendAnnounce hooked up: the sender is detached so a late result
     * cannot call setResult or finish, the conversation listener is removed, and a pending draft
     * save is cancelled before super runs.
     */
    @Override
    public void onDestroy() {
        if (announceSender != null) {
            announceSender.detach();
            announceSender = null;
        }
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);

        if (draftDelayer != null) {
            draftDelayer.cancelPending();
        }

        super.onDestroy();
    }

    /**
     * Adds one always-shown item whose view is the custom publish bar. It reruns after each
     * supportInvalidateOptionsMenu and syncs the button with isTextEmpty, so whitespace-only text
     * keeps publish disabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem sureMenu = menu.add(0, 0, 0, getString(AppResources.StringIds.sure));
        sureMenu.setActionView(actionBarView);
        sureMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        okBtn.setClickable(!isTextEmpty);
        okBtn.setEnabled(!isTextEmpty);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home with edits asks first and consumes the event; without edits the case falls through to
     * default and the superclass handles home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (textChanged) {
                    showExitConfirmDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    result = true;
                    break;
                }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The negative button only closes the dialog; the positive one clears the draft and then runs
     * the given action, which may be null.
     */
    private void showExitConfirmDialog(final DialogInterface.OnClickListener onSureClick) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(AppResources.StringIds.announce_group_content_edit_exit_tip).setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDraft();
                if (onSureClick != null) {
                    onSureClick.onClick(dialog, which);
                }
            }
        });
        builder.show();
    }

    /**
     * Forwards each callback to its delegate until detach() nulls it; after that every result,
     * progress or error is silently dropped.
     */
    static class DetachableCallback implements DataListener2<GroupAnnounceSendResult> {

        private DataListener2<GroupAnnounceSendResult> delegate;

        public DetachableCallback(DataListener2<GroupAnnounceSendResult> delegate) {
            this.delegate = delegate;
        }

        /**
         * Also callable directly; it does the same null-guarded hand-off as onDataReceived.
         */
        public void deliverResult(GroupAnnounceSendResult result) {
            if (delegate != null) {
                delegate.onDataReceived(result);
            }
        }

        @Override
        public void onDataReceived(GroupAnnounceSendResult result) {
            deliverResult(result);
        }

        @Override
        public void onProgress(Object data, int progress) {
            if (delegate != null) {
                delegate.onProgress(data, progress);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (delegate != null) {
                delegate.onException(code, reason);
            }
        }

        /**
         * Called before a new publish and in onDestroy; it cannot be undone, so a detached
         * instance is discarded.
         */
        public void detach() {
            delegate = null;
        }
    }
}
