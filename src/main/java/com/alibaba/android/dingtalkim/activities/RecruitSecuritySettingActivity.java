/*
 * Shows anti-harassment settings for a recruitment conversation passed as a serializable intent
 * extra. The screen has a mute toggle, a blacklist toggle and a report entry for the peer.
 * onCreate finds the views and reads the conversation and its peer id, then onSwipeEnd refreshes
 * the conversation and the peer's profile asynchronously. Toggle listeners are attached only in
 * the fetch callbacks, after the switches hold their loaded state. Turning either switch on opens
 * a confirmation dialog before muting or blacklisting, and turning it off applies the change at
 * once.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Blacklist;
import com.alibaba.wukong.im.BlacklistService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.NumberParser;
import unnamed.R;
import unnamed.ToastUtils5;

public class RecruitSecuritySettingActivity extends DingtalkBaseActivity {
    private ToggleButton noticeSwitch;
    private ToggleButton blacklistSwitch;
    /**
     * Peer uid taken from the conversation; zero or less hides both the blacklist and report
     * items.
     */
    private long peerId;
    /**
     * Starts as the copy from the intent and is replaced by the fresh one from the conversation
     * service when that fetch returns non-null.
     */
    private Conversation conversation;
    private View blacklistItem;
    private View reportItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_security_setting);
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.dt_recruitment_anti_harassment));
        }
        // The notice and blacklist rows share a form-item layout, so each toggle is looked up
        // inside its own row.
        noticeSwitch = (ToggleButton) findViewById(R.id.recruitment_notice_setting).findViewById(R.id.uidic_forms_item_toggle);
        blacklistItem = findViewById(R.id.recruitment_blacklist_setting);
        blacklistSwitch = (ToggleButton) blacklistItem.findViewById(R.id.uidic_forms_item_toggle);
        reportItem = findViewById(R.id.recruitment_report_setting);
        // Must run before onSwipeEnd, which reads the conversation and peerId set here.
        registerForwardReceiver();
        onSwipeEnd();
    }

    /**
     * Without a conversation only the two peer items are hidden; no fetch is made and the notice
     * toggle gets no listener.
     */
    void onSwipeEnd() {
        if (conversation == null) {
            blacklistItem.setVisibility(View.GONE);
            reportItem.setVisibility(View.GONE);
        } else {
            // Checked means muted, so the toggle shows the inverse of the intent copy's
            // notification flag until the fresh conversation arrives.
            noticeSwitch.setChecked(!conversation.isNotificationEnabled());
            String cid = conversation.conversationId();
            IMEngine.getIMService(ConversationService.class)
                    .getConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {
                        @Override
                        public void onProgress(Conversation conversation, int i) {
                        }

                        @Override
                        public void onSuccess(Conversation conversation) {
                            if (ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {
                                if (conversation != null) {
                                    RecruitSecuritySettingActivity.this.conversation = conversation;
                                    noticeSwitch.setChecked(!RecruitSecuritySettingActivity.this.conversation.isNotificationEnabled());
                                }
                                // The notice listener is attached whether the fetch succeeds,
                                // returns null or fails, but only while the activity is alive.
                                refreshList();
                            }
                        }

                        @Override
                        public void onException(String s, String s1) {
                            if (ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {
                                refreshList();
                            }
                        }
                    }, Callback.class, this), cid);

            if (peerId > 0) {
                ContactInterface.getInterfaceImpl().getUserProfileExtension(peerId, 0, ArtifactLocator.newCallback(
                        new DataListener2<UserProfileExtensionObject>() {

                            @Override
                            public void onDataReceived(UserProfileExtensionObject userProfileExtension) {
                                if (ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {
                                    // The blacklist row appears only for an active profile with a
                                    // positive uid and no org employee entries; any other result
                                    // hides it.
                                    if (userProfileExtension != null && NumberParser.toBoolean(userProfileExtension.isActive)
                                            && userProfileExtension.uid > 0 && (userProfileExtension.orgEmployees == null || userProfileExtension.orgEmployees.isEmpty())) {
                                        blacklistItem.setVisibility(View.VISIBLE);
                                        IMEngine.getIMService(BlacklistService.class)
                                                .getBlacklistStatus(peerId, new Callback<Blacklist>() {
                                                    @Override
                                                    public void onProgress(Blacklist blacklist, int i) {
                                                    }

                                                    @Override
                                                    public void onSuccess(Blacklist blacklist) {
                                                        if (ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {
                                                            // Checked only when the status belongs to this peer
                                                            // and is BLACKLISTING or BOTH. Any other status, or
                                                            // a null result, leaves it unchecked.
                                                            if (blacklist != null && blacklist.getOpenId() == peerId
                                                                    && (blacklist.getStatus() == Blacklist.BlacklistStatus.BLACKLISTING
                                                                    || blacklist.getStatus() == Blacklist.BlacklistStatus.BOTH)) {
                                                                blacklistSwitch.setChecked(true);
                                                            } else {
                                                                blacklistSwitch.setChecked(false);
                                                            }
                                                            // The blacklist listener is attached after the
                                                            // switch shows the fetched status, or after a failed
                                                            // fetch, so neither setChecked call above triggers
                                                            // it.
                                                            scheduleDelayedCheck();
                                                        }
                                                    }

                                                    @Override
                                                    public void onException(String s, String s1) {
                                                        if (ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {
                                                            scheduleDelayedCheck();
                                                        }
                                                    }
                                                });
                                    } else {
                                        blacklistItem.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onProgress(Object o, int i) {

                            }

                            @Override
                            public void onException(String s, String s1) {
                                if (!ToastUtils5.isActivityAlive(RecruitSecuritySettingActivity.this)) {

                                }
                            }
                        },
                        DataListener2.class, this));
            } else {
                blacklistItem.setVisibility(View.GONE);
            }

            if (peerId <= 0) {
                reportItem.setVisibility(View.GONE);
            } else {
                // A positive peer id gets a report row that opens the report page for that peer.
                reportItem.setVisibility(View.VISIBLE);
                reportItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactInterface.getInterfaceImpl().nav2ReportPage(RecruitSecuritySettingActivity.this, peerId);
                    }
                });
            }
        }
    }

    /**
     * Reads the conversation from the intent's serializable extra and takes its peer id. With no
     * intent or no extra, conversation stays null and peerId stays 0.
     */
    private void registerForwardReceiver() {
        Intent i = getIntent();
        if (i != null) {
            conversation = (Conversation) getIntent().getSerializableExtra("conversation");
            if (conversation != null) {
                peerId = conversation.getPeerId();
            }
        }
    }

    /**
     * Attaches the notice switch listener. Checking the switch asks for confirmation before
     * muting. Unchecking it enables notifications.
     */
    private void refreshList() {
        if (noticeSwitch != null) {
            noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showMuteDialog();
                    } else {
                        conversation.updateNotification(true, null);
                    }
                }
            });
        }
    }

    /**
     * Attaches the blacklist toggle listener. Checking it opens the confirmation dialog, and
     * unchecking removes the peer from the blacklist at once.
     */
    private void scheduleDelayedCheck() {
        if (blacklistSwitch != null) {
            blacklistSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cancelDelayedCheck();
                    } else {
                        IMEngine.getIMService(BlacklistService.class).removeFromBlacklist(peerId, null);
                    }
                }
            });
        }
    }

    /**
     * Confirmation dialog for blacklisting: OK adds the peer, and Cancel turns the switch back
     * off.
     */
    private void cancelDelayedCheck() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the peerId read at launch and passes a null callback, so no result is
                // reported back to this screen.
                IMEngine.getIMService(BlacklistService.class).addToBlacklist(peerId, null);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (blacklistSwitch != null) {
                    blacklistSwitch.setChecked(false);
                }
            }
        });
        builder.setMessage(getString(R.string.and_black_list_desc2));
        builder.show();
    }

    /**
     * Confirmation dialog for muting: OK turns notifications off for the conversation, and Cancel
     * turns the switch back off.
     */
    private void showMuteDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (conversation != null) {
                    conversation.updateNotification(false, null);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noticeSwitch != null) {
                    noticeSwitch.setChecked(false);
                }
            }
        });
        builder.setMessage(getString(R.string.dt_im_recruitment_msg_mute_tips));
        builder.show();
    }
}
