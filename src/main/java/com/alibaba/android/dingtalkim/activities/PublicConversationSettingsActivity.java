/*
 * Shows settings for one conversation. Its id comes from the launching intent, or is built from a
 * peer uid and the current user's uid, and the conversation is then fetched asynchronously from
 * the IM conversation service. Once loaded, the conversation fills the header (avatar and title)
 * and two toggles for pinning and muting, whose changes this activity handles itself. For single
 * chats, when a gray switch is on and the peer is a robot or assistant, a second profile lookup is
 * followed by a fetch of bot setting menus, which feed the MenuAdapter list. The conversation
 * field is null until the fetch succeeds, so bindViews runs once early and again after loading.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArtifactLocator;
import unnamed.ChatUtil;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.ImLogger;
import unnamed.ImGrayFeatures;
import unnamed.ListUtils;
import unnamed.MediaIdUtils;
import unnamed.MediaUrlUtils;
import unnamed.IntentUtils;
import unnamed.R;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Acts as the listener for both toggles, telling them apart by view id in onCheckedChanged.
 */
public class PublicConversationSettingsActivity extends IMBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Title from the intent; when non-empty it takes precedence over the conversation's own title
     * in the action bar.
     */
    private String title;
    /**
     * Null until the fetch succeeds; the toggle listeners and the robot-menu lookups are only set
     * up once it is non-null.
     */
    private Conversation conversation;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Defaults to true when the intent lacks the extra; false hides the mute row and its tip.
     */
    private boolean showMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_conversation_settings);
        // A false result (no usable cid in a non-debug build) closes the activity without binding.
        // On true the conversation is still loading, so this first bindViews call can only set an
        // intent-supplied title; the fetch callback calls bindViews again.
        if (!loadConversationFromIntent()) {
            finish();
        } else {
            bindViews();
        }
    }

    /**
     * Returns false only when no conversation id can be found; true means a fetch was started, not
     * that it succeeded. expandQueryParameters runs on the intent before any extra is read.
     */
    private boolean loadConversationFromIntent() {
        IntentUtils.expandQueryParameters(getIntent());
        title = getIntent().getStringExtra("conversation_title");
        showMute = getIntent().getBooleanExtra("intent_key_enable_show_mute", true);
        String cid = getIntent().getStringExtra("conversation_id");
        // Without an explicit id, a positive peer uid from the intent is combined with the current
        // user's uid to form a single-chat id; a uid of zero or less leaves cid empty.
        if (TextUtils.isEmpty(cid)) {
            long uid = IntentUtils.getUidFromIntent(getIntent());
            if (uid > 0) {
                cid = ConversationUtils.buildCid(uid,
                        UserEngineInterface.getInterfaceImpl().getCurrentUid());
            }
        }
        if (TextUtils.isEmpty(cid)) {
            // Debug builds throw on the bad launch; other modes log the error and let onCreate
            // finish the activity.
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new RuntimeException("cid cannot be null");
            } else {
                TraceLogger2.logError("im", null,
                        "[PublicConversationSettingsActivity] params cid is null,finish it ");
                return false;
            }
        }
        IMEngine.getIMService(ConversationService.class)
                .getConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation conversation, int i) {

                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // The callback can arrive after the activity is gone, so it checks
                        // liveness before touching views or finishing.
                        if (ToastUtils5.isActivityAlive(PublicConversationSettingsActivity.this)) {
                            if (conversation != null) {
                                // Stores the loaded conversation, then rebinds so the header,
                                // toggles and robot check run with it.
                                PublicConversationSettingsActivity.this.conversation = conversation;
                                bindViews();
                            } else {
                                TraceLogger2.logError("im", null,
                                        "PublicConversationSettingsActivity getConversation null");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onException(String s, String s1) {
                        // Shows the error's code and reason and closes, since there is no
                        // conversation to configure.
                        if (ToastUtils5.isActivityAlive(PublicConversationSettingsActivity.this)) {
                            ToastUtils5.showToast(s, s1);
                            finish();
                        }
                    }
                }, Callback.class, this), cid);
        return true;
    }

    /**
     * May run twice. With no conversation it only sets an intent title; with one it wires every
     * view. Each run with a conversation creates a fresh adapter and registers the toggle
     * listeners again.
     */
    private void bindViews() {
        if (actionBar != null) {
            // A non-empty intent title wins over conversation.title().
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            } else if (conversation != null) {
                actionBar.setTitle(conversation.title());
            }
        }
        if (conversation != null) {
            final AvatarImageView ivAvatar = (AvatarImageView) findViewById(R.id.iv_avatar);
            final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            ToggleButton switchTop = (ToggleButton) findViewById(R.id.switch_top);
            ToggleButton switchMute = (ToggleButton) findViewById(R.id.switch_mute);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            adapter = new MenuAdapter();
            recyclerView.setAdapter(adapter);
            // The mute row and its tip are hidden together when showMute is false.
            if (!showMute) {
                findViewById(R.id.ll_mute).setVisibility(View.GONE);
                findViewById(R.id.tv_mute_tips).setVisibility(View.GONE);
            }
            if (conversation.type() == Conversation.ConversationType.GROUP) {
                // The group icon is used when the config does not force the default icon, or when
                // the icon is a convertible media id or a valid URL. Only a non-usable icon under
                // the default-icon config falls back to the bundled drawable.
                if ((!IMInterface.getInterfaceImpl().getConfigModel().groupConfig.useDefaultGroupIcon) ||
                        (MediaIdUtils.isConvertibleUrl(conversation.groupIcon()) || MediaUrlUtils.isValidUrl(conversation.groupIcon()))) {
                    ivAvatar.setAvatar(conversation.title(), conversation.groupIcon());
                } else {
                    ivAvatar.setImageResource(R.drawable.default_group_icon);
                }
            } else if (conversation.type() == Conversation.ConversationType.CHAT) {
                // For single chats the avatar and nick come from the peer's profile, with the uid
                // parsed from the conversation id.
                long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                ContactInterface.getInterfaceImpl().
                        getUserProfile(uid, ArtifactLocator.newCallback(new DataListener2<UserProfileObject>() {
                            @Override
                            public void onDataReceived(UserProfileObject userProfileObject) {
                                // A null profile leaves the avatar unset and the title from the
                                // conversation in place.
                                if (userProfileObject != null) {
                                    ivAvatar.setCircleAvatar(userProfileObject.nick, userProfileObject.avatarMediaId, null);
                                    if (actionBar != null) {
                                        actionBar.setTitle(userProfileObject.nick);
                                    }
                                    if (tvTitle != null) {
                                        tvTitle.setText(userProfileObject.nick);
                                    }
                                }
                            }

                            @Override
                            public void onProgress(Object o, int progress) {

                            }

                            @Override
                            public void onException(String code, String reason) {
                                TraceLogger2.logError("im", null,
                                        TextHelper.concat("PublicConversationSettingsActivity getUserProfile failed, code=",
                                                code, ", reason=", reason));
                            }
                        }, DataListener2.class, PublicConversationSettingsActivity.this));
            }
            // Set right away from the conversation; for single chats the profile callback may
            // later replace it with the peer's nick.
            tvTitle.setText(conversation.title());
            // A top value above zero counts as pinned. The mute toggle is the inverse of
            // notifications enabled, so checked means muted.
            switchTop.setChecked(conversation.getTop() > 0);
            switchMute.setChecked(!conversation.isNotificationEnabled());
            // Listeners are attached only after the initial setChecked calls, so loading the saved
            // state does not send it back as a change.
            switchTop.setOnCheckedChangeListener(this);
            switchMute.setOnCheckedChangeListener(this);
            checkRobotConversation();
        }
    }

    /**
     * Runs only when the robot-assist gray feature is on and the conversation is a single chat;
     * otherwise it returns at once with no request.
     */
    private void checkRobotConversation() {
        if (!ImGrayFeatures.isRobotAssistSettingEntranceEnabled() ||
                !ChatUtil.isSingleChat(conversation)) {
            return;
        }
        // A second profile fetch for the same peer, because isRobotOrAssistantChat needs the
        // profile along with the conversation.
        long peerUid = ConversationUtils.getUidFromCid(conversation.conversationId());
        ContactInterface.getInterfaceImpl().getUserProfile(peerUid,
                ArtifactLocator.newCallback(new DataListener2<UserProfileObject>() {
                    @Override
                    public void onDataReceived(UserProfileObject userProfileObject) {
                        if (!ChatUtil.isRobotOrAssistantChat(conversation, userProfileObject)) {
                            ImLogger.logWithTag("PublicConversationSettingsActivity",
                                    TextHelper.concat("not im robot conversation"));
                        } else {
                            loadRobotMenu();
                        }
                    }

                    @Override
                    public void onProgress(Object object, int progress) {

                    }

                    @Override
                    public void onException(String s, String s1) {
                        ImLogger.logWithTag("PublicConversationSettingsActivity",
                                TextHelper.concat("getUserProfile exp, code: ", s, ", reason: ", s1));
                    }
                }, DataListener2.class, this)
        );
    }

    /**
     * Fetches the bot setting menus for this conversation through the sync manager. A null or
     * empty result, or an error, only logs and leaves the list as it was.
     */
    private void loadRobotMenu() {
        ServiceHub.getInstance().getSyncManager().getBotSettingMenus(conversation.conversationId(),
                ArtifactLocator.newCallback(new DataListener2<List<BotSettingMenuObject>>() {
                    @Override
                    public void onDataReceived(List<BotSettingMenuObject> botSettingMenuObjects) {
                        if (ListUtils.isNullOrEmpty(botSettingMenuObjects)) {
                            ImLogger.logWithTag("PublicConversationSettingsActivity",
                                    TextHelper.concat("getRobotSettingMenu return null"));
                        } else {
                            // The list is made visible here only once there are items to show.
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setData(botSettingMenuObjects);
                        }
                    }

                    @Override
                    public void onProgress(Object object, int progress) {

                    }

                    @Override
                    public void onException(String s, String s1) {
                        ImLogger.logWithTag("PublicConversationSettingsActivity",
                                TextHelper.concat("getRobotSettingMenu exp, code: ", s, ", reason: ", s1));

                    }
                }, DataListener2.class, this));
    }

    /**
     * Pinning follows isChecked directly, while mute is inverted, so a checked mute toggle turns
     * notifications off. Both updates pass a null callback.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_top) {
            conversation.stayOnTop(isChecked, null);
        } else if (id == R.id.switch_mute) {
            conversation.updateNotification(!isChecked, null);
        }
    }

    /**
     * Keeps its own list of menus. One click listener instance is shared by all rows and finds the
     * menu through the row's tag.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<BotSettingMenuObject> menuItems = new ArrayList<>();
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if ((object instanceof BotSettingMenuObject)) {
                    BotSettingMenuObject menuObject = (BotSettingMenuObject) object;
                    // Type 0 opens linkUrl in a common web view; every other type is ignored.
                    switch (menuObject.type) {
                        case 0:
                            Bundle params = new Bundle();
                            params.putString("url", menuObject.linkUrl);
                            LightAppRuntimeReverseInterface.getInterfaceImpl()
                                    .navToCommonWebView(PublicConversationSettingsActivity.this, params);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View rootView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_robot_assist_setting, viewGroup, false);
            MenuViewHolder viewHolder = new MenuViewHolder(rootView);
            // The listener is set once per holder; onBindViewHolder replaces the tag, so the same
            // listener always sees the row's current item.
            viewHolder.rootView.setOnClickListener(itemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder menuViewHolder, int position) {
            int count = getItemCount();
            // Out-of-range positions and null entries leave the row as it was.
            if (position < 0 || position >= count) {
                return;
            }
            BotSettingMenuObject item = menuItems.get(position);
            if (item == null) {
                return;
            }
            menuViewHolder.titleView.setText(item.title);
            menuViewHolder.itemView.setTag(item);
            // Every row but the last gets a divider. With 3 items, positions 0 and 1 show it and
            // position 2 hides it; a single item shows none.
            boolean showDivider = count > 1 && position < (count - 1);
            menuViewHolder.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return menuItems == null ? 0 : menuItems.size();
        }

        /**
         * A null list is ignored and the current items are kept. Otherwise the entries are copied
         * into the adapter's own list before the refresh, so later changes to the caller's list do
         * not reach it.
         */
        public void setData(List<BotSettingMenuObject> data) {
            if (data == null) {
                return;
            }
            menuItems.clear();
            menuItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches each row's title and divider views; rootView is the same view as itemView.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        View dividerView;

        MenuViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
