/*
 * Fills a chat screen's app panel with buttons, choosing each one from the conversation, global
 * switches in the IM config model and an optional chat plugin. A caller constructs the builder
 * with the activity and its ConversationView and then calls build(). build() takes either a
 * reduced path for chats where adding friends is forbidden or the full path that adds every button
 * kind. Each addX method checks its switches and adds one button to
 * conversationView.getAddAppContainer() with a listener field. Those listeners read the
 * conversation again at click time and then track the click, update preferences or navigate.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.MicroAppType;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no menu state of its own apart from the lazily created plugin context. Every button is
 * pushed straight into the container owned by the ConversationView, so calling build() twice adds
 * the buttons twice unless the container is cleared elsewhere.
 */
public class ChatToolbarBuilder {
    /**
     * Used as the navigation origin for every page the listeners open. It is also tested with
     * instanceof in the micro-app click handler, where only a ChatMsgActivity gets any behaviour.
     */
    private Activity activity;
    /**
     * Supplies the conversation, the chat plugin, the app container and click tracking. Listeners
     * dereference it at click time, so it must be non-null for the whole life of the builder.
     */
    private ConversationView conversationView;
    /**
     * Fetched once, when the builder is constructed. It is then used both at build time (micro-app
     * titles) and at click time (micro-app routing).
     */
    private OAInterface oaInterface = OAInterface.getInterfaceImpl();
    /**
     * Created on the first non-null plugin builder in addPlugins and kept afterwards. Every later
     * builder, including those in later build() calls, is matched against the same instance.
     */
    CellProvider.CellContext cellContext = null;

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracking comes before opening the picker, so the click is recorded even if the
            // picker fails to open.
            conversationView.trackClick("chat_photo_button_click", null);
            conversationView.openPhotoPicker();
        }
    };

    private View.OnClickListener sendFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            conversationView.trackClick("chat_sendfile_button_click", null);
            conversationView.openFilePicker();
        }
    };

    private View.OnClickListener hideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            conversationView.hideKeyboard();
        }
    };

    private View.OnClickListener shortVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The conversation is read at click time instead of build time, so the property below
            // reflects whatever conversation the view holds now.
            Conversation mConversationObject = conversationView.getConversation();
            // Two guards run in order and each shows a toast and stops. An anchor live session
            // blocks recording first; an ongoing video conference blocks it second. Neither
            // blocked path tracks the click.
            if(LiveInterface.getInterfaceImpl().isAnchorLive()){
                ToastUtils5.show(AppResources11.StringIds.dt_live_audio_in_focused);
                return;
            }

            if(TelConfInterface.getInterfaceImpl().isVideoConfOnGoing()) {
                ToastUtils5.show(AppResources11.StringIds.dt_lv_live_voip_ongoing);
                return;
            }

            Map<String, String> property = new HashMap<String, String>();
            // The null check comes first because tag() is read on the object. Example: a
            // conversation with tag 16 is tracked with {"isretail": "true"}, and any other tag is
            // tracked with an empty map.
            if (mConversationObject != null && mConversationObject.tag() == 16L) {
                property.put("isretail", String.valueOf(true));
            }
            conversationView.trackClick("chat_shortvideo_button_click", property);
            conversationView.openShortVideo();
        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            if(LiveInterface.getInterfaceImpl().isAnchorLive()){
                ToastUtils5.show(AppResources11.StringIds.dt_live_audio_in_focused);
                return;
            }
            // Tracking happens before the top-bar check. A click is therefore recorded even when
            // an enabled plugin top bar makes the method return without opening the selector.
            conversationView.trackClick("chat_call_button_click", null);
            if (conversationView.getChatPlugin() != null) {
                boolean ret = conversationView.getChatPlugin().isTopBarEnabled();
                if (ret) {
                    return;
                }
            }
            // Resolves a new TelConfInterface through InterfaceFactory rather than using the
            // getInterfaceImpl() accessor used elsewhere in this listener. The conversation is
            // passed through without a null check.
            TelConfInterface telConfInterface = InterfaceFactory.getInstance()
                    .createInstance(TelConfInterface.class);
            telConfInterface.navToSelectorForVideoConfByConversation(activity, mConversationObject);
        }
    };

    private View.OnClickListener dingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            // With no conversation the click does nothing, not even tracking.
            if (mConversationObject != null) {
                conversationView.trackClick("chat_sendding_button_click_ding", null);
                DingSender.createDing(activity, mConversationObject);
                // The first-show flag is written before refreshMenu(), so anything the refresh
                // reads already sees false.
                PreferenceUtils2.putBoolean("pre_key_ding_v2_first_show", false);
                conversationView.refreshMenu();
            }
        }
    };

    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            if (mConversationObject != null) {
                conversationView.trackClick("chat_sendding_button_click_task", null);
                // When the ETask switch is on, task creation goes to the DingInterface page and
                // the conversation is not passed. Otherwise DingSender creates the task for this
                // conversation.
                if (DingInterface.getInterfaceImpl().isETaskEnable()) {
                    DingInterface.getInterfaceImpl().nav2ETaskCreate(activity);
                } else {
                    DingSender.createTask(activity, mConversationObject);
                }
            }
        }
    };

    private View.OnClickListener meetingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            if (mConversationObject != null) {
                conversationView.trackClick("chat_sendding_button_click_meeting", null);
                DingSender.createMeeting(activity, mConversationObject);
            }
        }
    };
    private View.OnClickListener scheduleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            if (mConversationObject != null) {
                // Tracks through the STATISTICS artifact looked up from Doraemon instead of
                // through conversationView.trackClick. The cast assumes that artifact is a
                // Statistics.
                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                statistics.ctrlClicked("chat_sendding_button_click_meeting");
                DingSender.createMeeting(activity, mConversationObject);
                // Clears the schedule guide flag after the meeting is created. addMeetingButton's
                // red dot comes from conversationView.shouldShowScheduleRedDot().
                PreferenceUtils2.putBoolean("pref_key_ding_schedule_guide", false);
            }
        }
    };

    private View.OnClickListener festivalRedPacketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Conversation conversation = conversationView.getConversation();
            // The click is tracked whether or not an entrance exists. Refreshing and sending
            // happen only when the red-packet interface currently returns an entrance.
            conversationView.trackClick("chat_festivalredenvelope_botton_click", null);

            FestivalRedPacketsEntrance entrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
            if (entrance != null) {
                conversationView.refreshMenu();
                // The conversation is passed even if it is null. Only the entrance is checked
                // here.
                ChatRedPacketUtils.sendFestivalRedPacket(activity, conversation);
            }
        }
    };

    private View.OnClickListener redPacketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            conversationView.trackClick("chat_redenvelope_button_click", null);
            // Passes the conversation through without a null check; the navigation call receives
            // whatever getConversation() returned.
            RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, mConversationObject);
        }
    };

    private View.OnClickListener nameCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            conversationView.trackClick("chat_namecard_button_click", null);
            Bundle bundle = new Bundle();
            // The bundle configures the contact chooser: a tips string and a title from resources,
            // permission to pick the current user, an identifying tag and two booleans. The
            // chooser reads them by these exact key strings, so the keys must not be renamed.
            bundle.putString("show_select_dialog_tips", activity.getString(AppResources11.StringIds.send_name_card_to_chat));
            bundle.putBoolean("can_choose_current_user", true);
            bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_NAME_CARD");
            bundle.putString("title", activity.getString(AppResources11.StringIds.select_contact_name_card));
            bundle.putBoolean("needCreateUid", true);
            bundle.putBoolean("hide_org_external", false);

            // The activity is the origin and the second argument is null. The numeric and boolean
            // arguments are passed unchanged to ContactInterface.
            ContactInterface.getInterfaceImpl().navToChoosePage(activity, null, 1, 1,
                    0, false, bundle);
        }
    };

    private View.OnClickListener collectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Conversation mConversationObject = conversationView.getConversation();
            conversationView.trackClick("chat_collection_button_click", null);
            FavoriteInterface.getInterfaceImpl().navToSendForResult(activity, mConversationObject);
        }
    };

    private View.OnClickListener groupBillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Conversation conversation = conversationView.getConversation();
            // When the authority alert is shown, the click-marked flag is set and the menu
            // refreshed, but only on the first such click. The method then returns without
            // tracking or navigating.
            if (GroupBillHelper.showBillAuthorityAlert(activity, conversation)) {
                if (!PreferenceUtils2.getBoolean("pref_key_group_bill_app_clicked", false)) {
                    PreferenceUtils2.putBoolean("pref_key_group_bill_app_clicked", true);
                    conversationView.refreshMenu();
                }
                return;
            }

            // The click-marked flag is set before the cid check, so even a click with an empty cid
            // counts as clicked.
            PreferenceUtils2.putBoolean("pref_key_group_bill_app_clicked", true);
            final String cid = conversationView.getConversationId();
            if (TextUtils.isEmpty(cid)) {
                return;
            }

            String url;
            // The first entry defaults to true. For a cid of "abc", the first click builds the
            // fixed page address ending in the encrypted form of "abc", and every later click uses
            // getGroupBillUrl("abc").
            if (PreferenceUtils2.getBoolean("pref_key_group_bill_first_entry", true)) {
                url = "https://tms.example/markets/app/graypayintroduce?wh_ttid=phone&cid=" + RedPacketInterface.getInterfaceImpl().getEncryptedCid(cid);
            } else {
                url = RedPacketInterface.getInterfaceImpl().getGroupBillUrl(cid);
            }
            // The first-entry flag is cleared before the hasImpl() check, so a click that opens
            // nothing still uses up the first entry.
            PreferenceUtils2.putBoolean("pref_key_group_bill_first_entry", false);

            if (RedPacketInterface.getInterfaceImpl().hasImpl()) {
                Bundle nav2MiniAppPara = new Bundle();
                nav2MiniAppPara.putString("url", url);
                NavigatorInterface.getInterfaceImpl().nav2WebViewPage(activity, nav2MiniAppPara);
            }
            // Tracking happens last and runs whether or not the web page was opened.
            conversationView.trackClick("chat_aapay_click", null);
        }
    };

    private View.OnClickListener mailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            conversationView.trackClick("chat_mail_button_click", null);
            Conversation mConversationObject = conversationView.getConversation();
            MailInterface.getInterfaceImpl().nav2WriteMail(activity, mConversationObject);
        }
    };

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both arguments are fixed to true; their meaning is defined by onLiveClick.
            conversationView.onLiveClick(true, true);
        }
    };

    private View.OnClickListener plusBossClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the entry keyed "plus_boss" through the view.
            conversationView.openEntry("plus_boss");
        }
    };

    /**
     * Attached only to the button from addPlusBossButton. Each check records the clicked flag in
     * preferences and refreshes the menu.
     */
    private ChatAppButton.ClickInterceptor burnInterceptor = new ChatAppButton.ClickInterceptor() {
        @Override
        public boolean shouldIntercept() {
            PreferenceUtils2.putBoolean(activity, "pre_key_chat_burn_clicked", true);
            conversationView.refreshMenu();
            // Always returns false after recording, so the button's own click listener still runs.
            return false;
        }
    };

    private View.OnClickListener signUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String cid = conversationView.getConversationId();
            // Returns before tracking when the conversation id is null or empty, so no mini app
            // opens without a cid.
            if (TextUtils.isEmpty(cid)) {
                return;
            }
            conversationView.trackClick("chat_activity_signup_click", null);
            // The cid is appended raw after "query=cid%3D", where %3D is the percent-encoded '='.
            // The whole query value is therefore "cid=<cid>", and the cid itself is not encoded.
            String url = TextHelper.concat(new String[]{"app://client.example/action/open_mini_app?miniAppId=MINI_APP_ID&query=cid%3D", cid});
            Bundle nav2MiniAppPara = new Bundle();
            nav2MiniAppPara.putString("url", url);
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage(activity, nav2MiniAppPara);
        }
    };

    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> property = new HashMap<String, String>();
            Conversation mConversationObject = conversationView.getConversation();
            // Same retail property rule as the short-video listener: tag 16 adds "isretail" =
            // "true", and any other tag leaves the map empty.
            if (mConversationObject != null && mConversationObject.tag() == 16L){
                property.put("isretail", String.valueOf(true));
            }
            conversationView.trackClick("chat_location_button_click", property);
            conversationView.openLocation();
        }
    };

    /**
     * Only stores references. No button is added until build() is called.
     */
    public ChatToolbarBuilder(Activity activity, ConversationView conversationView) {
        this.activity = activity;
        this.conversationView = conversationView;
    }

    public void build() {
        // Reads the conversation once for this decision. isAddFriendForbidden receives it even
        // when it is null.
        final boolean forbidChat = ConversationUtils.isAddFriendForbidden(conversationView.getConversation());
        // Both conditions are needed. If the gray feature is off, a forbidden chat still gets the
        // full menu.
        if (ImGrayFeatures.isForbidFriendChatEnabled() && forbidChat) {
            buildForbidden();
        } else {
            buildNormal();
        }
    }

    /**
     * Adds photo, short video and red packet for everyone. Live and Ding are added only when the
     * current user is a group admin. Each addX still applies its own switches, so an admin may see
     * fewer than five buttons.
     */
    private void buildForbidden() {
        Conversation conversation = conversationView.getConversation();
        addPhotoButton();
        addShortVideoButton();
        addRedPacketButton(conversation);
        if (GroupAdminUtils.isCurrentUserGroupAdmin(conversation)) {
            addLiveButton(conversation);
            addDingButton();
        }
    }

    /**
     * The calls run in this order, which is the order the container receives its additions.
     * applyCustomModel lets the plugin add its buttons after the built-in ones, and the doc button
     * and config plugins come last.
     */
    private void buildNormal() {
        final Conversation mConversationObject = conversationView.getConversation();
        addPhotoButton();
        addShortVideoButton();
        addCallButton(mConversationObject);
        addFestivalButton(mConversationObject);
        addRedPacketButton(mConversationObject);
        addGroupBillButton(mConversationObject);
        addLiveButton(mConversationObject);
        addGroupTaskButton(mConversationObject);
        addDingButton();
        addTaskButton();
        addMeetingButton();
        addPlusBossButton();
        addMailButton(mConversationObject);
        addNameCardButton();
        addCollectionButton();
        addLocationButton();
        addRefreshButton();
        addFilesButton();
        addMicroAppButtons(mConversationObject);
        addSignUpButton();
        applyCustomModel();
        addDocButton(mConversationObject);
        addPlugins(mConversationObject);
    }

    private void addPlugins(Conversation conversationObject) {
        // Each link in the config chain is null-checked. If any link is missing, no plugin buttons
        // are added and the lazy context is not created.
        if (IMInterface.getInterfaceImpl().getConfigModel() == null
                || IMInterface.getInterfaceImpl().getConfigModel().pluginConfig == null
                || IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.cellBuilders == null) {
            return;
        }
        List<CellProvider.CellBuilder> builders = IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.cellBuilders;
        Iterator<CellProvider.CellBuilder> it = builders.iterator();
        List<ChatAppButton> menus = new ArrayList<ChatAppButton>();
        while (it.hasNext()) {
            CellProvider.CellBuilder builder = it.next();
            // Null builders are skipped before the context is created, so a list holding only
            // nulls never creates it.
            if (builder == null) {
                continue;
            }

            if (cellContext == null) {
                PreDownloadLogger.logMessage("[AddAppManager] addPlugins create plugin host");
                cellContext = new CellProvider.CellContext() {
                };
            }

            // Builders that don't match the shared context are skipped without calling create().
            if (!builder.matches(cellContext)) {
                continue;
            }

            PreDownloadLogger.logMessage("[AddAppManager] addPlugins plugin checkValid true");
            // A null plugin or a null cell skips that builder only; the loop carries on with the
            // rest.
            CellProvider plugin = builder.create(cellContext);
            if (plugin == null) {
                continue;
            }

            ChatAppButton menu = plugin.getCell();
            if (menu == null) {
                continue;
            }

            menus.add(menu);
            PreDownloadLogger.logMessage(TextHelper.concat(new String[]{"[AddAppManager] add menu hashcode", String.valueOf(menu.hashCode())}));
        }

        // 添加插件按钮
        if (conversationView.getAddAppContainer() != null && !menus.isEmpty()) {
            // Adds every collected menu in one call, in the iteration order of the config list,
            // and skips the call when nothing was collected.
            conversationView.getAddAppContainer().addModels(menus);
        }
    }


    private void addCallButton(Conversation mConversationObject) {
        // Needs both the config switch and the view's canCall().
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.callEnabled && conversationView.canCall()) {
            // Type 1 selects the single-chat app id. Example: with a plugin present, a type 1 chat
            // shows the button only if isAppEnabled(3), and any other type needs isAppEnabled(15).
            // Without a plugin the button is always allowed.
            boolean beSingleChat = mConversationObject.type() == 1;
            boolean show = (conversationView.getChatPlugin() == null || (beSingleChat ? conversationView.getChatPlugin().isAppEnabled(3) : conversationView.getChatPlugin().isAppEnabled(15)));
            if (show && conversationView.getAddAppContainer() != null) {
                // The same callClickListener serves both chat kinds. beSingleChat is passed so the
                // container can tell them apart.
                conversationView.getAddAppContainer().addVideoConference(false, beSingleChat, callClickListener, null);
            }
        }
    }

    private void addDocButton(final Conversation mConversationObject) {
        // Needs the doc switch, a non-null conversation of type 2 and the group-doc gray feature.
        // The plugin is not consulted here.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.docEnabled && mConversationObject != null && mConversationObject.type() == 2 &&
                ImGrayFeatures.isGroupDocEnabled()) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addIconFontApp(R.string.icon_doc_fill, R.string.chat_app_title_file, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The conversation captured at build time is used here, not a fresh one
                        // from the view.
                        ImNavigator.navToDocEditor(activity, mConversationObject);
                    }
                }, null);
            }
        }
    }

    private void applyCustomModel() {
        // Only delegates. The chat plugin adds its own buttons into the container, and nothing
        // happens if either the plugin or the container is null.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.customModelEnabled) {
            if (conversationView.getChatPlugin() != null && conversationView.getAddAppContainer() != null) {
                conversationView.getChatPlugin().addAppButtons(conversationView.getAddAppContainer());
            }
        }
    }

    private void addSignUpButton() {
        // Requires three things: the local sign-up switch, the contact config switch named
        // "im_group_sign_up_mini_app_enabled", and either no plugin or plugin id 23 enabled.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.signUpEnabled
                && ContactInterface.getInterfaceImpl().getConfigSwitch("im_group_sign_up_mini_app_enabled") &&
                (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(23))) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addActivity(false, signUpClickListener, null);
            }
        }
    }

    private void addMicroAppButtons(final Conversation mConversationObject) {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.microAppEnabled && mConversationObject != null) {
            // Computed once per build. In a campus group conversation the app ids 2, -4 and -8 are
            // left out of the menu.
            boolean isCampusStudentSubConversation = ConversationTypes.isCampusGroupConversation(mConversationObject);
            // A null list adds nothing. Null entries inside the list are skipped one at a time.
            List<MicroAPPObject> apps = ChatUtil.getMicroAppsForConversation(mConversationObject);
            if (apps != null) {
                for (final MicroAPPObject chatApp : apps) {
                    if (chatApp == null) {
                        continue;
                    }

                    if (isCampusStudentSubConversation && (chatApp.appId == 2L || chatApp.appId == -4L || chatApp.appId == -8L)) {
                        continue;
                    }

                    // With a plugin present, each app is filtered by its own appId instead of a
                    // fixed id.
                    boolean parse = conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(chatApp.appId);
                    if (!parse) {
                        continue;
                    }

                    String title;
                    // Apps of type MicroAppTypeYunPan get their title from a string resource;
                    // every other app uses its localized name.
                    if (oaInterface.getMicroAppType(chatApp) == MicroAppType.MicroAppTypeYunPan) {
                        title = activity.getString(AppResources11.StringIds.space_name);
                    } else {
                        title = chatApp.getLocalizedName();
                    }

                    // The default drawable is always passed alongside the URL, presumably for the
                    // container to use when no remote icon is available.
                    final int iconResId = AppResources11.DrawableIds.oa_entry_icon_default;
                    String iconUrl = chatApp.iconIM;
                    // iconIM wins when it is non-empty. Otherwise icon is used, and a media-id URI
                    // from either field is then turned into an HTTP URL.
                    if (TextUtils.isEmpty(iconUrl)) {
                        iconUrl = chatApp.icon;
                    }

                    if (MediaIdManager.isMediaIdUri(iconUrl)) {
                        iconUrl = MediaIdUtils.toHttpUrl(iconUrl);
                    }

                    boolean showReddot = false;
                    // The red dot is computed only when not disabled by the gray feature.
                    // Otherwise it stays false.
                    if (!ImGrayFeatures.isRedDotDisabled()) {
                        showReddot = MicroAppRedDotManager.getInstance().hasUpdate(chatApp);
                    }

                    if (conversationView.getAddAppContainer() != null) {
                        // The red-dot state is captured at build time. A click therefore acts on
                        // the state from when the menu was built, and refreshMenu() is called
                        // after markAppRead so the menu is rebuilt.
                        final boolean finalShowReddot = showReddot;
                        conversationView.getAddAppContainer().addCustomApp(iconResId, iconUrl, title, finalShowReddot, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the activity is not a ChatMsgActivity, the click does
                                // nothing at all.
                                if (activity instanceof ChatMsgActivity) {
                                    ChatMsgActivity chatMsgActivity = (ChatMsgActivity) activity;
                                    // The type is looked up again at click time instead of reusing
                                    // the one used for the title.
                                    MicroAppType type = oaInterface.getMicroAppType(chatApp);
                                    if (type == MicroAppType.MicroAppTypeYunPan) {
                                        conversationView.trackClick("chat_space_button_click", null);
                                        SpaceInterface.getInterfaceImpl().navForSend(chatMsgActivity, chatApp.appId, mConversationObject);
                                    } else if (type == MicroAppType.MicroAppTypeEmail) {
                                        conversationView.trackClick("chat_mail_button_click", null);
                                        // The email branch opens the mail picker with the user
                                        // profile from the view and does not pass the
                                        // conversation.
                                        MailInterface.getInterfaceImpl().nav2MailPicker(activity, conversationView.getUserProfile());
                                    } else if (type == MicroAppType.MicroAppTypeQianDao) {
                                        Map<String, String> property = new HashMap<String, String>();
                                        property.put("id", String.valueOf(chatApp.appId));
                                        conversationView.trackClick("chat_checkin_click", property);
                                        // The check-in branch marks the app read and refreshes
                                        // before showing the micro app. It still passes the
                                        // original red-dot value, so showMicroApp sees true even
                                        // though the app was just marked read.
                                        if (finalShowReddot) {
                                            MicroAppRedDotManager.getInstance().markAppRead(chatApp);
                                            conversationView.refreshMenu();
                                        }
                                        conversationView.showMicroApp(finalShowReddot, chatApp);
                                    } else {
                                        // Approval and log types only add tracking. They then fall
                                        // through to the same generic navigation as any other
                                        // type.
                                        if (type == MicroAppType.MicroAppTypeShenPi) {
                                            conversationView.trackClick("chat_process_click", null);
                                        } else if (type == MicroAppType.MicroAppTypeRiZhi) {
                                            conversationView.trackClick("chat_log_button_click", null);
                                        }

                                        MicroAppNavigator.navigateToMicroApp(chatMsgActivity, mConversationObject, chatApp);
                                        // Here the read mark comes after navigation, the reverse
                                        // of the check-in order.
                                        if (finalShowReddot) {
                                            MicroAppRedDotManager.getInstance().markAppRead(chatApp);
                                            conversationView.refreshMenu();
                                        }
                                    }
                                }
                            }
                        }, null);
                    }
                }
            }
        }
    }

    private void addFilesButton() {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.fileEnabled && (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(13))) {
            // A missing resource counts as true, so only an explicit false in
            // is_group_files_enabled hides the file button.
            boolean b = ResourceUtil.getBooleanOrDefault(
                    AppResources11.StringIds.is_group_files_enabled, true);
            if (b && conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addFile(false, sendFileClickListener, null);
            }
        }
    }

    private void addRefreshButton() {
        // Needs both the config switch and the refresh gray feature. The button reloads the
        // message list through the view.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.refreshEnabled && ImGrayFeatures.isRefreshEnabled()) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addIconFontApp(R.string.icon_anticlockwise, R.string.dt_conversation_translate_refresh, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conversationView.refreshList();
                    }
                }, null);
            }
        }
    }

    private void addLocationButton() {
        // Plugin id 12 gates the location button, and the tracking rule lives in
        // locationClickListener.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.locationEnabled && (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(12))) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addGis(false, locationClickListener, null);
            }
        }
    }

    private void addCollectionButton() {
        // Plugin id 11 gates collection.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.collectionEnabled && (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(11))) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addFavorite(false, collectionClickListener, null);
            }
        }
    }

    private void addNameCardButton() {
        // Plugin id 10 gates the name card.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.nameCardEnabled && (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(10))) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addNameCard(false, nameCardClickListener, null);
            }
        }
    }

    private void addMailButton(Conversation mConversationObject) {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.mailEnabled && MailInterface.getInterfaceImpl().isIMConversationSendMailOpen()) {
            // Groups (type 2) qualify whatever their tag. Single chats (type 1) qualify only with
            // tag 0 or 9. Example: a type 1 chat with tag 2 gets no mail button.
            if (mConversationObject != null && (mConversationObject.type() == 2
                    || (mConversationObject.type() == 1 && (mConversationObject.tag() == 0L
                    || mConversationObject.tag() == 9L)))) {
                // After the type and tag checks, plugin id 9 is the last gate.
                if (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(9)) {
                    if (conversationView.getAddAppContainer() != null) {
                        conversationView.getAddAppContainer().addMail(false, mailClickListener, null);
                    }
                }
            }
        }
    }

    private void addPlusBossButton() {
        // Needs the switch and the view's canShowPlusBoss(). Plugin id 8 is checked next.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.plusBossEnabled && conversationView.canShowPlusBoss()) {
            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(8));
            if (show && conversationView.getAddAppContainer() != null) {
                // This is the only button given an interceptor. The icon comes from the view
                // instead of a fixed resource.
                conversationView.getAddAppContainer().addSafeChat(false, conversationView.getSecretChatIconRes(), plusBossClickListener, burnInterceptor);
            }
        }
    }

    private void addDingButton() {
        // Ding, task and meeting all share the canSendDing() gate. Their plugin ids are 5, 6 and
        // 7.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.dingEnabled && conversationView.canSendDing()) {
            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(5));
            if (show && conversationView.getAddAppContainer() != null) {
                // The first argument comes from DingInterface and is passed unchanged to the
                // container.
                conversationView.getAddAppContainer().addDingFilter(DingInterface.getInterfaceImpl().changeDingNameToNotification(), false, dingClickListener, null);
            }
        }
    }

    private void addTaskButton() {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.taskEnabled && conversationView.canSendDing()) {
            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(6));
            if (show && conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addDeadline(false, taskClickListener, null);
            }
        }
    }

    private void addMeetingButton() {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.meetingEnabled && conversationView.canSendDing()) {
            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(7));
            if (show && conversationView.getAddAppContainer() != null) {
                // When schedule creation is enabled, the new calendar button is added with its red
                // dot and scheduleClickListener. Otherwise the calendar filter uses
                // meetingClickListener without a red dot.
                if (DingInterface.getInterfaceImpl().isEScheduleCreateEnable()) {
                    conversationView.getAddAppContainer().addNewCalendar(conversationView.shouldShowScheduleRedDot(), scheduleClickListener, null);
                } else {
                    conversationView.getAddAppContainer().addCalendarFilter(false, meetingClickListener, null);
                }
            }
        }
    }

    private void addGroupTaskButton(Conversation mConversationObject) {
        // Needs the switch, an org group conversation and the gray feature for that conversation's
        // org id. The plugin is not consulted.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.groupTaskEnabled && ConversationTypes.isOrgGroupConversation(mConversationObject) && ImGrayFeatures.isGroupTaskEnabled(ConversationUtils.getOrgIdOfConversation(mConversationObject))) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addGroupTask(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the conversation captured at build time and passes 0L as the last
                        // argument.
                        ImNavigator.navToGroupTask(activity, mConversationObject.conversationId(), 0L);
                    }
                }, null);
            }
        }
    }

    private void addLiveButton(Conversation mConversationObject) {
        // Visibility is decided by LiveInterface for this conversation, and plugin id 16 is
        // checked next.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.liveEnabled && LiveInterface.getInterfaceImpl().isLiveVisible(mConversationObject)) {
            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(16));
            if (show && conversationView.getAddAppContainer() != null) {
                // The red dot comes from shouldShowLiveRedDot(false) at build time. Clicking calls
                // onLiveClick through toggleClickListener.
                conversationView.getAddAppContainer().addLive(conversationView.shouldShowLiveRedDot(false), toggleClickListener, null);
            }
        }
    }

    private void addGroupBillButton(Conversation mConversationObject) {
        // Every condition is required: the switch, a main org whose nation check passes, a
        // non-null type 2 conversation and an enabled wallet. No plugin check applies.
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.groupBillEnabled && ContactInterface.getInterfaceImpl().isMainOrgNationCN()
                && mConversationObject != null && mConversationObject.type() == 2
                && RedPacketInterface.getInterfaceImpl().isWalletEnabled()) {
            if (conversationView.getAddAppContainer() != null) {
                conversationView.getAddAppContainer().addPayment(conversationView.shouldShowGroupBillRedDot(false), groupBillClickListener, null);
            }
        }
    }

    private void addFestivalButton(Conversation mConversationObject) {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.festivalRedPacketEnabled) {
            // A null entrance means no festival button.
            FestivalRedPacketsEntrance chatAppInfo = ChatRedPacketUtils.getFestivalEntrance(mConversationObject);
            if (chatAppInfo != null) {
                String icon = MediaIdUtils.toHttpUrl(chatAppInfo.icon);
                if (conversationView.getAddAppContainer() != null) {
                    // An empty converted icon is passed as null and an empty title falls back to a
                    // string resource. Example: an entrance with title "" and no icon gets the
                    // default title and the local drawable.
                    conversationView.getAddAppContainer().addCustomApp(AppResources11.DrawableIds.chat_app_festival_redpackets_btn, TextUtils.isEmpty(icon) ? null : icon,
                            TextUtils.isEmpty(chatAppInfo.title) ? activity.getString(AppResources11.StringIds.dt_redenvelop_entry) : chatAppInfo.title,
                            ChatRedPacketUtils.shouldShowFestivalEntry(mConversationObject, false), festivalRedPacketClickListener, null);
                }
            }
        }
    }

    private void addRedPacketButton(final Conversation mConversationObject) {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.redPacketEnabled
                && RedPacketInterface.getInterfaceImpl().isShowRedPacketEntrance()) {
            // A null conversation or one with red packets disabled adds nothing. Only tags 2, 0,
            // 13 and 9 pass the next check.
            if (mConversationObject != null && !ConversationUtils.isRedPacketDisabled(mConversationObject)) {
                long tagInner = mConversationObject.tag();
                if (tagInner == 2L || tagInner == 0L
                        || tagInner == 13L || tagInner == 9L) {
                    if (mConversationObject.type() == 1) {
                        // In a single chat the button is added only when the peer uid differs from
                        // the current uid. A chat whose peer is the user themself gets no
                        // red-packet button.
                        if (ConversationUtils.getPeerUid(mConversationObject.conversationId()) != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                            boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(4));
                            if (show && RedPacketInterface.getInterfaceImpl().isRedPacketEnabled() && conversationView.getAddAppContainer() != null) {
                                // isAvailable(false) skips the nation check, so it equals
                                // isRedPacketEnabled(), which the line above has already required.
                                conversationView.getAddAppContainer().addRedPacket(isAvailable(false), redPacketClickListener, null);
                            }
                        }
                    } else {
                        // Other conversation types skip the peer check but apply the same plugin
                        // id 4 and enabled checks.
                        boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(4));
                        if (show && RedPacketInterface.getInterfaceImpl().isRedPacketEnabled() && conversationView.getAddAppContainer() != null) {
                            conversationView.getAddAppContainer().addRedPacket(isAvailable(false), redPacketClickListener, null);
                        }
                    }
                }
            }
        }
    }

    private void addShortVideoButton() {
        if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.shortVideoEnabled) {
            // Only the exact value "0" hides the button. A null or any other value still allows
            // it, as long as recording is possible and plugin id 2 is enabled.
            String videoSwitch = CloudSettingManager2.getInstance().getValue("dt_function", "video_switch_key");
            if (!"0".equals(videoSwitch) && VideoRecordManager.getInstance().canRecord()
                    && (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(2))) {
                if (conversationView.getAddAppContainer() != null) {
                    conversationView.getAddAppContainer().addVideo(false, shortVideoClickListener, null);
                }
            }
        }
    }

    private void addPhotoButton() {
        // Plugin id 1 gates both the photo entry and the hide entry.
        boolean show = (conversationView.getChatPlugin() == null || conversationView.getChatPlugin().isAppEnabled(1));
        if (show && conversationView.getAddAppContainer() != null) {
            // With the new entry, photoEnabled adds addPhoto and hideEnabled separately adds the
            // hide button. Without it, only addAlbum can be added, and hideEnabled is ignored.
            if (ImGrayFeatures.isNewPhotoEntryEnabled()) {
                if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.photoEnabled) {
                    conversationView.getAddAppContainer().addPhoto(false, photoClickListener, null);
                }
                if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.hideEnabled) {
                    conversationView.getAddAppContainer().addIconFontApp(R.string.icon_packup_text, R.string.message_more_voice_translate_hide, false, hideClickListener, null);
                }
            } else {
                if (IMInterface.getInterfaceImpl().getConfigModel().appSwitches.photoEnabled) {
                    conversationView.getAddAppContainer().addAlbum(false, photoClickListener, null);
                }
            }
        }
    }

    /**
     * With checkOverSeaUser false the nation check is skipped and the result is
     * isRedPacketEnabled(). With true, the main org must also pass isMainOrgNationCN().
     */
    public boolean isAvailable(boolean checkOverSeaUser) {
        return (!checkOverSeaUser || ContactInterface.getInterfaceImpl().isMainOrgNationCN()) && RedPacketInterface.getInterfaceImpl().isRedPacketEnabled();
    }
}
