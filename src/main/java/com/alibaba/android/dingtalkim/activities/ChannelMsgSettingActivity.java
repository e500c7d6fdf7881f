/*
 * Settings screen for the conversation passed as the serializable extra "conversation", and it
 * finishes at once when that extra is missing. Two toggles write straight to the conversation: one
 * controls stay-on-top, the other is checked when notifications are off. The screen also shows the
 * name and icon of the selectable channel organisation whose orgCid equals the conversation id.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.AppResources11;
import unnamed.ChannelOrgManagerImpl;
import unnamed.ChannelService;
import unnamed.MediaIdUtils;

public class ChannelMsgSettingActivity extends IMBaseActivity {

    private static final String TAG = ChannelMsgSettingActivity.class.getSimpleName();

    private ToggleButton notificationToggle;
    private ToggleButton stickyToggle;

    private Conversation conversation;
    private String conversationId;

    /**
     * Both are filled from the matching channel organisation in initViews and keep their defaults
     * when none matches.
     */
    private String homePage;
    private long orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_channel_setting);
        // finish() plus return keeps initViews from running without a conversation, which the
        // sticky listener and the final setChecked calls both rely on.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        if (conversation == null) {
            finish();
            return;
        }
        conversationId = conversation.conversationId();
        initViews();
    }

    private void initViews() {
        notificationToggle = (ToggleButton) findViewById(AppResources11.ViewIds.conversation_setting_toggle);
        stickyToggle = (ToggleButton) findViewById(AppResources11.ViewIds.conversation_sticky_toggle);

        notificationToggle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (conversation != null) {
                    // The toggle is inverted: checking it passes false, which turns notifications
                    // off.
                    conversation.updateNotification(!notificationToggle.isChecked(), null);
                }
            }
        });

        stickyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is passed directly as the stay-on-top flag, with no
                // callback.
                conversation.stayOnTop(stickyToggle.isChecked(), null);
            }
        });

        TextView oaEntryTitle = (TextView) findViewById(AppResources11.ViewIds.oa_entry_title);
        AvatarImageView oaEntryIcon = (AvatarImageView) findViewById(AppResources11.ViewIds.oa_entry_icon);
        ChannelService channelOrgManagerImpl = ChannelOrgManagerImpl.getInstance();
        List<ChannelOrgModel> channelOrgModels = channelOrgManagerImpl.getSelectableChannels();
        if (channelOrgModels != null) {
            for (ChannelOrgModel channelOrgModel : channelOrgModels) {
                // Only the first organisation whose orgCid equals the conversation id is used.
                if (TextUtils.equals(conversationId, channelOrgModel.orgCid)) {
                    oaEntryTitle.setText(channelOrgModel.orgName);
                    String oaEntryIconUrl = channelOrgModel.orgIcon;
                    // The stored icon value is converted to an http URL before loading, and a
                    // default organisation drawable is set as well.
                    oaEntryIconUrl = MediaIdUtils.toHttpUrl(oaEntryIconUrl);
                    oaEntryIcon.setDefaultRes(AppResources11.DrawableIds.org_default_icon);
                    oaEntryIcon.setAvatar("", oaEntryIconUrl);
                    homePage = channelOrgModel.orgHomePage;
                    orgId = channelOrgModel.orgId;
                    break;
                }
            }
        }

        // Initial states: sticky when getTop() is above 0, and notification checked when
        // notifications are disabled, matching the inverted click handler.
        stickyToggle.setChecked(conversation.getTop() > 0);
        notificationToggle.setChecked(!conversation.isNotificationEnabled());
    }
}
