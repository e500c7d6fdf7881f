/*
 * Shows a bot's summary page for a group conversation, with entries to its settings, its profile,
 * the bot market and a chat. The intent must carry a positive robot user id and a conversation, or
 * the activity finishes. Once the window is attached, the bot is loaded from the bot service and
 * bindBot fills the views, or opens a web settings page instead when the bot has a direct settings
 * URL. A receiver set up after binding closes the page when this bot is updated or deleted and is
 * released in onDestroy.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.uidic.forms.Item;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.receiver.ImRobotConversationReceiver;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;

import unnamed.BotNavigator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.R;
import unnamed.ToastUtils5;

public class RobotMiddleActivity extends IMBaseActivity implements View.OnClickListener {

    private AvatarImageView avatar;
    private TextView chatButton;
    private Item settingItem;
    private Item marketItem;
    private Item profileItem;
    private TextView nameText;
    private TextView creatorTip;
    private LinearLayout nameLayout;
    /**
     * Set only in bindBot after a successful load without a redirect. onClick, canChat and the
     * receiver read it and do nothing for this bot while it is null.
     */
    private BotModelObject bot;
    private Conversation conversation;
    private long robotUserId;
    private ImRobotConversationReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_robot_middle);
        setTitle("");
        initViews();

        readIntent();

    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra gives -1, which fails isParamsValid.
        this.robotUserId = intent.getLongExtra("im_robot_user_id", -1L);
        conversation = (Conversation) intent.getSerializableExtra("conversation");

        // finish does not stop onCreate, so onAttachedToWindow repeats the check to avoid loading
        // for a closing page.
        if (!isParamsValid()) {
            finish();
        }
    }

    private boolean isParamsValid() {
        return robotUserId > 0L && conversation != null;
    }

    private void initViews() {
        avatar = (AvatarImageView) findViewById(R.id.robot_avatar);
        chatButton = (TextView) findViewById(R.id.tv_robot_chat);
        nameText = (TextView) findViewById(R.id.tv_robot_name);
        creatorTip = (TextView) findViewById(R.id.tv_creator_tip);

        settingItem = (Item) findViewById(R.id.robot_setting);
        profileItem = (Item) findViewById(R.id.robot_profile);
        marketItem = (Item) findViewById(R.id.robot_market);

        nameLayout = (LinearLayout) findViewById(R.id.ll_name);

        // The market entry gets its listener here but stays hidden until bindBot makes it visible.
        marketItem.setOnClickListener(this);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isParamsValid()) {
            showLoadingDialog();
            loadBot();
        }
    }

    private void loadBot() {
        DataListener2<BotModelObject> listener = new DataListener2<BotModelObject>() {
            @Override public void onDataReceived(BotModelObject bot) {
                onBotLoaded(bot);
            }

            @Override public void onProgress(Object data, int progress) {

            }

            // Every error dismisses the dialog and shows a toast. Only the code "300002" also
            // closes the page; any other code leaves it open and unfilled.
            @Override public void onException(String code, String reason) {
                dismissLoadingDialog();
                ToastUtils5.showErrorToast(code, reason);

                if ("300002".equals(code)) {
                    finish();
                }
            }

            public void onBotLoaded(BotModelObject bot) {
                dismissLoadingDialog();
                bindBot(bot);
            }
        };
        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        // The listener is replaced by the event butler wrapper bound to this activity before the
        // service call.
        listener = eventButler.newCallback(listener, DataListener2.class, this);

        BotServiceImpl.getInstance().getBotInfo(robotUserId, listener);
    }

    /**
     * A null bot leaves every view as initialized. With a direct settings URL, the web view opens
     * and this page finishes without binding views or creating the receiver.
     */
    private void bindBot(BotModelObject bot) {
        if (bot != null) {
            if (!TextUtils.isEmpty(bot.directSettingBotURL)) {
                WebViewInterface.getInterfaceImpl().nav2WebView(
                    this, bot.directSettingBotURL, null
                );
                finish();
            } else {
                this.bot = bot;
                initReceiver();

                avatar.setAvatar(bot.name, bot.icon);

                if (!TextUtils.isEmpty(bot.name)) {
                    nameLayout.setVisibility(View.VISIBLE);
                    nameText.setText(bot.name);
                }

                if (!TextUtils.isEmpty(bot.creatorNick)) {
                    creatorTip.setText(getString(R.string.icon_robot_creator, bot.creatorNick));
                }

                // Settings are shown and clickable only for manageable bots; openSetting checks
                // this again.
                if (bot.isManageable()) {
                    settingItem.setVisibility(View.VISIBLE);
                    settingItem.setOnClickListener(this);
                }

                // Bots on a custom template get no profile entry, and their avatar is not
                // clickable.
                if (!BotTemplateModelObject.isCustomTemplate(bot.templateId)) {
                    profileItem.setVisibility(View.VISIBLE);
                    profileItem.setOnClickListener(this);
                    avatar.setOnClickListener(this);
                }

                marketItem.setVisibility(View.VISIBLE);

                // When chat is allowed, the chat button replaces the creator tip; otherwise the
                // tip shows instead.
                if (canChat()) {
                    creatorTip.setVisibility(View.GONE);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setOnClickListener(this);
                } else {
                    chatButton.setVisibility(View.GONE);
                    creatorTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Created at most once. It finishes the page when an update or delete names the bot bound
     * here, compared by botId.
     */
    private void initReceiver() {
        if (receiver == null) {
            receiver = new ImRobotConversationReceiver(this, conversation) {
                @Override public void onRobotUpdated(long robotId) {
                    if (RobotMiddleActivity.this.bot != null && RobotMiddleActivity.this.bot.botId == robotId) {
                        finish();
                    }
                }

                @Override public void onRobotDeleted(BotModelObject bot) {
                    if (bot != null
                        && RobotMiddleActivity.this.bot != null
                        && bot.botId == RobotMiddleActivity.this.bot.botId) {
                        finish();
                    }
                }
            };
        }
    }
    
    private void releaseReceiver() {
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    /**
     * Chat needs the interface's robot-operation flag, a loaded bot, and a template with a
     * positive global bot uid.
     */
    private boolean canChat() {
        IMInterface imInterface = IMInterface.getInterfaceImpl();
        return imInterface.needDisplayRobotOperation()
            && bot != null
            && bot.botTemplateModelObject != null
            && bot.botTemplateModelObject.globalBotUid > 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.robot_market) {
            IMInterface.getInterfaceImpl().nav2RobotMarket(this, null);
        } else if (id == R.id.robot_profile || id == R.id.robot_avatar) {
            if (bot != null) {
                // Bots whose template has a positive global uid open the robot profile by botUid;
                // all others open their template profile.
                if (bot.botTemplateModelObject != null && bot.botTemplateModelObject.globalBotUid > 0) {
                    ContactInterface.getInterfaceImpl().nav2IMRobotProfile(this, bot.botUid, null);
                } else {
                    ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(
                        this, bot.templateId, null
                    );
                }
            }
        } else if (id == R.id.robot_setting) {
            openSetting();
        } else if (id == R.id.tv_robot_chat) {
            IMInterface.getInterfaceImpl().nav2RobotConversation(this, bot);
        }
    }

    /**
     * Opens settings only for a loaded, manageable bot when a conversation is present.
     */
    private void openSetting() {
        if (bot != null && bot.isManageable() && conversation != null) {
            BotNavigator.openBotSetting(this, bot, conversation);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ding_group_id", conversation.conversationId());
            params.put("bots_id", String.valueOf(bot.botUid));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and clears the receiver before the base class teardown.
        releaseReceiver();

        super.onDestroy();
    }
}
