/*
 * Shows a list of conversations as a fragment that builds the list, its empty view, a
 * pull-to-refresh header and a footer, and hands the loading work to a SessionPresenter. The
 * presenter reports back through the presenterListener object, which turns each report into
 * adapter refreshes or header changes. Every header above the list is added or removed through one
 * HeaderManager, and its add and remove callbacks keep a separator LINE header in step. The
 * lifecycle must run in this order: onCreate reads the arguments and creates the HeaderManager,
 * onCreateView inflates the views, and onActivityCreated creates the presenter, fills the headers,
 * attaches the adapter and listeners and then loads the data. Tapping an item routes its
 * conversation to a page chosen from its display type, status and tag, while a long press opens a
 * menu whose entry order must match the index checks in its click handler.
 */
package com.alibaba.android.dingtalkim.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.DeviceStatusModel;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.dingtalkbase.widgets.views.MotionTrackListView;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.chat.notify.util.SessionNotifyEnum;
import com.alibaba.android.dingtalkim.models.ChatRecommendConversation;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.alibaba.android.dingtalkim.ut.ChatActivityStatObject;
import com.alibaba.android.dingtalkim.views.BlueGuidePopUpWindow;
import com.alibaba.android.dingtalkui.ptr.DtPull2RefreshHeaderWithFourBall;
import com.alibaba.android.dingtalkui.ptr.DtPull2RefreshHeaderWithSanduo;
import com.alibaba.android.dingtalkui.ptr.DtPullToRefreshLayout;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.category.CategoryObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionListAdapter;
import unnamed.SessionItemListener;
import unnamed.AtMeConversationCache;
import unnamed.AtMeSwitchHelper;
import unnamed.PopupCallback;
import unnamed.FooterPlugin;
import unnamed.RefreshablePlugin;
import unnamed.SessionLifecycleListener;
import unnamed.ConversationCategoryUtils;
import unnamed.ChannelOrgManagerImpl;
import unnamed.ChatUtil;
import unnamed.SessionNotifyHelper;
import unnamed.ConversationNavigator;
import unnamed.ConversationListenerProxy;
import unnamed.ConversationUtils;
import unnamed.ConversationListenerRegistrar;
import unnamed.AggregationManager;
import unnamed.MessageNotifier;
import unnamed.ConversationTypes;
import unnamed.MessageNameCache;
import unnamed.SessionContract;
import unnamed.EfficientModeUtils;
import unnamed.TextSpanCache;
import unnamed.ConversationHelper;
import unnamed.ShoppingConversationHelper;
import unnamed.HeaderManager;
import unnamed.AbstractSessionHeader;
import unnamed.BundleHolder;
import unnamed.MailActionInfo;
import unnamed.WebLinkInfo;
import unnamed.PushTaskManager;
import unnamed.ShortcutModuleImpl;
import unnamed.ShortcutUtils;
import unnamed.IMSessionStatistic;
import unnamed.ChatTrackingUtils;
import unnamed.ImGrayFeatures;
import unnamed.PluginBuilderUtils;
import unnamed.PtrHeader;
import unnamed.MainHandler2;
import unnamed.ChatTextUtils;
import unnamed.ConversationUtils2;
import unnamed.PullRefreshHandler;
import unnamed.AdsListener;
import unnamed.AdsCodes;
import unnamed.StringPair;
import unnamed.DingtalkBase;
import unnamed.BasePresenter3;
import unnamed.MessageEvents;
import unnamed.DataListener2;
import unnamed.NotificationUtils;
import unnamed.ToastUtils5;
import unnamed.CloudSettingManager2;
import unnamed.ArtifactLocator;
import unnamed.NumberParser;
import unnamed.DateFormatUtils;
import unnamed.PreferenceUtils2;
import unnamed.LogUtils;
import unnamed.ScrollToTopUtils;
import unnamed.TraceLogger2;
import unnamed.ScrollListener2;
import unnamed.AppResources11;

public class SessionFragmentImplV2 extends SessionFragment implements SessionItemListener, HeaderManager.HeaderListener {
    /**
     * Used as the page label when the push-notification statistics are sent in
     * updatePushNotificationGuide.
     */
    public static final String TAG = SessionFragmentImplV2.class.getSimpleName();
    /**
     * Set only by registerAdsBanner after a successful register call, so onDestroyView unregisters
     * the banner only when this fragment actually registered it.
     */
    private boolean adsRegistered;
    /**
     * Read from the "intent_key_category_model" argument in onCreate. refreshSessionData hands it
     * to the presenter when flagK is set, and getPageUtParams turns its id into a statistics
     * label.
     */
    private CategoryObject categoryObject;
    private ImageView watermarkView;
    /**
     * Filled only through presenterListener.setPresenter or bindPresenter, never by the
     * constructor call in onActivityCreated directly, so it stays null until the presenter calls
     * back. Every use of it is null-checked for that reason.
     */
    private SessionContract.Presenter presenter;
    /**
     * Taken from the "p_conversation" argument and passed into the SessionPresenter constructor.
     * It is null when no arguments or no such key were supplied.
     */
    private Conversation conversation;
    private SessionListAdapter sessionAdapter;
    private MotionTrackListView listView;
    private View emptyView;
    private ProgressBar loadingIndicator;
    private DtPullToRefreshLayout pullToRefreshLayout;
    private DtPullToRefreshLayout.HeaderTextContent headerTextContent;
    /**
     * Created in initListeners only when a presenter exists. setVisibility forwards through it, so
     * before initListeners has run that callback does nothing.
     */
    private ConversationListenerProxy scrollHelper;
    /**
     * Created in onCreate. Many presenter callbacks use it without a null check, so they rely on
     * onCreate having run before the presenter reports anything.
     */
    private HeaderManager headerManager;
    /**
     * Latched to true by markEmptyShown once the empty view is known to be a RimetListEmptyView.
     */
    private boolean emptyShown;
    private RefreshablePlugin plugin;
    /**
     * Built lazily once in updatePluginEntry, and only when the configured footer builder exists.
     * It is the context both matches() and create() receive.
     */
    private RefreshablePlugin.RefreshContext pluginListener = null;
    /**
     * Holds the last value passed to setEnabled, so that setBizListener can replay a ready state
     * to a listener that registers late.
     */
    private boolean dataReady = false;
    private FrameLayout footerContainer;
    /**
     * Comes from the "is_home_session" argument, default false. Nearly every header helper does
     * nothing unless it is true, so category and burn-chat lists show almost no headers.
     */
    private boolean isHomeSession;
    /**
     * Read once in onCreate from a feature switch. When it is false, updateNetworkStatus never
     * touches the NETWORK_ERROR header.
     */
    private boolean networkStatusEnabled;
    private View footerView;
    /**
     * Built once by getFadeAnimation and then shared by every row that plays it.
     */
    private AnimationSet animationSet;
    private BlueGuidePopUpWindow guidePopUpWindow;
    private MessageEvents.MessageListener2 bizListener;
    private ScrollListener2 scrollListener;
    private RelativeLayout categoryManagerView;
    private RelativeLayout categoryManagerRoot;

    /**
     * Tri-state cache of a preference: -1 means not read yet or never set, and 1 means the
     * first-hide guide has already been set up. It is read lazily so the preference is loaded at
     * most once while it stays -1.
     */
    private int firstHideFlag = -1;
    /**
     * onItemAction appends each conversation it is given to this list.
     */
    private List<DingtalkConversation> guideConversations = new ArrayList<>();
    /**
     * Passed to setHasTopHeader in refreshSessionData. It is true while a task-list or shortcut
     * header is present, and it is updated in showTaskList, clearMessages, updateMessageShortcut
     * and onActivityCreated.
     */
    private boolean taskListVisible = false;
    /**
     * The fold delay from the last setProgress call. showPullDownTip and the category manager use
     * it; it stays 0 until the presenter reports a value.
     */
    private float foldHour;
    private ScrollToTopUtils.ScrollToTopBinder listHelper;
    /**
     * Used in showConversationMenu to turn a cached user profile into its alias for the menu
     * title.
     */
    ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
    /**
     * Created once in onCreate and unregistered in onDestroy. The null check in onCreate stops a
     * second registration if onCreate runs again on the same instance.
     */
    private BroadcastReceiver searchReceiver = null;
    /**
     * A 30-second timeout for clearHistoryMessages. If no burn-chat removal callback or failure
     * cancels it first, it dismisses the loading dialog and shows the no-network toast, but only
     * while the activity is still valid.
     */
    private Runnable noNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (ToastUtils5.isActivityValid(getActivity())) {
                if (getActivity() instanceof IMBaseActivity) {
                    ((IMBaseActivity) getActivity()).dismissLoadingDialog();
                }
                ToastUtils5.showToast(AppResources11.StringIds.dt_im_no_network_exp);
            }
        }
    };
    /**
     * Registered in onCreate only when the burn-chat optimisation feature is on. It completes the
     * removal that clearHistoryMessages starts.
     */
    private ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        @Override
        public void onBurnChatRemoved(Conversation conversation, boolean isSelf, boolean needNotify) {
            // Conversations that are not burn chats are ignored, so a removal of any other kind
            // leaves notifications and unread counts alone.
            if (conversation != null && ConversationUtils.isBurnChat(conversation)) {
                MessageNotifier.getInstance().cancelNotification(conversation.conversationId());
                // Resets the unread count only when it is positive, which avoids a reset call on
                // conversations already at zero.
                if (conversation.unreadMessageCount() > 0) {
                    conversation.resetUnreadCount();
                }
                ChatUtil.clearAnchorExtras(conversation);
                // Only a removal this user started has the loading dialog and timeout from
                // clearHistoryMessages, so only then are both torn down and the deleted toast
                // shown.
                if (isSelf) {
                    // Cancels the pending timeout first so the no-network toast cannot fire after
                    // a removal that succeeded.
                    MainHandler2.getInstance().removeCallbacks(noNetworkRunnable);
                    if (ToastUtils5.isActivityValid(getActivity())) {
                        if (getActivity() instanceof IMBaseActivity) {
                            ((IMBaseActivity) getActivity()).dismissLoadingDialog();
                        }
                        ToastUtils5.showToast(AppResources11.StringIds.dt_im_conversation_deleted);
                    }
                }
            }
        }
    };
    /**
     * Receives every callback from the presenter and maps each one onto adapter refreshes, header
     * changes or view state. Several method names do not match what the bodies do, so read each
     * body before reusing a callback.
     */
    SessionContract.SessionView presenterListener = new SessionContract.SessionView() {
        @Override
        public void setPresenter(SessionContract.Presenter presenter) {
            // This is how the presenter field gets set; the SessionPresenter created in
            // onActivityCreated is expected to call this back.
            bindPresenter(presenter);
        }

        @Override
        public void showUserProfile(UserProfileObject profile) {
            // Both the adapter and the profile must be present; before onActivityCreated creates
            // the adapter, the update is dropped.
            if (sessionAdapter != null && profile != null) {
                sessionAdapter.updateUserProfile(profile);
            }
        }

        @Override
        public void setOptionEnabled(String cid, boolean isEnterprise) {
            if (sessionAdapter != null) {
                // Forwards the conversation id and its enterprise flag to the adapter unchanged.
                sessionAdapter.onEnterpriseChanged(cid, isEnterprise);
            }
        }

        @Override
        public void showConversation(DingtalkConversation displayConversationObject) {
            if (sessionAdapter != null) {
                // Rebinds the whole row for this conversation. handleConversationAction element 5
                // does the same thing.
                sessionAdapter.refreshHolder(displayConversationObject);
            }
        }

        @Override
        public void removeConversation(DingtalkConversation displayConversationObject) {
            if (sessionAdapter != null && displayConversationObject != null) {
                // Despite the method name, this only updates the row title for the conversation;
                // nothing is removed from the list here.
                sessionAdapter.updateHolderTitle(displayConversationObject);
            }
        }

        @Override
        public void showTitle(String cid) {
            if (sessionAdapter != null) {
                // Redraws the single row whose conversation id matches cid.
                sessionAdapter.refreshConversationRow(cid);
            }
        }

        @Override
        public void showLoading() {
            if (sessionAdapter != null) {
                // Rebinds every visible row; it does not show a loading indicator.
                sessionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void showConversationAt(DingtalkConversation dingtalkConversation, int element) {
            // The element code picks which parts of the row to refresh; see
            // handleConversationAction for the mapping.
            handleConversationAction(dingtalkConversation, element);
        }

        @Override
        public void dismiss() {
            // Re-checks the lifestyle guide preference and may add the GUIDE header.
            updateLifestyleGuide();
        }

        @Override
        public void reload() {
            // Recomputes the DEVICE_STATUS and IPAD_STATUS headers from the current online device
            // list.
            updateDeviceStatus();
        }

        @Override
        public void onResume() {
            // Refreshes only the device-status header, and only if one is currently shown.
            AbstractSessionHeader holder = headerManager.findHolder(Header.DEVICE_STATUS);
            if (holder != null)
                holder.refresh();
        }

        @Override
        public void setIndex(int unreadCount) {
            MainModuleInterface mainInterfaceImpl = MainModuleInterface.getInterfaceImpl();
            // Pushes the unread count to the main tab badge, passing the same count in both count
            // arguments.
            mainInterfaceImpl.updateTabNotification(getActivity(), 0, unreadCount, unreadCount);
        }

        @Override
        public void setVisibility(boolean visible, boolean visibility) {
            if (scrollHelper != null) {
                // Only the first flag is forwarded; the second argument passed on is the constant
                // true.
                scrollHelper.setPostAndFlush(visible, true);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Stored before the listener is notified so that a listener set later through
            // setBizListener sees the same state.
            dataReady = enabled;
            if (bizListener != null) {
                MessageEvents.MessageEvent e = new MessageEvents.MessageEvent();
                e.data = enabled;
                bizListener.onMessage(e);
            }
            if (dataReady && listView != null) {
                // Once data is ready, the list jumps to the first item below the header views.
                listView.setSelectionAfterHeaderView();
            }
        }

        @Override
        public void showBadge(int size) {
            // The condition requires both flag3 and flagK to be unset and efficient mode to be on.
            // isSupported also refreshes the efficientMode field as a side effect.
            if (!flag3 && !flagK && isSupported()) {
            }
        }

        @Override
        public void setVisible(boolean visible) {
            // Passes the visibility flag to the AT_ME header holder when that header exists; if it
            // was never added, the call is dropped.
            AbstractSessionHeader holder = headerManager.findHolder(Header.AT_ME);
            if (holder != null) {
                holder.bindData(visible);
            }
        }

        @Override
        public void setLocked(boolean lock) {
            if (categoryManagerRoot != null) {
                // Shows the category-manager row in the list footer when lock is true and hides it
                // otherwise. The row only exists after initFooter has run.
                categoryManagerRoot.setVisibility(lock ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setEmptyViewVisible(boolean collapsed) {
            // The image and text resources are applied only when the view is being shown and
            // neither flag3 nor flagK is set. Those two list kinds attach the empty view to the
            // ListView in initViews instead.
            if (collapsed && !flag3 && !flagK) {
                if (emptyView instanceof RimetListEmptyView) {
                    RimetListEmptyView listEmptyView = (RimetListEmptyView) emptyView;
                    listEmptyView.setEmptyImageResource(emptyImageRes);
                    listEmptyView.setEmptyTextContent(emptyTextRes);
                }
            }
            // Uses emptyView with no null check, so this callback requires initViews to have run.
            emptyView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            // The callback registered through requestData is told through onDismiss when the view
            // becomes visible, not when it hides.
            if (collapsed && emptyViewListener != null) {
                emptyViewListener.onDismiss();
            }
        }

        @Override
        public void finishRefresh() {
            // Records that the empty view was shown at least once; see markEmptyShown.
            markEmptyShown();
        }

        @Override
        public void onLoadFailed() {
            if (isHomeSession) {
                // Only the home list gets the retry header. Tapping retry leads to onRefresh in
                // this class, which removes the header again.
                headerManager.addHeader(Header.SESSION_RETRY);
            }
        }

        @Override
        public void restoreState(Bundle badge) {
            if (isHomeSession) {
                // The bundle is wrapped so the BACKGROUND_AUDIO header holder can read it as its
                // data.
                BundleHolder integer = new BundleHolder(badge);
                headerManager.updateHeader(Header.BACKGROUND_AUDIO, integer);
            }
        }

        @Override
        public void onDestroy() {
            // Removes only the background-audio header; the fragment itself is not destroyed here.
            headerManager.removeHeader(Header.BACKGROUND_AUDIO);
        }

        @Override
        public long getConversationId() {
            // The presenter asks for an id and gets the entrance id that the superclass holds.
            return getEntranceId();
        }

        @Override
        public void onConversationsReady() {
            // Each registered SessionLifecycleListener is told the session resumed, in
            // registration order.
            for (SessionLifecycleListener l : conversationFilters) {
                l.onSessionResume();
            }
        }

        @Override
        public void showNotice(String title, String url, int intentFlag) {
            if (isHomeSession) {
                // The link header stores url, title and intent flag together and is shown only on
                // the home list.
                WebLinkInfo tag = new WebLinkInfo(url, title, intentFlag);
                headerManager.updateHeader(Header.MICRO_APP, tag);
            }
        }

        @Override
        public void onStart() {
            // Resolves the configured footer builders into plugins whose context returns this
            // fragment's current activity.
            List<FooterPlugin> header = PluginBuilderUtils.resolveAllBuilders(IMInterface.getInterfaceImpl().getConfigModel()
                            .pluginConfig.footerViewBuilders,
                    new FooterPlugin.FooterContext() {
                        @Override
                        public Activity getActivity() {
                            return SessionFragmentImplV2.this.getActivity();
                        }
                    });
            // Only the first resolved plugin becomes the CUSTOM_PLUGIN_HEADER. A null or empty
            // result leaves any existing plugin header unchanged.
            if (header != null && header.size() > 0 && headerManager != null) {
                headerManager.updateHeader(Header.CUSTOM_PLUGIN_HEADER, header.get(0));
            }
        }

        @Override
        public void showNoticeAt(String conversationTitle, String message, long conversationTimestamp, int type) {
            if (isHomeSession) {
                // Note the argument order expected by MailActionInfo: type first, then timestamp,
                // title and message.
                MailActionInfo mailActionInfo = new MailActionInfo(type, conversationTimestamp,
                        conversationTitle, message);
                headerManager.updateHeader(Header.CMAIL, mailActionInfo);
            }
        }

        @Override
        public void showTitleWithTime(String nick, long mailId) {
            // Removes the CMAIL header only when it still shows this exact mail. For a header
            // holding account "a" and mail id 5, the call ("a", 5) removes it, while ("a", 6) or
            // ("b", 5) leaves it in place.
            AbstractSessionHeader holder = headerManager.findHolder(Header.CMAIL);
            if (holder != null && holder.getData() instanceof MailActionInfo) {
                MailActionInfo info = (MailActionInfo) holder.getData();
                if (TextUtils.equals(info.accountName, nick) && info.localMailId == mailId) {
                    headerManager.removeHeader(Header.CMAIL);
                }
            }
        }

        @Override
        public void scrollToTop() {
            // Re-evaluates the AT_ME header, except on lists where flag3 is set.
            if (!flag3) {
                updateAtMeHeader();
            }
        }

        @Override
        public void onDetach() {
            // Re-evaluates the message shortcut header, except on lists where flag3 is set.
            if (!flag3) {
                updateMessageShortcut();
            }
        }

        @Override
        public void showTaskHeader(PushTaskHeaderObject header) {
            if (isHomeSession) {
                // Shown only on the home list, and replaces any task header already present.
                headerManager.updateHeader(Header.TASK, header);
            }
        }

        @Override
        public void scrollToBottom() {
            // Removes the TASK header only if its holder still carries a PushTaskHeaderObject.
            AbstractSessionHeader holder = headerManager.findHolder(Header.TASK);
            if (holder != null && holder.getData() instanceof PushTaskHeaderObject) {
                headerManager.removeHeader(Header.TASK);
            }
        }

        @Override
        public void showTaskList(CommonTaskListObject object) {
            if (isHomeSession) {
                // The flag is set together with the header so that the next refreshSessionData
                // tells the pull layout a top header is present.
                headerManager.updateHeader(Header.TASK_LIST, object);
                taskListVisible = true;
            }
        }

        @Override
        public void clearMessages() {
            AbstractSessionHeader holder = headerManager.findHolder(Header.TASK_LIST);
            // The flag is cleared only when a task-list header was actually removed.
            if (holder != null && holder.getData() instanceof CommonTaskListObject) {
                headerManager.removeHeader(Header.TASK_LIST);
                taskListVisible = false;
            }
        }

        @Override
        public void onDeploymentRecordStarted(String result) {
            if (isHomeSession) {
                // The string result becomes the RECORD header's data; this happens on the home
                // list only.
                headerManager.updateHeader(Header.RECORD, result);
            }
        }

        @Override
        public void onDeploymentRecordStopped() {
            // Runs whatever the list type; removing a header that is absent is left to
            // HeaderManager.
            headerManager.removeHeader(Header.RECORD);
        }

        @Override
        public void setProgressAt(int count, float timeMillis) {
            if (pullToRefreshLayout != null) {
                if (headerTextContent != null) {
                    // Picks the text shown when the pull completes. A count of zero or less means
                    // nothing was closed, so the text describes the fold timing instead. For
                    // example, count 0 with time 0 gives the "fold immediately" text, count 0 with
                    // a non-zero time gives the "fold after" text with the formatted delay, and
                    // count 3 gives the "closed 3 read conversations" text.
                    if (count <= 0) {
                        if (timeMillis == 0) {
                            headerTextContent.completeText = getString(AppResources11.StringIds
                                    .dt_im_release_up_fold_chats_immediately);
                        } else {
                            String foldDelayText = ConversationHelper.getFoldDelayText(timeMillis);
                            headerTextContent.completeText = getString(AppResources11.StringIds
                                    .dt_im_release_up_fold_chats_after_AT, foldDelayText);
                        }
                    } else {
                        headerTextContent.completeText = getString(AppResources11.StringIds
                                .dt_im_effective_mode_close_count_read_conversation_AT, String.valueOf(count));
                    }
                    pullToRefreshLayout.setHeaderTextContent(headerTextContent);
                }
                // The refresh spinner closes after 400 ms with the newer pull header and after
                // 1000 ms otherwise, matching the header choice made in initViews.
                long delay = ImGrayFeatures.isEffectivePullV2Enabled() ? 400 : 1000;
                pullToRefreshLayout.completeRefresh(delay);
            }
        }

        @Override
        public void onRefresh() {
            // Goes straight to refreshSessionData.
            refresh();
        }

        @Override
        public void setScrollable(boolean scrollable) {
            // The intro preference is written before setEfficientMode runs, so switching the mode
            // through this callback never opens the intro page.
            PreferenceUtils2.putBoolean("pref_key_efficient_intro_show", true);
            setEfficientMode(scrollable);
        }

        @Override
        public void removeById(String cid) {
            // The cid is not used; all rows are rebound, and only while the hosting activity is
            // still valid.
            if (isViewActive() && sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public HeaderManager getHeaderManager() {
            return headerManager;
        }

        @Override
        public void setProgress(float timeMillis) {
            // Stored so that the pull-down tip and the category manager show the same delay the
            // header texts use.
            foldHour = timeMillis;
            if (headerTextContent != null) {
                // A time of 0 selects the "fold immediately" wording for all three pull states.
                // Any other value formats the delay through getFoldDelayText and puts it into the
                // "fold after" wording.
                if (timeMillis == 0) {
                    headerTextContent.pullDownText = getString(AppResources11.StringIds.dt_im_pull_down_fold_chats_immediately);
                    headerTextContent.releaseText = getString(AppResources11.StringIds
                            .dt_im_release_up_fold_chats_immediately);
                    headerTextContent.refreshingText = getString(AppResources11.StringIds
                            .dt_im_release_up_fold_chats_immediately);
                } else {
                    String hour = ConversationHelper.getFoldDelayText(timeMillis);
                    headerTextContent.pullDownText = getString(AppResources11.StringIds.dt_im_pull_down_fold_chats_after_AT, hour);
                    headerTextContent.releaseText = getString(AppResources11.StringIds.dt_im_release_up_fold_chats_after_AT, hour);
                    headerTextContent.refreshingText = getString(AppResources11.StringIds.dt_im_release_up_fold_chats_after_AT, hour);
                }
            }
        }

        @Override
        public void showEmpty() {
            // Despite the name, this only removes the notification-settings header.
            hideNotificationSetting();
        }

        @Override
        public void hideEmpty() {
            // Despite the name, this only removes the contact-match guide header.
            hideContactMatchGuide();
        }

        @Override
        public void showSpaceSyncGuide() {
            if (isHomeSession) {
                // The space guide header appears only when the space module says so, and an
                // exposure event is logged each time it is shown. Otherwise any earlier guide
                // header is removed.
                if (SpaceInterface.getInterfaceImpl().isShowSpaceSyncDriveGuide()) {
                    ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentV2",
                            "cspace_ding_sync_push_exposure", null);
                    headerManager.updateHeader(Header.SPACE_SYNC_DRIVE_GUIDE, null);
                } else {
                    hideSpaceSyncGuide();
                }
            }
        }

        @Override
        public void hideSpaceSyncGuide() {
            headerManager.removeHeader(Header.SPACE_SYNC_DRIVE_GUIDE);
        }

        public void bindPresenter(SessionContract.Presenter presenter) {
            SessionFragmentImplV2.this.presenter = presenter;
        }

        @Override
        public void refreshView() {
            // Makes the progress bar visible; the message id passed to showLoading does not change
            // what is displayed.
            SessionFragmentImplV2.this.showLoading(AppResources11.StringIds.conversation_list_loading);
        }

        @Override
        public void hideLoading() {
            SessionFragmentImplV2.this.hideLoading();
        }

        @Override
        public void showError(String code, String reason) {
            // Shows the server code and reason as a toast.
            ToastUtils5.showToast(code, reason);
        }

        @Override
        public boolean isViewActive() {
            // Used by removeById and by the presenter as its test for whether the view may still
            // be touched.
            return ToastUtils5.isActivityValid(getActivity());
        }

    };
    /**
     * With these at 0, initViews and setEmptyViewVisible pass 0 to the empty view as its image and
     * text resources.
     */
    private int emptyImageRes = 0;
    private int emptyTextRes = 0;
    /**
     * requestData can replace this layout, but only before onCreateView, because initViews
     * inflates the ViewStub with whatever value is set at that time.
     */
    private int emptyLayoutRes = AppResources11.LayoutIds.fragment_im_list_default_empty;
    private boolean networkStatusChecked;
    /**
     * Set through requestData. It is called with the inflated empty view in initViews and told
     * through onDismiss in setEmptyViewVisible.
     */
    private PopupCallback emptyViewListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    /**
     * The list's own scroll listener forwards to this one only when it is non-null.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * Can be called before or after data becomes ready. If setEnabled(true) has already happened,
     * the new listener receives a ready event at once.
     */
    public void setBizListener(MessageEvents.MessageListener2 listener) {
        bizListener = listener;
        // The listener is called immediately on this path, so a null listener must not be passed
        // once dataReady is true.
        if (dataReady) {
            MessageEvents.MessageEvent e = new MessageEvents.MessageEvent();
            e.data = true;
            bizListener.onMessage(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows when the fragment returns to the foreground. The adapter only
        // exists after onActivityCreated.
        if (sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setConversationFilter(IMInterface.ConversationFilter filter) {
        // Stored in the superclass field either way. If the presenter does not exist yet,
        // onActivityCreated applies the stored filter right after creating it.
        conversationFilter = filter;
        if (presenter != null) {
            presenter.setFilter(conversationFilter);
        }
    }

    @Override
    public void refresh() {
        // Public entry point for a reload; it runs the same mode-dependent setup as every other
        // refresh path.
        refreshSessionData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifecycle listeners hear about creation before any state is read or built.
        for (SessionLifecycleListener l : conversationFilters) {
            l.onSessionCreate();
        }
        IMSessionStatistic.getInstance().markStart();
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineDurationStatistics("session_load");
        // isFirstTimeSession flips its preference to false on the first call, so only the very
        // first session load is timed under the init key.
        if (isFirstTimeSession()) {
            statistics.startDurationStatistics("DD", "init_session_load", "totalTime");
        } else {
            statistics.startDurationStatistics("DD", "session_load", "totalTime");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast expects a serialized Conversation, and the value is null when the key is
            // missing.
            conversation = (Conversation) bundle.getSerializable("p_conversation");
            if (bundle.containsKey("intent_key_category_model")) {
                categoryObject = bundle.getParcelable("intent_key_category_model");
            }
            isHomeSession = bundle.getBoolean("is_home_session", false);
        }
        // The HeaderManager must exist before the receiver below and before onActivityCreated,
        // since both use it without null checks.
        headerManager = new HeaderManager();
        headerManager.addListener(this);
        if (searchReceiver == null) {
            searchReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the search-hint broadcast is handled, and only by refreshing the SEARCH
                    // header if one is shown.
                    if (intent != null && "action_search_query_hint_changed".equals(intent
                            .getAction())) {
                        AbstractSessionHeader holder = headerManager.findHolder(Header.SEARCH);
                        if (holder != null) {
                            holder.refresh();
                        }
                    }

                }
            };

            // Registration errors are swallowed, so the fragment still starts without the
            // receiver. The unregister call in onDestroy is wrapped the same way.
            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(searchReceiver, new IntentFilter
                        ("action_search_query_hint_changed"));
            } catch (Throwable ignore) {
            }
        }
        // The fetch starts only when the session performance feature is on.
        if (ImGrayFeatures.isSessionPerformanceEnabled()) {
            OAInterface.getInterfaceImpl().fetchOAData(0, new DataListener2<OrgMicroAPPObject>() {
                @Override
                public void onProgress(Object userData, int step) {
                }

                @Override
                public void onDataReceived(OrgMicroAPPObject data) {
                    handleOrgData(data);
                }

                public void handleOrgData(OrgMicroAPPObject data) {

                }

                @Override
                public void onException(String code, String reason) {

                }
            });
        }
        // Read once per creation, so a later change to this switch only takes effect on the next
        // onCreate.
        networkStatusEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_header_network_status_enable");
        // The listener is added only under this feature check, while onDestroy removes it without
        // one.
        if (ImGrayFeatures.isBurnChatOptimizeEnabled()) {
            IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
        }
    }

    @Override
    public ArrayList<DingtalkConversation> getConversations() {
        // Returns a new empty list when no presenter exists, so callers can iterate without a null
        // check. countSameTimeSpan and the click handler call this repeatedly, each time asking
        // the presenter again.
        return presenter != null ? presenter.getConversations2() : new ArrayList<DingtalkConversation>();
    }

    @Override
    public boolean isSupported() {
        // Also refreshes the superclass efficientMode field from the stored setting, so every call
        // picks up a change made elsewhere.
        efficientMode = EfficientModeUtils.isEfficientModeOpen();
        return efficientMode;
    }

    @Override
    public void setEfficientMode(boolean open) {
        // The superclass state is updated before the stored setting, and both happen before the
        // refresh below, which reads the setting back through isSupported.
        super.setEfficientMode(open);
        EfficientModeUtils.setEfficientModeOpen(open);
        // The intro page opens at most once: the preference is written before navigating, and it
        // is skipped when there is no activity.
        if (!PreferenceUtils2.getBoolean("pref_key_efficient_intro_show", false) &&
                getActivity() != null) {
            PreferenceUtils2.putBoolean("pref_key_efficient_intro_show", true);
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(getActivity()).to("https://qr.app.example/efficient_intro.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {

                    return intent;
                }
            });
            // Slides the intro page up from the bottom instead of using the default transition.
            getActivity().overridePendingTransition(AppResources11.AnimIds.slide_in_up, AppResources11.AnimIds
                    .slide_out_down);
        }
        // Reapplies the mode, which decides whether pull-to-refresh is enabled and what the
        // presenter is told in setRefreshing.
        refreshSessionData();
        Map<String, String> params = new HashMap<String, String>();
        // The statistic records whether efficient mode was turned on or off.
        params.put("type", open ? "on" : "off");
        ArtifactLocator.getStatistics().ctrlClicked(null, "setting_high_effiency_set_click", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads rootView, so it relies on the superclass call above to inflate the
        // layout first.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineSubDurationStatistics(new String[]{"session_load"},
                "session_fragement_onActivityCreated");
        // The new presenter is not kept here. It is expected to hand itself back through
        // presenterListener.setPresenter, which is why the following line checks presenter for
        // null.
        new SessionPresenter(getActivity(), conversation, presenterListener, getSessionType());
        if (presenter != null) {
            presenter.setFilter(conversationFilter);
        }
        // Headers are turned off when flagL is set; the existing note on getSessionType records
        // this flag as the header-disabled bit.
        headerManager.setEnabled(!flagL);
        // The manager is bound to the list before any header is added, because every add below
        // needs a list to attach to.
        headerManager.init(getActivity(), listView, isHomeSession);
        // Calls the plugin-header setup directly rather than waiting for the presenter to call it.
        presenterListener.onStart();
        registerAdsBanner();
        updateAtMeHeader();
        updateMessageShortcut();
        updateLifestyleGuide();
        updateDeviceStatus();
        updatePushNotificationGuide();
        checkContactMatchGuide();
        // Passes the current connectivity as the first argument, so on this call the NETWORK_ERROR
        // header appears only when the device is offline.
        updateNetworkStatus(ToastUtils5.isNetworkAvailable(getActivity()));
        presenterListener.showSpaceSyncGuide();
        // The adapter is created only after the headers, and it is filled with whatever the
        // presenter already holds.
        sessionAdapter = new SessionListAdapter(getActivity(), this);
        sessionAdapter.setHomeSession(isHomeSession);
        sessionAdapter.setItems(getConversations());
        // The bottom divider line is shown only on category lists and flag3 lists.
        sessionAdapter.setShowBottomLine(flagK || flag3);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        initFooter();
        listView.setAdapter(sessionAdapter);
        // Needs both the presenter and the adapter-backed list, so it comes after setAdapter.
        initListeners();
        statistics.startOffLineSubDurationStatistics(new String[]{"session_load"},
                "load_session_data");
        // Data loading is the last step, once the headers, adapter and listeners are all in place.
        refreshSessionData();
        statistics.endOffLineSubDurationStatistics(new String[]{"session_load"},
                "session_fragement_onActivityCreated");
        // Only lists with neither flagK nor flag3 restore the last push task and task list.
        // onDestroy unregisters PushTaskManager under the same condition.
        if (!flagK && !flag3) {
            PushTaskManager.getInstance().reloadLastPushTask();
            // The restored task-list state becomes taskListVisible, which later refreshes pass to
            // the pull layout.
            taskListVisible = PushTaskManager.getInstance().reloadLastTaskList();
        }
    }

    // Bit flags describing which kind of session list this fragment shows
    private int getSessionType() {
        // The bits are 1 isHomeSession, 2 headerDisabled (flagL), 4 isCategorySession (flagK), 8
        // isBurnChatList (flag3), 16 recruitmentHrSession, 32 recruitmentStudentSession, and 64
        // isEntrance(entrance id).
        // For example, a home session with headers disabled is 1|2 = 3, and a category burn-chat
        // list is 4|8 = 12.
        int type = 0;
        if (this.isHomeSession) {
            type |= 1;
        }
        if (this.flagL) {
            type |= 2;
        }
        if (this.flagK) {
            type |= 4;
        }
        if (this.flag3) {
            type |= 8;
        }
        if (this.recruitmentHrSession) {
            type |= 16;
        }
        if (this.recruitmentStudentSession) {
            type |= 32;
        }
        // The entrance bit depends on the entrance id held by the superclass.
        if (ConversationUtils2.instance.isEntrance(this.getEntranceId())) {
            type |= 64;
        }
        return type;
    }

    /**
     * Looks the holder up first so that removeHeader is only called when a retry header is
     * actually shown.
     */
    private void hideSessionRetry() {
        AbstractSessionHeader holder = headerManager.findHolder(Header.SESSION_RETRY);
        if (holder != null) {
            headerManager.removeHeader(Header.SESSION_RETRY);
        }
    }

    /**
     * Shows the watermark view whenever a footer plugin exists or can be created, and hides it
     * otherwise.
     */
    private void updatePluginEntry() {
        // Creates the plugin context only once, and only when a footer builder is configured.
        if (IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.footerBuilder != null && pluginListener == null) {
            pluginListener = new RefreshablePlugin.RefreshContext() {

            };
        }
        // An existing plugin is refreshed rather than rebuilt, so create() runs at most once per
        // fragment.
        if (plugin != null) {
            plugin.refresh();
            watermarkView.setVisibility(View.VISIBLE);
        } else if (IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.footerBuilder != null && IMInterface
                .getInterfaceImpl().getConfigModel().pluginConfig.footerBuilder.matches(pluginListener)) {
            plugin = IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.footerBuilder.create(pluginListener);
            plugin.refresh();
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the element code from the presenter to the row parts to refresh: 1 info, 2 media, 3 and
     * 6 status with state and avatar, 4 avatar only, 5 the whole row, 7 extras. Any other code, a
     * null conversation, or a missing adapter does nothing.
     */
    private void handleConversationAction(DingtalkConversation displayConversationObject, int element) {
        if (displayConversationObject != null && sessionAdapter != null) {
            switch (element) {
                case 1:
                    sessionAdapter.updateHolderInfo(displayConversationObject);
                    break;
                case 2:
                    sessionAdapter.updateHolderMedia(displayConversationObject);
                    break;
                case 3:
                    sessionAdapter.updateHolderStatus(displayConversationObject);
                    sessionAdapter.updateHolderState(displayConversationObject);
                    sessionAdapter.updateHolderAvatar(displayConversationObject);
                    break;
                case 4:
                    sessionAdapter.updateHolderAvatar(displayConversationObject);
                    break;
                case 5:
                    sessionAdapter.refreshHolder(displayConversationObject);
                    break;
                case 6:
                    sessionAdapter.updateHolderStatus(displayConversationObject);
                    sessionAdapter.updateHolderState(displayConversationObject);
                    sessionAdapter.updateHolderAvatar(displayConversationObject);
                    break;
                case 7:
                    sessionAdapter.updateHolderExtra(displayConversationObject);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives scroll events forwarded from both listeners registered in initListeners, together
     * with this fragment as the source.
     */
    public void setScrollListener(ScrollListener2 l) {
        scrollListener = l;
    }

    /**
     * Builds the footer that holds the category-manager row and attaches it to the list. It does
     * nothing when there is no activity.
     */
    private void initFooter() {
        if (getActivity() != null) {
            footerContainer = new FrameLayout(getActivity());
            footerView = LayoutInflater.from(getActivity()).inflate(AppResources11.LayoutIds
                    .layout_session_footer, null);
            categoryManagerRoot = (RelativeLayout) footerView.findViewById(AppResources11.ViewIds.rl_category_manager_root);
            categoryManagerView = (RelativeLayout) footerView.findViewById(AppResources11.ViewIds.rl_category_manager);
            // Opens the category manager with the current fold delay.
            categoryManagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationCategoryUtils.openCategoryManager(getActivity(), foldHour);
                }
            });
            footerContainer.addView(footerView);
            // The footer must be attached before listView.setAdapter in onActivityCreated.
            listView.addFooterView(footerContainer);
        }
    }

    /**
     * The parameter works as an override: when it is true, the error header is removed even if the
     * device reports no network.
     */
    private void updateNetworkStatus(boolean syncing) {
        if (networkStatusEnabled && isHomeSession && headerManager != null) {
            // When online, only the NETWORK_ERROR header is removed; device headers that were
            // removed while offline come back only through updateDeviceStatus.
            if (syncing || ToastUtils5.isNetworkAvailable(getActivity())) {
                headerManager.removeHeader(Header.NETWORK_ERROR);
            } else {
                // While offline, the device-status headers are removed so that only the network
                // error header remains.
                headerManager.removeHeader(Header.DEVICE_STATUS);
                headerManager.removeHeader(Header.IPAD_STATUS);
                headerManager.addHeader(Header.NETWORK_ERROR);
            }
        }
    }

    private void updateAtMeHeader() {
        if (isHomeSession) {
            // The AT_ME header is shown only when the at-me switch is on and the shortcut module
            // feature is off, since the shortcut list takes over that role.
            if (AtMeSwitchHelper.isOpen() && !ShortcutModuleImpl.getInstance().isFeatureEnabled()) {
                headerManager.addHeader(Header.AT_ME);
            } else {
                headerManager.removeHeader(Header.AT_ME);
            }
        }
    }

    /**
     * Keeps the MESSAGE_SHORTCUT_LIST header and taskListVisible in step with whether any shortcut
     * items exist.
     */
    private void updateMessageShortcut() {
        if (isHomeSession) {
            if (ShortcutUtils.hasShortcutItems()) {
                headerManager.updateHeader(Header.MESSAGE_SHORTCUT_LIST, null);
                taskListVisible = true;
            } else {
                headerManager.removeHeader(Header.MESSAGE_SHORTCUT_LIST);
                // Without shortcuts, the flag falls back to whether a TASK_LIST header is still
                // present, so a visible task list keeps the pull layout's top-header mode.
                taskListVisible = headerManager.findHolder(Header.TASK_LIST) != null;
            }
        }
    }

    /**
     * Adds one header per kind of online device and removes the kinds that are no longer online.
     */
    private void updateDeviceStatus() {
        if (isHomeSession) {
            List<DeviceStatusModel.DeviceType> onlineDeviceTypes = DeviceStatusModel.getInstance().getOnlineDeviceTypes();
            if (onlineDeviceTypes != null && !onlineDeviceTypes.isEmpty()) {
                boolean PC = false, iPad = false;
                // For example, [iPad, null, PC] adds both headers, and [iPad] adds IPAD_STATUS and
                // removes DEVICE_STATUS. Every non-iPad device type counts as the PC header, and
                // null entries are skipped.
                for (DeviceStatusModel.DeviceType type : onlineDeviceTypes) {
                    if (type != null) {
                        if (type == DeviceStatusModel.DeviceType.DEVICE_TYPE_IPAD) {
                            iPad = true;
                            headerManager.addHeader(Header.IPAD_STATUS);
                        } else {
                            PC = true;
                            headerManager.addHeader(Header.DEVICE_STATUS);
                        }
                    }
                }
                if (!PC) {
                    headerManager.removeHeader(Header.DEVICE_STATUS);
                }
                if (!iPad) {
                    headerManager.removeHeader(Header.IPAD_STATUS);
                }
            } else {
                // A null or empty device list removes both headers.
                headerManager.removeHeader(Header.DEVICE_STATUS);
                headerManager.removeHeader(Header.IPAD_STATUS);
            }
        }
    }

    /**
     * Only adds the GUIDE header; removing it is left to other code.
     */
    private void updateLifestyleGuide() {
        boolean showNewUserGuide = PreferenceUtils2.getBoolean("pref.key.new.user.lifestyle.guide.is.show", false);
        if (showNewUserGuide && isHomeSession) {
            headerManager.addHeader(Header.GUIDE);
        }
    }

    /**
     * Logs whether system notifications are enabled. When they are off, it may show the
     * NOTIFICATION_SETTING header on the home list.
     */
    private void updatePushNotificationGuide() {
        if (isHomeSession) {
            Map<String, String> maps = new HashMap<String, String>();
            if (NotificationUtils.isNotificationEnabled(getActivity())) {
                maps.put("enable", "1");
                ArtifactLocator.getStatistics().ctrlClicked(TAG, "android_user_enable_push_notification", maps);

            } else {
                maps.put("enable", "0");
                ArtifactLocator.getStatistics().ctrlClicked(TAG, "android_user_enable_push_notification", maps);

                maps.clear();
                // The preference defaults to true, so the settings header appears only once the
                // preference has been explicitly stored as false. Either way a second event
                // records whether the soft prompt is offered.
                if (PreferenceUtils2.getBoolean("pref_key_close_notification_setting_clicked", true)) {
                    maps.put("enable", "0");
                    ArtifactLocator.getStatistics().ctrlClicked(TAG,
                            "android_soft_ask_permission_for_push_notification", maps);
                } else {
                    maps.put("enable", "1");
                    ArtifactLocator.getStatistics().ctrlClicked(TAG,
                            "android_soft_ask_permission_for_push_notification", maps);
                    headerManager.updateHeader(Header.NOTIFICATION_SETTING, null);
                }
            }
        }
    }

    private void hideNotificationSetting() {
        headerManager.removeHeader(Header.NOTIFICATION_SETTING);
    }

    /**
     * Asks the contact module asynchronously whether to show the contact-match guide, and adds the
     * header only when the answer is true.
     */
    private void checkContactMatchGuide() {
        if (isHomeSession) {
            ContactInterface.getInterfaceImpl().isShowContactMatchBlueGuide(getActivity(), new
                    DataListener2<Boolean>() {
                @Override
                public void onProgress(Object userData, int step) {
                }

                @Override
                public void onDataReceived(Boolean data) {
                    onContactMatchChecked(data);
                }

                public void onContactMatchChecked(Boolean isShow) {
                    // NumberParser.isTrue keeps a null answer from adding the header.
                    if (NumberParser.isTrue(isShow)) {
                        headerManager.updateHeader(Header.CONTACT_MATCH_GUIDE, null);
                    }
                }

                @Override
                public void onException(String code, String reason) {

                }
            });
        }
    }

    private void hideContactMatchGuide() {
        headerManager.removeHeader(Header.CONTACT_MATCH_GUIDE);
    }


    /**
     * Called for a row being hidden. It sets up the one-time guide popup on the very first hide
     * and labels the row's view with how many conversations share its time span.
     */
    @Override
    public void onItemAction(int position, boolean show, TextView view, DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation != null) {
            // The preference is read only while the cached value is still unknown.
            if (firstHideFlag == -1) {
                firstHideFlag = PreferenceUtils2.getInt(getActivity(), "pre_key_first_hide_conversation", -1);
            }
            // Still -1 after the read means the guide was never set up. The value 1 is saved at
            // once, so later calls and later launches skip this block.
            if (firstHideFlag == -1) {
                firstHideFlag = 1;
                PreferenceUtils2.putInt(getActivity(), "pre_key_first_hide_conversation",
                        firstHideFlag);
                if (guidePopUpWindow == null) {
                    guidePopUpWindow = new BlueGuidePopUpWindow(getActivity());
                }

                // The popup is configured here, but it is not shown by this method.
                guidePopUpWindow.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guidePopUpWindow.dismiss();
                    }
                });
                guidePopUpWindow.setOutsideTouchable(true);
            }
            guideConversations.add(dingtalkConversation);
            if (sessionAdapter != null) {
                // The label gets the size of the matching block from countSameTimeSpan. For
                // example, three adjacent rows with the same time span produce the count 3.
                view.setText(getString(AppResources11.StringIds.dt_conversation_remove_session, String.valueOf
                        (countSameTimeSpan(dingtalkConversation.timeSpan))));
                // The fade-in plays only when the caller asks for it and the adapter exists.
                if (show) {
                    view.startAnimation(getFadeAnimation());
                }
            }
        }
    }

    /**
     * A shared set where the width scales from 0 to full with the pivot at the right edge, so the
     * view grows leftward while it fades in. Both parts take 700 ms.
     */
    private AnimationSet getFadeAnimation() {
        if (animationSet == null) {
            animationSet = new AnimationSet(true);
            ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(700);
            animationSet.addAnimation(animation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(700);
            animationSet.addAnimation(alphaAnimation);
        }
        return animationSet;
    }

    // Counts the consecutive common conversations sharing the given time span
    private int countSameTimeSpan(String timeSpan) {
        // An empty span or an empty list returns 0 before any iteration.
        if (TextUtils.isEmpty(timeSpan) || getConversations() == null || getConversations().isEmpty()) {
            return 0;
        }
        int count = 0;
        for (DingtalkConversation dingtalkConversation : getConversations()) {
            if (dingtalkConversation != null && dingtalkConversation.displayType == 2
                    && timeSpan.equals(dingtalkConversation.timeSpan)) {
                count++;
            } else {
                // Rows that do not match before the run starts are skipped; once counting has
                // begun, the first row that does not match ends it.
                if (count > 0) {
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public void onConversationClick(DingtalkConversation conversation) {

    }

    /**
     * The layout only takes effect if this runs before onCreateView. The listener is used in
     * initViews and setEmptyViewVisible.
     */
    @Override
    public void requestData(int layout, PopupCallback listener) {
        emptyLayoutRes = layout;
        emptyViewListener = listener;
    }

    /**
     * Finds the views in rootView, inflates the empty view, configures the pull-to-refresh header
     * and its handler, and binds the scroll-to-top helper.
     */
    private void initViews() {
        listView = (MotionTrackListView) rootView.findViewById(AppResources11.ViewIds.session_list);
        ViewStub vs = (ViewStub) rootView.findViewById(AppResources11.ViewIds.list_empty_view);
        // The stub is inflated with the layout chosen at this moment, so requestData has to run
        // before this point.
        vs.setLayoutResource(emptyLayoutRes);
        emptyView = vs.inflate();
        if (emptyView instanceof RimetListEmptyView) {
            RimetListEmptyView rlev = (RimetListEmptyView) emptyView;
            rlev.setEmptyImageResource(emptyImageRes);
            rlev.setEmptyTextContent(emptyTextRes);
            // The empty view shows no description and hides its action button.
            rlev.setEmptyDescription(0);
            rlev.findViewById(AppResources11.ViewIds.btn_empty_action).setVisibility(View.GONE);
        }
        // The requestData listener receives the freshly inflated empty view through onClick.
        if (emptyViewListener != null) {
            emptyViewListener.onClick(emptyView);
        }
        // For flag3 and flagK lists, the ListView shows and hides the empty view itself; it starts
        // hidden. Other lists toggle it through setEmptyViewVisible.
        if (flag3 || flagK) {
            listView.setEmptyView(emptyView);
            emptyView.setVisibility(View.GONE);
        }
        loadingIndicator = (ProgressBar) rootView.findViewById(AppResources11.ViewIds.loading_indicator);
        pullToRefreshLayout = (DtPullToRefreshLayout) rootView.findViewById(AppResources11.ViewIds.swipe_list);
        // The gray feature chooses the header style, and the same check picks the 400 or 1000 ms
        // completion delay in setProgressAt.
        PtrHeader refreshHeadView = (PtrHeader) (ImGrayFeatures.isEffectivePullV2Enabled() ? new DtPull2RefreshHeaderWithSanduo
                (getContext()) : new DtPull2RefreshHeaderWithFourBall(getContext()));
        pullToRefreshLayout.setHeader(refreshHeadView);
        headerTextContent = new DtPullToRefreshLayout.HeaderTextContent();
        // All three pull states start with the same text; setProgress later replaces them with
        // fold-delay wording.
        headerTextContent.refreshingText = getString(AppResources11.StringIds.dt_im_effective_mode_release_to_close_read_conversation);
        headerTextContent.releaseText = headerTextContent.refreshingText;
        headerTextContent.pullDownText = headerTextContent.refreshingText;
        headerTextContent.completeText = "";
        pullToRefreshLayout.setHeaderTextContent(headerTextContent);
        pullToRefreshLayout.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onPullRefresh(PtrFrameLayout frame) {
                // The first pull ever shows the explanation dialog; the preference then suppresses
                // it on every later pull.
                boolean shouldTip = PreferenceUtils2.getBoolean("pref_key_smart_new_tip", false);
                if (!shouldTip) {
                    PreferenceUtils2.putBoolean("pref_key_smart_new_tip", true);
                    showPullDownTip();
                }
                // The reload runs 1000 ms after the pull and only if the activity is still valid.
                // The presenter then reports back through setProgressAt, which closes the spinner.
                MainHandler2.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityValid(getActivity())) {
                            ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentV2",
                                    "chat_put_down_click", null);
                            if (presenter != null) {
                                presenter.reload();
                            }
                        }
                    }
                }, 1000);
            }
        });
        // Bound here and unbound in onDestroy.
        listHelper = new ScrollToTopUtils.ScrollToTopBinder();
        listHelper.bind(listView);
        watermarkView = (ImageView) rootView.findViewById(AppResources11.ViewIds.iv_water_mark);
        // Must run after watermarkView is assigned on the line above, because updatePluginEntry
        // changes its visibility.
        updatePluginEntry();
    }

    /**
     * Explains the pull-down fold gesture using the current fold delay. The left button opens the
     * category manager, while the right button and the close button only dismiss the dialog.
     */
    private void showPullDownTip() {
        String hourTip = ConversationHelper.getFoldDelayText(foldHour);
        final DDUpgradeDialog upgradeDialog = new DDUpgradeDialog(getActivity());
        List<Bundle> data = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("resource", AppResources11.DrawableIds.icon_im_focus_pull_new);
        bundle.putString("title", getString(AppResources11.StringIds.dt_streamline_mode_pull_down_popup_title));
        bundle.putString("content", getString(AppResources11.StringIds.dt_streamline_mode_pull_down_popup_content,
                hourTip));
        data.add(bundle);
        upgradeDialog.setBannerData(data);
        upgradeDialog.setLeftText(getString(AppResources11.StringIds.dt_streamline_mode_pull_down_popup_btn1));
        upgradeDialog.setRightText(getString(AppResources11.StringIds.guide_text_i_know_that));
        upgradeDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                ConversationCategoryUtils.openCategoryManager(getActivity(), foldHour);
            }
        });
        upgradeDialog.setCanceledOnTouchOutside(true);
        upgradeDialog.show();
    }

    /**
     * Registers the presenter's two listeners with scroll forwarding, then installs the item
     * click, long-click and scroll listeners on the list.
     */
    private void initListeners() {
        if (presenter != null) {
            // Both registrations wrap the fragment's scrollListener, so it receives events from
            // either source with this fragment passed as the origin.
            ConversationListenerRegistrar.registerConversationChangeListener(presenter.getChangeListener(), getActivity
                    (), listView, new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(SessionFragmentImplV2.this, view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                        totalItemCount) {
                    if (scrollListener != null) {
                        scrollListener.onScroll(SessionFragmentImplV2.this, view, firstVisibleItem, visibleItemCount,
                                totalItemCount);
                    }
                }
            });
            scrollHelper = new ConversationListenerProxy(getActivity(), presenter.getConversationListener(), listView,
                    new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollListener != null) {
                                scrollListener.onScrollStateChanged(SessionFragmentImplV2.this, view, scrollState);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                                totalItemCount) {
                            if (scrollListener != null) {
                                scrollListener.onScroll(SessionFragmentImplV2.this, view, firstVisibleItem,
                                        visibleItemCount, totalItemCount);
                            }
                        }
                    });
            // Starts without posting; setVisibility from the presenter switches this later through
            // setPostAndFlush.
            scrollHelper.setPost(false);
            ConversationListenerRegistrar.registerConversationListener(scrollHelper);
        }
        // Routes a tapped row. The branches are checked in this order: category rows, recommended
        // users, kicked or disbanded conversations, blocked tag-7 and tag-10 conversations, a
        // navigation hook, and then tag-based routing.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Chat-load timing starts on every tap, before it is known whether navigation will
                // happen.
                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                statistics.startOffLineDurationStatistics("chat_load");
                statistics.startDurationStatistics("DD", "chat_load", "totalTime");
                LogUtils.logDebug("session_list", "click(会话列表－聊天界面) start :" +
                        System.currentTimeMillis());
                // Header views take the first list positions. With 3 headers, position 5 maps to
                // conversation index 2, while position 1 maps to -2 and is ignored, as is any
                // index past the end.
                int newPos = position - listView.getHeaderViewsCount();
                if (!(getConversations() == null || newPos < 0 || newPos >= getConversations().size())) {
                    final DingtalkConversation object = getConversations().get(newPos);
                    // displayType 1 rows do nothing when tapped.
                    if (object == null || object.displayType == 1) {
                        return;
                    }
                    if (object.displayType == 4) {
                        CategoryObject category = new CategoryObject(object.categoryType, object.categoryIndex);
                        // A null category title becomes "" before the category list is opened.
                        category.title = object.categoryTitle == null ? "" : object.categoryTitle;
                        ConversationCategoryUtils.openCategorySession(getActivity(), category);
                    } else if (object.displayType == 7 && object
                            instanceof ChatRecommendConversation) {
                        ChatRecommendConversation chatRecommend = (ChatRecommendConversation) object;
                        // Builds the single-chat id from the recommended user's uid and the
                        // current uid, then opens that chat.
                        String cid = ConversationUtils.buildCid(chatRecommend.getChatRecommendObject().targetUid,
                                UserEngineInterface.getInterfaceImpl().getCurrentUid());
                        IMInterface.getInterfaceImpl().navToConversationPage(getActivity(), cid, false);
                        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(view, "recommend_user", null, "a2o5v" +
                                ".12290059");
                    } else if (object.mConversation != null) {
                        boolean canClickOA = true;
                        long convTag = object.mConversation.tag();
                        // Tag 7 conversations may be blocked by canClickOA, and tag 10
                        // conversations are blocked unless the channel has been joined. Both flags
                        // default to true for other tags.
                        if (7L == convTag) {
                            canClickOA = ConversationUtils.canClickOA(object.mConversation);
                        }
                        boolean canClickChannel = true;
                        if (10L == convTag) {
                            canClickChannel = ChannelOrgManagerImpl.getInstance().isChannelJoined(object.mConversation
                                    .conversationId());
                        }
                        if (object.mConversation.status() == Conversation.ConversationStatus.KICKOUT) {
                            String desc;
                            // The kick reason chooses the dialog text: "1" and "2" name the group
                            // type, and any other value or no value gives the generic kicked text.
                            if (object.mConversation.localExtras() != null && !TextUtils.isEmpty
                                    ((CharSequence) object.mConversation.localExtras().get("kick_reason_type"))) {
                                String type = (String) object.mConversation.localExtras().get("kick_reason_type");
                                if ("1".equals(type)) {
                                    desc = getString(AppResources11.StringIds
                                            .dt_group_kicked_reason_desc_AT, getString(AppResources11.StringIds
                                            .org_conv));
                                } else if ("2".equals(type)) {
                                    desc = getString(AppResources11.StringIds
                                            .dt_group_kicked_reason_desc_AT, getString(AppResources11.StringIds
                                            .dt_group_type_cooperative));
                                } else {
                                    desc = getString(AppResources11.StringIds.conversation_kickoff);
                                }
                            } else {
                                desc = getString(AppResources11.StringIds.conversation_kickoff);
                            }
                            // The dialog's only button removes the conversation from the list.
                            showKickedDialog(object.mConversation, desc);
                        } else if (object.mConversation.status() == Conversation.ConversationStatus.DISBAND) {
                            showDisbandDialog(object.mConversation, AppResources11.StringIds.conversation_disband);
                        } else if (!canClickOA) {
                            showResMessageDialog(object.mConversation, AppResources11.StringIds.conversation_org_kickoff);
                        } else if (!canClickChannel) {
                            showResMessageDialog(object.mConversation, AppResources11.StringIds.conversation_org_kickoff);
                        } else if (!ConversationNavigator.tryHookConversationNavigation(getContext(), object
                                .mConversation)) {
                            statistics.startOffLineSubDurationStatistics("chat_load",
                                    "to_chatmsg_activity");
                            trackWelcomeClick(object.mConversation);
                            String url = "https://qr.app.example/page/conversation";
                            // Parent conversations open their children list. The url then stays
                            // non-empty, so the cleanup at the end still runs.
                            if (object.mConversation.isParent()) {
                                url = "https://qr.app.example/im/children_list.html";
                                Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                                navigator.from(getContext()).to(url, application.getPackageName(), new
                                        IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent paramIntent) {
                                        paramIntent.putExtra("p_conversation", object.mConversation);
                                        paramIntent.putExtra("im_navigator_from", "maipage_msg_list");
                                        return paramIntent;
                                    }
                                });
                            } else {
                                // These tags can be redirected by a scheme and may open a page
                                // other than the chat page. Tags 19 and 20 have their unread count
                                // reset before navigating.
                                if (1L == convTag || 6L == convTag || 7L == convTag || 10L == convTag
                                        || 19L == convTag || 23L == convTag || 20L == convTag) {
                                    if (19L == convTag || 20L == convTag) {
                                        object.mConversation.resetUnreadCount();
                                    }
                                    if (ConversationTypes.isCampusGroupConversation(object.mConversation)) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "sw_recruit_hr_agg_conversation", null);
                                    } else if (ConversationTypes.isCampusAnnouncementConversation(object.mConversation)) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "sw_recruit_stu_agg_conversation", null);
                                    } else if (ConversationTypes.isTeamGroupConversation(object.mConversation)) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("cid", object.mConversation.conversationId());
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "sw_recruit_hr_recom_conversation", map);
                                    } else if (ConversationTypes.isTagTwentyConversation(object.mConversation)) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("cid", object.mConversation.conversationId());
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "sw_recruit_stu_recom_conversation", map);
                                    } else if (ConversationUtils.isFileHelperConversation(object.mConversation)) {
                                        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(view, "Myspace", null,
                                                "a2o5v.12290059");
                                    }
                                    if (ShoppingConversationHelper.isShoppingPeer(object.mConversation)) {
                                        ArtifactLocator.getStatistics().ctrlClicked("customer_conversation_list_clicked");
                                    }
                                    // Group conversations default to the secondary list page
                                    // unless a scheme replaces it below.
                                    if (ConversationUtils2.instance.isGroupConversation(object.mConversation)) {
                                        url = "https://qr.app.example/conversation/conversation_secondary_list_internal";
                                    }
                                    boolean sendConverstaionObj = false;
                                    boolean isNavigationConsumed = false;
                                    // A "scheme" extension replaces the url. For non-group
                                    // conversations marked "need_combine" = "1", the latest
                                    // message's "param" extension is appended as-is.
                                    if (object.mConversation.extension("scheme") != null) {
                                        url = object.mConversation.extension("scheme");
                                        if (!ConversationUtils2.instance.isGroupConversation(object.mConversation)) {
                                            if ("1".equals(object.mConversation.extension("need_combine"))
                                                    && object.mConversation != null) {
                                                Message lastMsg = object.mConversation.latestMessage();
                                                if (lastMsg != null) {
                                                    String param = lastMsg.extension("param");
                                                    if (!TextUtils.isEmpty(param)) {
                                                        url += param;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The latest message is marked read only for conversations
                                    // that are neither aggregated nor groups.
                                    if (object.mConversation.latestMessage() != null && !AggregationManager.getInstance
                                            ().isAggregated(object.mConversation) && !ConversationUtils2.instance
                                            .isGroupConversation(object.mConversation)) {
                                        object.mConversation.latestMessage().read();
                                    }
                                    // Each branch below may log an event and sets
                                    // sendConverstaionObj, which adds the whole Conversation
                                    // object to the navigation extras.
                                    if (url.equals(TelConfInterface.getInterfaceImpl().getTelConfRecordPageUri())) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "chat_open_confrecord", null);
                                        sendConverstaionObj = true;
                                    }
                                    if ("https://qr.app.example/page/fileshelper".equals(url)) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "document_assist_click", null);
                                        sendConverstaionObj = true;
                                    }
                                    if (7L == convTag) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "oa_assist_click", null);
                                        sendConverstaionObj = true;
                                    }
                                    if (24L == convTag) {
                                        sendConverstaionObj = true;
                                    }
                                    if (10L == convTag) {
                                        ((Statistics) Doraemon.getArtifact("STATISTICS"))
                                                .ctrlClicked("SessionFragment", "channel_assist_click", null);
                                        sendConverstaionObj = true;
                                    }
                                    if (url.equals(ContactInterface.getInterfaceImpl().getFriendRequestPageUri())) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "friend_recommend_click", null);
                                        sendConverstaionObj = true;
                                    }

                                    if (url.equals("https://qr.app.example/page/yunpan")) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "space_assist_click", null);
                                        // The space page receives a "data" parameter built from
                                        // the latest text message and its extensions, but only
                                        // when that message is text and has an extension map.
                                        if (object.mConversation.latestMessage() != null && (object.mConversation
                                                .latestMessage().messageContent() instanceof MessageContent
                                                .TextContent)) {
                                            Map<String, String> mapExt = object.mConversation.latestMessage()
                                                    .extension();
                                            MessageContent.TextContent conetent = (MessageContent.TextContent) object
                                                    .mConversation.latestMessage().messageContent();
                                            if (mapExt != null) {
                                                String dataStr = buildSpaceUrlData(conetent.text(), mapExt, object
                                                        .mConversation.unreadMessageCount());
                                                url = UrlUtil.addParam(url, "data", dataStr);
                                            }
                                        }
                                        sendConverstaionObj = true;
                                    }

                                    // The live module may consume the navigation. When it does,
                                    // the internal-navigator branch below is skipped, but the
                                    // navigator branch can still run if the old-page setting is
                                    // on.
                                    if (LiveInterface.getInterfaceImpl().isLiveConversationEntranceUrl(url)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("conversation_id",
                                                object.mConversation.conversationId());
                                        bundle.putSerializable("im_navigator_from", "maipage_msg_list");
                                        boolean isConsumed = LiveInterface.getInterfaceImpl()
                                                .nav2LiveConversationEntrance(getContext(), bundle);
                                        if (isConsumed) {
                                            isNavigationConsumed = true;
                                        }
                                    }

                                    // The mail page is reached through the mail module, which is
                                    // first given this conversation id for the current user.
                                    if (MailInterface.getInterfaceImpl() != null && url.equals(MailInterface
                                            .getInterfaceImpl().getMailNavUrl())) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "mail_assist_click", null);
                                        MailInterface.getInterfaceImpl().putMailConversationId(DingtalkBase
                                                .getInstance().getDDContext().getCurrentUid(), object.mConversation
                                                .conversationId());
                                        MailInterface.getInterfaceImpl().nav2List(getActivity());
                                    } else {
                                        final boolean finalSendConverstaionObj = sendConverstaionObj;
                                        // Tag-10 conversations that would open the plain
                                        // conversation page open the channel page instead.
                                        if (TextUtils.equals("https://qr.app.example/page/conversation", url)
                                                && 10L == convTag) {
                                            url = "https://qr.app.example/page/channel";
                                        }
                                        final String finalUrl = url.trim();
                                        // Groups cannot be opened without V3 conversation loading.
                                        // The version dialog is shown and the method returns
                                        // before the unread cleanup.
                                        if (ConversationUtils2.instance.isGroupConversation(object.mConversation) &&
                                                !IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
                                            showVersionLowDialog();
                                            return;
                                        }
                                        // The navigator path adds the id, the origin, the object
                                        // when it was flagged, and clear-top only for the plain
                                        // conversation page. Every other url goes through the
                                        // internal URL navigator, provided the context is an
                                        // activity.
                                        if (isOpenAsOld() || "https://qr.app.example/page/conversation".equals(finalUrl)) {
                                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getContext
                                                    ()).to(finalUrl, new IntentRewriter() {
                                                        @Override
                                                        public Intent onIntentRewrite(Intent paramIntent) {
                                                            paramIntent.putExtra("conversation_id",
                                                                    object.mConversation.conversationId());
                                                            if (finalSendConverstaionObj) {
                                                                paramIntent.putExtra("conversation",
                                                                        object.mConversation);
                                                            }
                                                            paramIntent.putExtra("im_navigator_from",
                                                                    "maipage_msg_list");
                                                            if ("https://qr.app.example/page/conversation".equals(finalUrl)) {
                                                                paramIntent.addFlags(Intent
                                                                        .FLAG_ACTIVITY_CLEAR_TOP);
                                                            }
                                                            attachClearUnreadFlag(object.mConversation, paramIntent);
                                                            return paramIntent;
                                                        }
                                                    });
                                        } else if (!isNavigationConsumed && getContext() instanceof Activity) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("conversation_id", object.mConversation.conversationId());
                                            if (finalSendConverstaionObj) {
                                                bundle.putSerializable("conversation", object.mConversation);
                                            }
                                            bundle.putSerializable("im_navigator_from", "maipage_msg_list");
                                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity)
                                                            getContext(), Uri.parse(finalUrl),
                                                    bundle);
                                        }
                                    }
                                } else {
                                    // These tags always open the plain conversation page with
                                    // clear-top. Tags 0, 2, 9, 12 and 13 also log whether they
                                    // were opened as a single or a group chat.
                                    if (2L == convTag || 0L == convTag || 13L == convTag || 9L == convTag
                                            || 12L == convTag || 5L == convTag || 24L == convTag || 21L == convTag
                                            || 16L == convTag) {
                                        if (0 == convTag || 13 == convTag || 2 == convTag || 12 == convTag || 9 ==
                                                convTag) {
                                            if (object.mConversation.type() == Conversation.ConversationType.CHAT) {
                                                Map<String, String> kdChatSingle = new HashMap<String, String>();
                                                kdChatSingle.put("cid", object.mConversation.conversationId());
                                                ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                        "chat_open_single_chat", kdChatSingle);
                                            } else if (object.mConversation.type() == Conversation.ConversationType.GROUP) {
                                                Map<String, String> kdChatSingle = new HashMap<String, String>();
                                                kdChatSingle.put("cid", object.mConversation.conversationId());
                                                ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                        "chat_open_conversation", kdChatSingle);
                                            }
                                        }

                                        Conversation cvs = object.mConversation;
                                        if (cvs != null && 16L == cvs.tag()) {
                                            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detailclick");
                                        }
                                        if (ShoppingConversationHelper.isShoppingConversation(cvs)) {
                                            ArtifactLocator.getStatistics().ctrlClicked("customer_conversation_clicked");
                                        }
                                        url = "https://qr.app.example/page/conversation";
                                        final ChatActivityStatObject statObject = new ChatActivityStatObject();
                                        // The navigation start time travels to the chat page
                                        // inside the stat object, for its load timing.
                                        statObject.startNavToChatActivity = System.currentTimeMillis();
                                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getContext())
                                                .to(url, new IntentRewriter() {
                                                    @Override
                                                    public Intent onIntentRewrite(Intent paramIntent) {
                                                        paramIntent.putExtra("conversation_id",
                                                                object.mConversation.conversationId());
                                                        paramIntent.putExtra("im_navigator_from",
                                                                "maipage_msg_list");
                                                        paramIntent.putExtra("chat_load_detail", statObject);
                                                        paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        attachClearUnreadFlag(object.mConversation, paramIntent);
                                                        return paramIntent;
                                                    }
                                                });

                                        // For tag 5 the uid parsed from the conversation id is
                                        // logged twice; any parsing exception is caught so that
                                        // navigation has already happened.
                                        if (5L == convTag) {
                                            try {
                                                long pubId = ConversationUtils.getUidFromCid(object.mConversation
                                                        .conversationId());
                                                Map<String, String> pubIDt = new HashMap<String, String>();
                                                pubIDt.put("pub_id", Long.toString(pubId));
                                                ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                        "ding_assist_msg_open", pubIDt);
                                                HashMap<String, String> param = new HashMap<String, String>();
                                                param.put("id", String.valueOf(pubId));
                                                ArtifactLocator.getStatistics().ctrlClicked(
                                                        "conversation_assist_click", param);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (4L == convTag) {
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "chat_bathhouse_click", null);
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("cid", object.mConversation.conversationId());
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "chat_open_single_chat", params);
                                        url = "https://qr.app.example/page/conversation";
                                        if (flag3) {
                                            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from
                                                    (getContext()).to(url, application.getPackageName(), new
                                                    IntentRewriter() {
                                                @Override
                                                public Intent onIntentRewrite(Intent paramIntent) {
                                                    paramIntent.putExtra("conversation_id",
                                                            object.mConversation.conversationId());
                                                    paramIntent.putExtra("conversation", object.mConversation);
                                                    paramIntent.putExtra("im_navigator_from", "maipage_msg_list");
                                                    paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    paramIntent.putExtra("intent_is_burn_chat", true);
                                                    attachClearUnreadFlag(object.mConversation, paramIntent);
                                                    return paramIntent;
                                                }
                                            });
                                        } else {
                                            final String u = url;
                                            MainModuleInterface.getInterfaceImpl().isHideBossMode(new Callback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    // The callback may arrive after the fragment has
                                                    // detached, so a missing context ends it.
                                                    if (getContext() == null) {
                                                        return;
                                                    }
                                                    // When isHideBossMode reports true, the password
                                                    // page opens instead of the chat, and only for a
                                                    // still-valid activity.
                                                    if (aBoolean) {
                                                        if (getContext() instanceof Activity) {
                                                            if (ToastUtils5.isActivityValid((Activity) getContext())) {
                                                                MainModuleInterface.getInterfaceImpl()
                                                                        .nav2BurnPwdPage((Activity) getContext(), object
                                                                                .mConversation.conversationId());
                                                            }
                                                        }
                                                    } else {
                                                        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                                                .from(getContext())
                                                                .to(u, application.getPackageName(), new IntentRewriter
                                                                        () {
                                                                    @Override
                                                                    public Intent onIntentRewrite(Intent paramIntent) {
                                                                        paramIntent.putExtra("conversation_id",
                                                                                object.mConversation.conversationId());
                                                                        paramIntent.putExtra("conversation",
                                                                                object.mConversation);
                                                                        paramIntent.putExtra("im_navigator_from",
                                                                                "maipage_msg_list");
                                                                        paramIntent.addFlags(Intent
                                                                                .FLAG_ACTIVITY_CLEAR_TOP);
                                                                        paramIntent.putExtra("intent_is_burn_chat",
                                                                                true);
                                                                        attachClearUnreadFlag(object
                                                                                .mConversation, paramIntent);
                                                                        return paramIntent;
                                                                    }
                                                                });
                                                    }
                                                }

                                                @Override
                                                public void onProgress(Boolean data, int progress) {

                                                }

                                                @Override
                                                public void onException(String code, String reason) {

                                                }
                                            });
                                        }
                                    } else if (8L == convTag) {
                                        url = "https://qr.app.example/page/conversation";
                                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getContext
                                                ()).to(url, application.getPackageName(), new IntentRewriter() {
                                            @Override
                                            public Intent onIntentRewrite(Intent paramIntent) {
                                                paramIntent.putExtra("conversation_id",
                                                        object.mConversation.conversationId());
                                                paramIntent.putExtra("conversation", object.mConversation);
                                                paramIntent.putExtra("im_navigator_from", "maipage_msg_list");
                                                paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                attachClearUnreadFlag(object.mConversation, paramIntent);
                                                return paramIntent;
                                            }
                                        });
                                    } else {
                                        // Any other tag clears the url, so the check below shows
                                        // the version dialog instead of navigating.
                                        url = null;
                                    }
                                }
                                // This cleanup runs right after navigation starts, including on
                                // the asynchronous boss-mode path before its callback returns.
                                if (TextUtils.isEmpty(url)) {
                                    showVersionLowDialog();
                                } else {
                                    // Unread counts are reset here only when the target is not the
                                    // plain conversation page, and the conversation is neither
                                    // aggregated nor a group. For a scheme conversation with 3
                                    // unread messages opening another page, the count goes to 0.
                                    if (object.mConversation.unreadMessageCount() > 0 && !AggregationManager
                                            .getInstance().isAggregated(object.mConversation) &&
                                            !ConversationUtils2.instance.isGroupConversation(object
                                                    .mConversation) && !url.equals("https://qr.app.example/page/conversation")) {
                                        object.mConversation.resetUnreadCount();
                                    }
                                    if (object.mConversation.hasUnreadAtMeMessage()) {
                                        object.mConversation.updateAtMeStatus(false);
                                    }
                                    // Removing "at_uid" and the cache entry keeps the at-me header
                                    // from counting this conversation again.
                                    if (object.mConversation.localExtras() != null) {
                                        object.mConversation.localExtras().remove("at_uid");
                                        AtMeConversationCache.getInstance().removeConversation(object.mConversation
                                                .conversationId());
                                    }
                                    MessageNotifier.getInstance().cancelNotification(object.mConversation
                                            .conversationId());
                                }
                            }
                        }
                    }
                }
            }
        };

        // Long press opens the action menu for displayType 2 or 3 rows that are not parents, or
        // the category menu for displayType 4 rows. It returns true on every normal path, so a
        // long press never also counts as a click.
        itemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != parent) {
                    // getItemAtPosition goes through the list's own adapter, which already
                    // accounts for header views, so no offset is subtracted here.
                    final DingtalkConversation object = (DingtalkConversation) parent.getItemAtPosition(position);
                    if (object != null && (object.displayType == 2 || object
                            .displayType == 3) && !object.mConversation.isParent()) {
                        // 在会话列表长按弹出会话操作弹框
                        showConversationMenu(object.mConversation);
                    } else if (object != null && (object.displayType == 4)) {
                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getContext());
                        builder.setItems(AppResources11.MenuIds.menu_category_item, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The category menu has a single handled action, at index 0, which
                                // opens the manager with its extra flag set to true.
                                if (which == 0) {
                                    ConversationCategoryUtils.openCategoryManager(getActivity(), foldHour, true);
                                }
                            }
                        });
                        // Showing the dialog can throw while the window is going away, so the
                        // exception is printed and not rethrown.
                        try {
                            builder.show().setCanceledOnTouchOutside(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
        };


        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // The list's own scroll listener forwards everything to externalScrollListener when one is
        // set.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (externalScrollListener != null) {
                    externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Asks the chat page to clear unread counts when the newest message was sent by the current
     * user while unread messages remain. For example, 2 unread with the latest message from the
     * current uid sets the extra, unless the conversation is aggregated.
     */
    private void attachClearUnreadFlag(Conversation conversation, Intent paramIntent) {
        if (paramIntent == null || conversation == null) {
            return;
        }
        Message lastMsg = conversation.latestMessage();
        if (conversation.unreadMessageCount() > 0
                && lastMsg != null
                && lastMsg.senderId() == DingtalkBase.getInstance
                ().getDDContext().getCurrentUid()
                && !AggregationManager.getInstance().isAggregated(conversation)) {
            paramIntent.putExtra("intent_key_clear_unread_count", true);
        }
    }

    /**
     * Copies the message extensions into a JSON object and adds "text" and "unReadCount",
     * overwriting keys with those names. For ext {k: v}, text "hi" and 3 unread, the result holds
     * k, text and unReadCount, with keys in no fixed order.
     */
    private String buildSpaceUrlData(String text, Map<String, String> ext, int unReadCount) {
        JSONObject json = new JSONObject(ext);
        try {
            json.put("text", text);
            json.put("unReadCount", unReadCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds the menu for tag-4 conversations. The index of each entry must match the id checks in
     * showConversationMenu's click handler: 0 clears, 1 hides, and 2 moves the category.
     */
    private CharSequence[] buildClearMenuItems(boolean showMoveMenu) {
        CharSequence[] menuItems;
        if (ImGrayFeatures.isBurnChatOptimizeEnabled()) {
            String clearBothRecords = getString(AppResources11.StringIds.dt_clear_both_chatting_records);
            // The two lines are joined with a newline so the spans can style them separately.
            String clearBoth = DDStringBuilderProxy.getDDStringBuilder().append(clearBothRecords).append(
                    "\n").append(getString(AppResources11.StringIds.dt_clear_both_chatting_records_hint))
                    .toString();
            SpannableString clearBothSpan = new SpannableString(clearBoth);
            // The first line, indices 0 up to its length, is red. The second starts one character
            // later, past the newline, and is grey at 10 dp. A 4-character first line puts the
            // newline at index 4 and styles the hint from index 5.
            clearBothSpan.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources11
                    .ColorIds.ui_common_red1_color)), 0, clearBothRecords.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            clearBothSpan.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources11
                    .ColorIds.chat_item_gis_text_color)), clearBothRecords.length() + 1, clearBoth
                    .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clearBothSpan.setSpan(new AbsoluteSizeSpan(ToastUtils5.dpToPx(getActivity(), 10.0f)),
                    clearBothRecords.length() + 1, clearBoth.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The move entry is offered only when flag3 is unset and efficient mode is on.
            if (!flag3 && showMoveMenu) {
                menuItems = new CharSequence[]{
                        clearBothSpan,
                        getString(AppResources11.StringIds.dt_conversation_list_cell_clear),
                        getString(AppResources11.StringIds.dt_im_category_move)
                };
            } else {
                menuItems = new CharSequence[]{
                        clearBothSpan,
                        getString(AppResources11.StringIds.dt_conversation_list_cell_clear),
                };
            }
        } else {
            // On flag3 lists, both the old and the new menu omit the move entry.
            if (flag3) {
                menuItems = new CharSequence[]{
                        getString(AppResources11.StringIds.conversation_list_clear),
                        getString(AppResources11.StringIds.dt_conversation_list_cell_clear)
                };
            } else {
                menuItems = new CharSequence[showMoveMenu ? 3 : 2];
                menuItems[0] = getString(AppResources11.StringIds.conversation_list_clear);
                menuItems[1] = getString(AppResources11.StringIds.dt_conversation_list_cell_clear);
                if (showMoveMenu) {
                    menuItems[2] = getString(AppResources11.StringIds.dt_im_category_move);
                }
            }
        }
        return menuItems;
    }

    /**
     * 会话长按弹框的一系列操作
     */
    private void showConversationMenu(final Conversation object) {
        if (object != null && object.title() != null) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getContext());
            String title = "";
            // Type 1 titles come from the cached profile's alias. If the profile is not cached,
            // the title stays empty.
            if (object.type() == 1) {
                long uid = ConversationUtils.getUidFromCid(object.conversationId());
                UserProfileObject conversation = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
                if (conversation != null) {
                    title = contactInterface.getAlias(conversation);
                }
            } else {
                title = object.title();
            }
            CharSequence[] menuItems;
            // Evaluated once and captured, so the click handler sees the same move-entry decision
            // that built the menu.
            final boolean showMoveMenu = isSupported();
            // Tag-4 conversations that are not type 2 use the clear menu built by
            // buildClearMenuItems.
            if (object.type() != 2 && object.tag() == 4L) {
                menuItems = buildClearMenuItems(showMoveMenu);
            } else if (AggregationManager.getInstance().isAggregated(object) ||
                    ConversationUtils2.instance.isMuted(object)) {
                // Aggregated or muted conversations get only the sticky toggle, plus the move
                // entry when allowed.
                menuItems = new CharSequence[showMoveMenu ? 2 : 1];
                if (object.getTop() > 0) {
                    menuItems[0] = (getString(AppResources11.StringIds.cancel_sticky));
                } else {
                    menuItems[0] = (getString(AppResources11.StringIds.sticky));
                }

                if (showMoveMenu) {
                    menuItems[1] = (getString(AppResources11.StringIds.dt_im_category_move));
                }
            } else if (AggregationManager.getInstance().isAggregatedForRemoval(object) ||
                    ConversationUtils2.instance.isRobotConversation(object)) {
                // Conversations aggregated for removal and robot conversations get the sticky
                // toggle first and the hide entry second, with no move entry.
                menuItems = new CharSequence[2];
                if (object.getTop() > 0) {
                    menuItems[0] = (getString(AppResources11.StringIds.cancel_sticky));
                } else {
                    menuItems[0] = (getString(AppResources11.StringIds.sticky));
                }
                menuItems[1] = (getString(AppResources11.StringIds.dt_conversation_list_cell_clear));
                //群会话
            } else if (object.type() == 2 &&
                    (object.tag() != 7L &&
                            object.tag() != 10L
                    )) {
                // Groups other than tags 7 and 10 get a settings entry at index 2, which shifts
                // the move entry to index 3.
                menuItems = new CharSequence[showMoveMenu ? 4 : 3];
                menuItems[0] = (getString(AppResources11.StringIds.dt_conversation_list_cell_clear));
                if (object.getTop() > 0) {
                    menuItems[1] = (getString(AppResources11.StringIds.cancel_sticky));
                } else {
                    menuItems[1] = (getString(AppResources11.StringIds.sticky));
                }
                menuItems[2] = (getString(AppResources11.StringIds.conversation_setting));

                if (showMoveMenu) {
                    menuItems[3] = (getString(AppResources11.StringIds.dt_im_category_move));
                }

            } else {
                // Everything else, including type 2 conversations tagged 7 or 10, gets hide,
                // sticky and an optional move entry.
                menuItems = new CharSequence[showMoveMenu ? 3 : 2];
                menuItems[0] = (getString(AppResources11.StringIds.dt_conversation_list_cell_clear));
                if (object.getTop() > 0) {
                    menuItems[1] = (getString(AppResources11.StringIds.cancel_sticky));
                } else {
                    menuItems[1] = (getString(AppResources11.StringIds.sticky));
                }
                if (showMoveMenu) {
                    menuItems[2] = (getString(AppResources11.StringIds.dt_im_category_move));
                }
            }
            final String conversationTitle = title;
            builder.setTitle(title).setCancelable(true)
                    .setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The branches repeat the build conditions, with one difference: the
                            // type 2 branch here also catches tags 7 and 10. Those menus came from
                            // the final build branch, so their index 2 is the move entry, and the
                            // inner tag check below opens the category move for them.
                            if (object.type() != 2 && object.tag() == 4L) {
                                if (ImGrayFeatures.isBurnChatOptimizeEnabled()) {
                                    if (id == 0) {
                                        // In the new clear menu, index 0 removes the burn chat and
                                        // its messages; in the old one it clears the history and
                                        // keeps the row.
                                        clearHistoryMessages(object, true);
                                    } else if (id == 1) {
                                        hideConversation(object);
                                    } else if (id == 2 && showMoveMenu) {
                                        openCategoryMove(object);
                                    }
                                } else {
                                    if (id == 0) {
                                        clearConversation(object);
                                    } else if (id == 1) {
                                        hideConversation(object);
                                    } else if (id == 2 && showMoveMenu) {
                                        openCategoryMove(object);
                                    }
                                }
                            } else if (AggregationManager.getInstance()
                                    .isAggregated(object) || ConversationUtils2.instance.isMuted(object)) {
                                if (id == 0) {
                                    toggleSticky(object);
                                } else if (id == 1 && showMoveMenu) {
                                    openCategoryMove(object);
                                }
                            } else if (AggregationManager.getInstance()
                                    .isAggregatedForRemoval(object) || ConversationUtils2.instance.isRobotConversation
                                    (object)) {
                                if (id == 0) {
                                    toggleSticky(object);
                                } else if (id == 1) {
                                    hideConversation(object);
                                }
                            } else if (object.type() == 2) {

                                if (id == 0) {
                                    hideConversation(object);
                                } else if (id == 1) {
                                    toggleSticky(object);
                                } else if (id == 2) {
                                    if (object.type() == 2 &&
                                            (object.tag() == 7L ||
                                                    object.tag() == 10L
                                            )) {
                                        if (showMoveMenu) {
                                            openCategoryMove(object);
                                        }
                                    } else {
                                        // Index 2 of an ordinary group menu opens its settings
                                        // page with the menu title.
                                        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                                                "chatlist_setting_one_session_click", null);
                                        openSessionSetting(object, conversationTitle);
                                    }
                                } else if (id == 3) {
                                    if (showMoveMenu)
                                        openCategoryMove(object);
                                }
                            } else {
                                if (id == 0) {
                                    hideConversation(object);
                                } else if (id == 1) {
                                    toggleSticky(object);
                                } else if (id == 2 && showMoveMenu) {
                                    openCategoryMove(object);
                                }
                            }
                        }
                    });
            // Enables the builder's helper mode before showing, as the other dialogs in this class
            // do.
            builder.setHelperEnabled(true);
            try {
                // show() can throw if the window is no longer valid, and the error is only
                // printed.
                builder.show().setCanceledOnTouchOutside(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the category picker for this one conversation.
     */
    private void openCategoryMove(Conversation conversation) {
        ConversationCategoryUtils.openConversationCategorySetting(getActivity(), conversation);

    }

    /**
     * 清除掉聊天记录，但是会话列表依然展示
     */
    private void clearConversation(final Conversation object) {
        // The notification is cancelled and the unread count reset before the clear starts, so the
        // row shows no unread count while the clear is running.
        MessageNotifier.getInstance().cancelNotification(object.conversationId());
        if (object.unreadMessageCount() > 0) {
            object.resetUnreadCount();
        }
        object.clear(new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // After a successful clear, the at-me state and the anchor extras are dropped and
                // then saved through updateLocalExtras. The failure path only shows the server
                // reason.
                object.updateAtMeStatus(false);
                Map<String, String> localExtra = object.localExtras();
                if (localExtra != null) {
                    object.localExtras().remove("at_uid");
                    localExtra.remove("anchorType");
                    localExtra.remove("anchorMessageId");
                    localExtra.remove("messageCreateTime");
                    object.updateLocalExtras(localExtra);
                }
                ToastUtils5.showToast(AppResources11.StringIds.conversation_clear_success);
            }

            @Override
            public void onException(String s, String s1) {
                ToastUtils5.showToast(s1);
            }

            @Override
            public void onProgress(Void aVoid, int i) {

            }
        });
        // The statistic is logged as soon as the clear is requested, without waiting for the
        // result.
        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                "chatlist_delete_one_session", null);
    }

    /**
     * 清除掉聊天记录且会话不展示
     */
    private void clearHistoryMessages(final Conversation object, boolean isRmoveBoth) {
        // The deleted toast and the dismissal of the loading dialog come from
        // conversationChangeListener; here only failures are handled.
        if (object != null) {
            if (getActivity() instanceof IMBaseActivity) {
                // Any earlier timeout is removed before a new 30000 ms one is posted, so only one
                // is ever pending. The dialog cannot be cancelled while the request is running.
                MainHandler2.getInstance().removeCallbacks(noNetworkRunnable);
                final IMBaseActivity imBaseActivity = ((IMBaseActivity) getActivity());
                imBaseActivity.showLoadingDialog();
                imBaseActivity.setLoadingDialogCancelable(false);
                MainHandler2.getInstance().postDelayed(noNetworkRunnable, 30000);
            }
            // The callback is wrapped together with the activity, and the boolean controls whether
            // the chat is removed for both sides.
            object.removeBurnChatAndClearMsg(isRmoveBoth, ArtifactLocator.newCallback(new Callback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onException(String code, String reason) {
                    TraceLogger2.log("im", null, ChatTextUtils.concat(
                            "[SessionFragmentImplV2] clearHistoryMessages fail,code:"
                            , code,
                            "reason:", reason));
                    if (getActivity() instanceof IMBaseActivity) {
                        ((IMBaseActivity) getActivity()).dismissLoadingDialog();
                    }
                    // On failure, the loading dialog is dismissed, the timeout is cancelled and
                    // the server reason is shown.
                    MainHandler2.getInstance().removeCallbacks(noNetworkRunnable);
                    ToastUtils5.showToast(code, reason);
                }

                @Override
                public void onProgress(Void object, int progress) {

                }
            }, Callback.class, getActivity()));
        }
    }

    /**
     * 隐藏会话
     */
    private void hideConversation(final Conversation object) {
        // Hiding also cancels the conversation's notification and resets a positive unread count.
        MessageNotifier.getInstance().cancelNotification(object.conversationId());
        if (object.unreadMessageCount() > 0) {
            object.resetUnreadCount();
        }
        object.hide();

        Map<String, String> params = new HashMap<String, String>();
        // Tag-16 conversations are marked in the statistic with "isretail" = "true".
        if (object.tag() == 16L) {
            params.put("isretail", String.valueOf(true));
        }
        ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                "chatlist_delete_one_session", params);
    }

    /**
     * 切换会话置顶状态
     */
    private void toggleSticky(final Conversation object) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        boolean stick = object.getTop() > 0 ? true : false;
        String status = "";
        if (stick) {
            status = ",status=off";
        } else {
            status = ",status=on";
        }
        // The request is sent with no callback, so any failure does not reach the UI here.
        object.stayOnTop(!stick, null);

        long uid = ConversationUtils.getUidFromCid(object.conversationId());
        // A uid of 0 or less means none could be parsed from the conversation id, so the statistic
        // uses the cid instead.
        if (uid > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid + status);
            if (object.tag() == 16L) {
                params.put("isretail", String.valueOf(true));
            }
            ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                    "chat_session_top_click", params);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cid", object.conversationId() + status);
            ArtifactLocator.getStatistics().ctrlClicked("SessionFragment",
                    "chat_session_top_click", params);
        }
    }

    /**
     * 跳转群设置
     */
    private void openSessionSetting(final Conversation object, String conversationTitle) {
        // Opens the settings page through the conversation's "scheme" extension and passes the
        // menu title along in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("conversation_title", conversationTitle);
        ConversationNavigator.navigateToScheme(getActivity(), object.extension("scheme"),
                object, bundle);
    }

    /**
     * Shown when a conversation cannot be opened by this client. The positive button opens the
     * download page in a web view.
     */
    private void showVersionLowDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getContext());
        builder.setMessage(AppResources11.StringIds.version_low).setPositiveButton(AppResources11.StringIds.sure, new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                WebViewInterface.getInterfaceImpl().nav2WebView(getActivity(),
                        "https://h5.app.example/base/download.html", null);
            }
        }).setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setHelperEnabled(true).show();
    }

    /**
     * The only button resets a positive unread count and removes the conversation. Closing the
     * dialog another way leaves the conversation in the list.
     */
    private void showKickedDialog(final Conversation conversationObject, String desc) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getActivity());
        builder.setMessage(desc)
                .setPositiveButton(AppResources11.StringIds.guide_text_i_know_that, new
                        DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (conversationObject.unreadMessageCount() > 0) {
                            conversationObject.resetUnreadCount();
                        }
                        conversationObject.remove();
                    }
                });
        builder.setHelperEnabled(true).show();
    }

    private void showResMessageDialog(final Conversation conversationObject, int res) {
        // Reuses the kicked dialog, so blocked tag-7 and tag-10 conversations are removed the same
        // way.
        showKickedDialog(conversationObject, getString(res));
    }

    private void showDisbandDialog(final Conversation conversationObject, int res) {
        // Same flow as the kicked dialog, but the message is given as a resource id.
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getActivity());
        builder.setMessage(res)
                .setPositiveButton(AppResources11.StringIds.guide_text_i_know_that, new
                        DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (conversationObject.unreadMessageCount() > 0) {
                            conversationObject.resetUnreadCount();
                        }
                        conversationObject.remove();
                    }
                });
        builder.setHelperEnabled(true).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerManager != null) {
            // After a configuration change, the shortcut-list header is refreshed if present, so
            // its layout follows the new screen.
            AbstractSessionHeader holder = headerManager.findHolder(Header.MESSAGE_SHORTCUT_LIST);
            if (holder != null) {
                holder.refresh();
            }
        }
    }

    /**
     * Tells the lifecycle listeners, then configures the presenter and pull-to-refresh for this
     * list type. Without a presenter, nothing happens.
     */
    private void refreshSessionData() {
        if (presenter != null) {
            for (SessionLifecycleListener l : conversationFilters) {
                l.onSessionRefresh();
            }
            if (flagK) {
                // Category lists pass their category to the presenter and never allow
                // pull-to-refresh.
                presenter.setCategory(categoryObject);
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.setEnabled(false);
                }
            } else {
                if (pullToRefreshLayout != null) {
                    // Pull-to-refresh is enabled only on the home list with efficient mode on. The
                    // top-header flag lets the pull layout account for a visible task or shortcut
                    // list.
                    if (isSupported() && isHomeSession) {
                        pullToRefreshLayout.setEnabled(true);
                        pullToRefreshLayout.setHasTopHeader(taskListVisible);
                    } else {
                        pullToRefreshLayout.setEnabled(false);
                    }
                }
                // The presenter is told whether efficient mode is on; category lists skip this
                // call.
                presenter.setRefreshing(isSupported());
            }
        }
    }

    /**
     * 标记第一次 empty view状态
     */
    private void markEmptyShown() {
        // The flag is set only when the empty view is a RimetListEmptyView.
        if (!emptyShown) {
            if (emptyView instanceof RimetListEmptyView) {
                emptyShown = true;
                return;
            }
        }
    }

    private void showLoading(int msgId) {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar shown by showLoading.
     */
    private void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the banner only if this fragment registered it, since registerAdsBanner may
        // have skipped registration.
        if (this.adsRegistered) {
            AdsInterface adsInfo = AdsInterface.getInterfaceImpl();
            adsInfo.unregister(AdsCodes.IM_BANNER);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared caches and destroys the presenter first, then detaches from the header
        // manager.
        DateFormatUtils.clearCaches();
        if (presenter != null) {
            presenter.destroy();
        }
        if (headerManager != null) {
            headerManager.removeListener(this);
        }
        if (listHelper != null) {
            listHelper.unbind();
        }
        // Unregistering is wrapped like the registration, so a receiver that failed to register
        // does not break the teardown.
        if (searchReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(searchReceiver);
            } catch (Throwable ignore) {
            }
        }
        MessageNameCache.getInstance().clear();
        TextSpanCache.getInstance().clearCache();
        // Same condition as the reload in onActivityCreated, so only lists that restored push
        // tasks unregister.
        if (!flagK && !flag3) {
            PushTaskManager.getInstance().unregisterReceiver();
        }
        // Cancels any pending no-network timeout so it cannot run after the fragment is gone.
        MainHandler2.getInstance().removeCallbacks(noNetworkRunnable);
        // Removed whatever the feature state, which also covers a listener registered while the
        // feature was on.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationChangeListener);
        // The header manager is destroyed before the superclass teardown, after this fragment has
        // stopped listening to it.
        headerManager.destroy();
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return AppResources11.LayoutIds.fragment_im_list;
    }

    /**
     * Returns true only on the first call ever and stores false at once, so a second call returns
     * false even within the same launch.
     */
    private boolean isFirstTimeSession() {
        boolean isFirst = PreferenceUtils2.getBoolean(DingtalkBase.getInstance().getApplication(), "isFirstTimeSession",
                true);
        if (isFirst) {
            PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(), "isFirstTimeSession", false);
        }
        return isFirst;
    }

    private boolean isOpenAsOld() {
        // The old page is used only when the cloud setting is "1" and the app is not in debug
        // mode.
        boolean openAsOld = "1".equals(CloudSettingManager2.getInstance().getValue("dt_function",
                "session_open_as_old"));
        /**
         * 是否打开旧页面
         */
        openAsOld = openAsOld && Doraemon.getRunningMode() != Doraemon.MODE_DEBUG;
        return openAsOld;
    }

    private void registerAdsBanner() {
        if (isHomeSession) {
            // The banner needs both the online config switch and the feature switch, and it is
            // registered on the home list only.
            boolean onlineAdsSwitch = ContactInterface.getInterfaceImpl().getConfigSwitch("im_banner_enable", false);
            boolean adsFeatureSwitch = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_banner_enable");
            if (onlineAdsSwitch && adsFeatureSwitch) {
                AdsInterface adsInfo = AdsInterface.getInterfaceImpl();
                adsInfo.register(AdsCodes.IM_BANNER, new AdsListener() {
                });
                this.adsRegistered = true;
            }
        }
    }

    /**
     * Each add or remove re-checks whether the separator header is needed.
     */
    @Override
    public void onHeaderAdded(Header header) {
        updateLineHeader();
    }

    @Override
    public void onHeaderRemoved(Header header) {
        updateLineHeader();
    }

    /**
     * Drops the retry header before reloading, so a reload that fails again gets a fresh
     * SESSION_RETRY from onLoadFailed.
     */
    @Override
    public void onRefresh() {
        hideSessionRetry();
        refreshSessionData();
    }

    private void updateLineHeader() {
        if (headerManager != null && listView != null) {
            // 顶部有需要显示的内容，显示分隔线
            boolean needShow = false;
            boolean hasShow = false;
            // Scans holders only up to the list's header view count, classifying each one as the
            // LINE, an excluded header, or a header that needs the line.
            int count = listView.getHeaderViewsCount();
            for (int i = 0; i < count; i++) {
                AbstractSessionHeader holder = headerManager.getHolderAt(i);
                if (holder != null) {
                    Header item = holder.createHeader();
                    if (item == Header.LINE) {
                        hasShow = true;
                    } else if (item != Header.EMPTY && item != Header.SEARCH &&
                            item != Header.CUSTOM_PLUGIN_HEADER && item != Header.CAMPUS_STUDENT &&
                            item != Header.CAMPUS_HR &&
                            item != Header.MESSAGE_SHORTCUT_LIST) {
                        needShow = true;
                    }
                }
            }
            // Adds LINE only when it is missing and removes it only when it is present. If
            // HeaderManager reports that change back through onHeaderAdded or onHeaderRemoved,
            // this runs again, and the same checks stop any further change.
            if (needShow) {
                if (!hasShow) {
                    headerManager.addHeader(Header.LINE);
                }
            } else {
                if (hasShow) {
                    headerManager.removeHeader(Header.LINE);
                }
            }
        }
    }

    /**
     * Logs a separate click event when the conversation shows the chat-guide or birthday notice;
     * every other notice type logs nothing.
     */
    private void trackWelcomeClick(Conversation conversation) {
        if (conversation != null) {
            // The notice type is looked up before the switch, which expects a non-null value.
            SessionNotifyEnum sessionNotify = SessionNotifyHelper.getSessionNotify(conversation);
            switch (sessionNotify) {
                case CHAT_GUIDE:
                    Map<String, String> welcomeMap = ChatTrackingUtils.buildConversationProps(conversation);
                    welcomeMap.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290059", "welcome_icon"));
                    ArtifactLocator.getStatistics().ctrlClicked("Chat_List", "Button-welcome_icon", welcomeMap);
                    break;
                case BIRTH_DAY:
                    Map<String, String> birthdayMap = ChatTrackingUtils.buildConversationProps(conversation);
                    birthdayMap.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290059", "birthday_icon"));
                    ArtifactLocator.getStatistics().ctrlClicked("Chat_List", "Button-birthday_icon", birthdayMap);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        // Page name and SPM reported with this screen's statistics.
        return "Chat_List";
    }

    @Override
    public String getPageSpm() {
        return "a2o5v.12290059";
    }

    @Override
    @Nullable
    public Map<String, String> getPageUtParams() {
        // Adds "focusmodel_name" for a known category id. For example, id 3 gives "mtm" and id 100
        // gives "selfDefined". An unknown id, or no category at all, returns an empty map.
        Map<String, String> pageUtParams = new HashMap<String, String>();
        if (this.categoryObject != null) {
            String focusMode = null;
            long id = this.categoryObject.id;
            if (1L == id) {
                focusMode = "stick";
            } else if (2L == id) {
                focusMode = "oto";
            } else if (100L == id) {
                focusMode = "selfDefined";
            } else if (5L == id) {
                focusMode = "function";
            } else if (3L == id) {
                focusMode = "mtm";
            } else if (6L == id) {
                focusMode = "notDisturb";
            } else if (0L == id) {
                focusMode = "default";
            } else if (4L == id) {
                focusMode = "work";
            }
            if (!TextUtils.isEmpty(focusMode)) {
                pageUtParams.put("focusmodel_name", focusMode);
            }
        }
        return pageUtParams;
    }
}
