/*
 * Shows the user's group conversations as a pickable list and turns a tap into one of several
 * results, chosen by flags read from the fragment arguments: multi-recipient selection, forwarding
 * a message or name card, sharing, choosing an enterprise or cooperative group, injected selection
 * logic, or opening the conversation. onActivityCreated copies the arguments into fields, builds
 * the adapter over the shared conversations list, calls initViews and then loadConversations,
 * which fetches from the IM conversation service, filters and converts on a worker thread and
 * posts the result back through the handler to refreshList. search refills the same list from the
 * search service, or reloads when the keyword is empty. Most results are sent as local broadcasts
 * followed by finishing the activity, and finishReceiver, registered in onActivityCreated and
 * unregistered in onDestroy, also finishes it when a multi-forward completes.
 */
package com.alibaba.android.dingtalkim.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.activities.GroupConversationActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fetcher.ConfirmFetcher;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.RealmContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11.DrawableIds;
import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ConversationNavigator;
import unnamed.ConversationSelectAdapter;
import unnamed.ConversationUtils;
import unnamed.ConversationUtils2;
import unnamed.DataCallback2;
import unnamed.DingtalkConversationComparator;
import unnamed.ForbidPrivateChatHelper;
import unnamed.ImGrayFeatures;
import unnamed.MainHandler2;
import unnamed.RealmShareChecker;
import unnamed.TextFormatter;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Depends on the base fragment's arguments, rootView and application fields; all mode fields are
 * filled once in onActivityCreated and only read afterwards, so they must not be used before that
 * callback.
 */
public class GroupConversationFragment extends DingtalkBaseFragment {
    public static final String TAG = GroupConversationFragment.class.getSimpleName();
    /**
     * Created in onActivityCreated; the public query and recipient methods check it for null so
     * they can be called before the fragment is set up.
     */
    private ConversationSelectAdapter adapter;
    /**
     * Cids passed in through conversation_ids; stays null when none are given. In recipient mode a
     * tapped row whose cid is in this set is left unchanged, so these conversations cannot be
     * toggled.
     */
    private HashSet<String> selectedCids;
    /**
     * The one list instance handed to the adapter through setItems; loading and search clear and
     * refill it in place rather than replacing it, so the adapter keeps seeing the current data.
     */
    private List<DingtalkConversation> conversations;
    private ListView listView;
    /**
     * Created in onActivityCreated on the calling thread; worker and search callbacks post their
     * list updates here, and a message with what 1786 triggers refreshList.
     */
    private Handler handler;
    private RimetListEmptyView emptyView;
    private View progressView;
    /**
     * Read only when an enterprise or cooperative choice is requested; 0 disables every org filter
     * in both loading and search.
     */
    private long orgId;
    /**
     * Passed to the group search as a user filter; 0 is sent as null, meaning no filter.
     */
    private long userId;
    /**
     * The value 5 makes forward skip the realm share check and the confirmation dialog.
     */
    private int forwardMode;
    /**
     * Copied unchanged into every forward broadcast.
     */
    private long menuSeed;
    private boolean directOpenConversation;
    private ActivityLogicInjecter logicInjecter;
    private boolean msgForward;
    private boolean nameCardForward;
    private boolean chooseEnterprise;
    private boolean chooseCooperative;
    private MessageRecipientsView recipientsView;
    /**
     * True when choose_mode is 0; enables the recipients bar and toggling rows instead of
     * returning a single choice.
     */
    private boolean recipientSelectMode;
    /**
     * Recipients from the conversation argument that appear in the bar when it is first shown; may
     * be null.
     */
    private ArrayList<MessageRecipientDataObject> preselectedConversations;
    /**
     * Uid taken from the entranceCid argument; when it is an entrance, loading lists that
     * entrance's secondary conversations instead of the user's groups.
     */
    private long entranceId;
    /**
     * In multi-send the confirm button hands the selection to a forward handler, an empty
     * selection is refused and the count hint is turned off.
     */
    private boolean messageMultipleSend;
    /**
     * Maximum number of recipients; any missing or non-positive argument falls back to 9.
     */
    private int countLimit;
    /**
     * Optional source of the confirmation dialog's texts; when null the selection is sent without
     * asking.
     */
    private ConfirmFetcher confirmFetcher;
    /**
     * Optional filter applied to the raw service list before the mode-specific filtering.
     */
    private IMInterface.ConversationFilter conversationFilter;
    /**
     * Defaults to true; together with chooseEnterprise it makes loading use listOwnGroup instead
     * of the local group list.
     */
    private boolean onlyShowMyGroup;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Lets the injected selection logic run even when neither enterprise nor cooperative choice is
     * requested.
     */
    private boolean doLogicOnSelect;
    /**
     * Finishes the host activity when action_message_multi_forward_completed arrives, so a
     * finished multi-forward closes this picker too.
     */
    private BroadcastReceiver finishReceiver;

    /**
     * Sets the defaults that apply before arguments are read: a limit of 9, an empty shared list
     * and showing only the user's own groups.
     */
    public GroupConversationFragment() {
        this.countLimit = 9;
        this.conversations = new ArrayList<DingtalkConversation>();
        this.onlyShowMyGroup = true;
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The broadcast can arrive after the fragment has left its activity or while that
                // activity is no longer valid, so finish is only called on a live activity.
                if (GroupConversationFragment.this.getActivity() == null || !ToastUtils5.isActivityValid(GroupConversationFragment.this.getActivity())) {
                    return;
                }
                GroupConversationFragment.this.getActivity().finish();
            }
        };
    }

    /**
     * Order matters: fields must be read before initViews, which checks recipientSelectMode,
     * countLimit and messageMultipleSend, and initViews must come before loadConversations, whose
     * showLoading uses the progressView found there.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        boolean enabled = true;
        super.onActivityCreated(savedInstanceState);
        final Bundle args = this.arguments;
        ((Statistics) Doraemon.getArtifact("STATISTICS")).endOffLineSubDurationStatistics("group_conversation", "to_group_fragement");
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                switch (message.what) {
                    case 1786: {
                        GroupConversationFragment.this.refreshList();
                        break;
                    }
                }
            }
        };
        this.msgForward = args.getBoolean("msg_forward", false);
        this.chooseEnterprise = args.getBoolean("choose_enterprise_group_conversation", false);
        this.chooseCooperative = args.getBoolean("choose_cooperative_group_conversation", false);
        // Outside these modes orgId and userId stay 0, so no org filter applies and search passes
        // no user.
        if (this.chooseEnterprise || this.chooseCooperative) {
            this.orgId = args.getLong("org_id", 0L);
            this.userId = args.getLong("user_id", 0L);
        }
        this.menuSeed = args.getLong("intent_key_menu_seed", 0L);
        this.nameCardForward = args.getBoolean("name_card_forward", false);
        // The default true matches the constructor, so a missing key keeps listing only the user's
        // own groups in enterprise mode.
        this.onlyShowMyGroup = args.getBoolean("intent_key_only_show_my_group", true);
        this.doLogicOnSelect = args.getBoolean("intent_key_group_selection_do_logic", false);
        this.directOpenConversation = args.getBoolean("key_direct_open_conversation");
        this.recipientSelectMode = (args.getInt("choose_mode", -1) == 0 && enabled);
        this.messageMultipleSend = args.getBoolean("intent_key_message_multiple_send");
        this.preselectedConversations = args.getParcelableArrayList("conversation");
        this.forwardMode = args.getInt("intent_key_im_forward_mode");
        final String entranceCid = args.getString("entranceCid");
        // Resolved once here; loadConversations compares it with isEntrance to pick the listing
        // call.
        this.entranceId = ConversationUtils2.instance.getUidFromCid(entranceCid);
        // Examples: a missing count_limit gives 9, -3 gives 9 through the check below, and 20
        // stays 20.
        this.countLimit = args.getInt("count_limit", 9);
        if (this.countLimit <= 0) {
            this.countLimit = 9;
        }
        // The key may carry a String array or a String ArrayList, so both getters are tried;
        // Bundle returns null for the one of the wrong type. Empty strings from the array are
        // dropped, list entries are added as they are, and the set stays null when both are empty.
        if (args.containsKey("conversation_ids")) {
            final String[] selectCidArray = args.getStringArray("conversation_ids");
            if (selectCidArray != null && selectCidArray.length > 0) {
                this.selectedCids = new HashSet<String>();
                for (int length = selectCidArray.length, i = 0; i < length; ++i) {
                    final String cid = selectCidArray[i];
                    if (!TextUtils.isEmpty(cid)) {
                        this.selectedCids.add(cid);
                    }
                }
            }
            final ArrayList<String> selectCidList = args.getStringArrayList("conversation_ids");
            if (selectCidList != null && !selectCidList.isEmpty()) {
                if (this.selectedCids == null) {
                    this.selectedCids = new HashSet<String>();
                }
                this.selectedCids.addAll(selectCidList);
            }
        }
        // Both are optional; a missing key yields null and the matching feature is skipped.
        this.confirmFetcher = (ConfirmFetcher) args.getSerializable("confirm_fetcher");
        this.conversationFilter = (IMInterface.ConversationFilter) args.getSerializable("conversation_filter");
        (this.adapter = new ConversationSelectAdapter(this.getActivity())).setCidSet(this.selectedCids);
        this.adapter.setItems(this.conversations);
        this.adapter.setChooseControl((IChooseControl) args.getSerializable("intent_key_choose_control"));
        this.initViews();
        this.loadConversations();
        // Registered only after setup; onDestroy removes the same receiver.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.finishReceiver, new IntentFilter("action_message_multi_forward_completed"));
    }
    
    /**
     * Requires rootView to be inflated; finds the list, progress and empty views and, in recipient
     * mode, wires the recipients bar.
     */
    private void initViews() {
        boolean enabled = true;
        // The listener field must exist before it is attached to the ListView below.
        this.initItemClickListener();
        this.progressView = this.rootView.findViewById(ViewIds.rl_progress);
        this.listView = (ListView)this.rootView.findViewById(ViewIds.group_list);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setAdapter(this.adapter);
        (this.emptyView = (RimetListEmptyView)this.rootView.findViewById(ViewIds.list_empty_view)).setEmptyImageResource(DrawableIds.icon_no_conversation_list);
        this.emptyView.setEmptyTextContent(StringIds.no_group_conversation);
        this.emptyView.findViewById(ViewIds.btn_empty_action).setVisibility(View.GONE);
        // The bar is only set up when recipient mode is on and the host is
        // GroupConversationActivity; otherwise recipientsView stays null and getSelectedRecipients
        // returns null.
        if (this.recipientSelectMode && this.getActivity() instanceof GroupConversationActivity) {
            (this.recipientsView = (MessageRecipientsView)this.rootView.findViewById(ViewIds.message_recipients_view)).setRecipientsLimitCount(this.countLimit);
            this.recipientsView.setVisibility(View.VISIBLE);
            // An empty selection may be confirmed except in multi-send, where at least one
            // recipient is needed.
            this.recipientsView.setAllowEmptySelection(!this.messageMultipleSend);
            this.recipientsView.setCallback(new MessageRecipientsView.SelectionCallback() {
                @Override
                public void onRecipientsChanged(final List<MessageRecipientDataObject> list) {
                    GroupConversationFragment.this.adapter.notifyDataSetChanged();
                }
                
                @Override
                public void onConfirm() {
                    // Multi-send hands the list to the handler from the arguments, passing the
                    // activity only when it is a DingtalkBaseActivity; a missing handler makes
                    // confirm do nothing. Otherwise the selection is sent, after a dialog if one
                    // is shown.
                    if (GroupConversationFragment.this.messageMultipleSend) {
                        final BaseForwardHandler baseForwardHandler = (BaseForwardHandler) GroupConversationFragment.this.arguments.getSerializable("intent_key_message_forward_handler");
                        if (baseForwardHandler != null) {
                            final FragmentActivity activity = GroupConversationFragment.this.getActivity();
                            final ArrayList<MessageRecipientDataObject> data = GroupConversationFragment.this.recipientsView.getRecipientList();
                            baseForwardHandler.handle((DingtalkBaseActivity)((activity instanceof DingtalkBaseActivity) ? activity : null), data);
                        }
                    }
                    else {
                        final ArrayList<MessageRecipientDataObject> list = GroupConversationFragment.this.recipientsView.getRecipientList();
                        // showConfirmDialog returns true only when a dialog was shown, whose
                        // positive button then sends; sending here directly happens only when no
                        // dialog appeared.
                        if (!GroupConversationFragment.this.showConfirmDialog(list)) {
                            GroupConversationFragment.this.sendSelectedAndFinish();
                        }
                    }
                }
                
                @Override
                public void onTipClicked() {
                    // Opens the result page with the current recipient list so the user can review
                    // it.
                    final Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("intent_key_message_recipients", GroupConversationFragment.this.recipientsView.getRecipientList());
                    IMInterface.getInterfaceImpl().navToMessageRecipientsSelectResult(GroupConversationFragment.this.getActivity(), bundle);
                }
            });
            if (this.preselectedConversations != null && !this.preselectedConversations.isEmpty()) {
                this.recipientsView.addRecipients(this.preselectedConversations);
            }
            this.recipientsView.setUseCountStatusHint(!this.messageMultipleSend && enabled);
            // A positive raw count_limit equals the countLimit already set; a missing or
            // non-positive one leaves the limit of 9 from above.
            if (this.arguments.getInt("count_limit") > 0) {
                this.recipientsView.setRecipientsLimitCount(this.arguments.getInt("count_limit"));
            }
            // The bar's finish button is relabelled with the confirm text.
            final Button button = (Button)this.recipientsView.findViewById(ViewIds.btn_finish_select);
            button.setText(StringIds.sure);
            // Gives the adapter the bar so rows can read the current selection, then redraws them.
            this.adapter.setRecipientsView(this.recipientsView);
            this.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shows the fetcher's dialog only when a fetcher exists, the list is non-empty and the title
     * or the message is non-empty. Any Throwable from the fetcher or dialog building is swallowed,
     * and if it comes before show completes the result stays false, so the caller sends without
     * asking.
     */
    private boolean showConfirmDialog(final ArrayList<MessageRecipientDataObject> list) {
        boolean shown = false;
        if (this.confirmFetcher != null && list != null && !list.isEmpty()) {
            try {
                final String title = this.confirmFetcher.title(this.getContext(), list);
                final String message = this.confirmFetcher.message(this.getContext(), list);
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
                    new DDAppCompatAlertDialog.Builder(this.getContext()).setTitle(title).setMessage(message).setPositiveButton(this.confirmFetcher.positiveButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            GroupConversationFragment.this.sendSelectedAndFinish();
                        }
                    }).setNegativeButton(this.confirmFetcher.negativeButton(), null).show();
                    shown = true;
                }
            }
            catch (Throwable t) {}
        }
        return shown;
    }
    
    /**
     * Broadcasts the bar's recipients with the activity_identify argument under
     * choose_enterprise_group_conversation, then finishes. Needs recipientsView, which holds
     * because only the bar's callbacks reach this method.
     */
    private void sendSelectedAndFinish() {
        final Intent intent = new Intent("choose_enterprise_group_conversation");
        intent.putExtra("conversation", this.recipientsView.getRecipientList());
        intent.putExtra("activity_identify", this.arguments.getString("activity_identify"));
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
        this.getActivity().finish();
    }
    
    /**
     * Always returns true. A non-empty keyword replaces the shared list with the
     * group_conversation results of the search; an empty one reloads the full list through
     * loadConversations.
     */
    public boolean search(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            final DataCallback2 dataCallback2 = new DataCallback2() {
                @Override
                public void onDataLoaded(final Map<String, List<Map<String, String>>> results) {
                    // On null results the list is left as it was, but the refresh below is still
                    // posted.
                    if (results != null) {
                        final List<Map<String, String>> list = results.get("group_conversation");
                        if (GroupConversationFragment.this.conversations != null) {
                            GroupConversationFragment.this.conversations.clear();
                        }
                        else {
                            GroupConversationFragment.this.conversations = new ArrayList<DingtalkConversation>();
                        }
                        if (list != null) {
                            for (final Map<String, String> map : list) {
                                final DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(map);
                                try {
                                    // Same org rules as loading. With orgId 100 and both flags, a
                                    // conversation of org 200 that does not contain 100 is skipped
                                    // and one of org 100 is kept; enterprise alone needs the org
                                    // to equal 100; cooperative alone needs it to contain 100.
                                    if (GroupConversationFragment.this.chooseEnterprise && GroupConversationFragment.this.chooseCooperative) {
                                        if (GroupConversationFragment.this.orgId != 0L && ConversationUtils.getOrgIdOfConversation(displayConversationObject) != GroupConversationFragment.this.orgId && !ConversationUtils.containsOrgId(displayConversationObject, GroupConversationFragment.this.orgId)) {
                                            continue;
                                        }
                                    }
                                    else if (GroupConversationFragment.this.chooseEnterprise && !GroupConversationFragment.this.chooseCooperative) {
                                        if (GroupConversationFragment.this.orgId != 0L && ConversationUtils.getOrgIdOfConversation(displayConversationObject) != GroupConversationFragment.this.orgId) {
                                            continue;
                                        }
                                    }
                                    else if (!GroupConversationFragment.this.chooseEnterprise && GroupConversationFragment.this.chooseCooperative && GroupConversationFragment.this.orgId != 0L && !ConversationUtils.containsOrgId(displayConversationObject, GroupConversationFragment.this.orgId)) {
                                        continue;
                                    }
                                }
                                catch (Exception ex) {
                                    Log.e(this.getClass().getSimpleName(), ex.getMessage());
                                }
                                // The stored title is rewritten by TextFormatter with the keyword
                                // and the number 30.
                                displayConversationObject.title = TextFormatter.formatWithKeyword(displayConversationObject.mConversationMap.get("title"), keyword, 30);
                                GroupConversationFragment.this.conversations.add(displayConversationObject);
                            }
                        }
                    }
                    // The list is refilled in the callback but the empty view and redraw are done
                    // through the handler.
                    GroupConversationFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (GroupConversationFragment.this.conversations.size() == 0) {
                                GroupConversationFragment.this.emptyView.setEmptyImageResource(DrawableIds.icon_no_search_result);
                                GroupConversationFragment.this.emptyView.setEmptyTextContent(StringIds.empty_search_content);
                            }
                            GroupConversationFragment.this.refreshList();
                        }
                    });
                }
            };
            // userId 0 is sent as null so no user filter applies; the other fixed arguments are
            // passed as they stand.
            SearchInterface.getInterfaceImpl().searchGroupConversation(0, 0, keyword, (this.userId == 0L) ? null : Long.valueOf(this.userId), Integer.valueOf(2), dataCallback2);
        }
        else {
            this.loadConversations();
        }
        return true;
    }
    
    /**
     * The first matching branch wins. Inside GroupConversationActivity the order is: forbidden
     * private chat, recipient toggling, name card, message forward, share, enterprise or injected
     * logic, direct open, parent conversation, plain open. Other hosts get a shorter chain.
     */
    private void initItemClickListener() {
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Search results and loaded conversations both arrive here, so the code reads
                // mConversation or, when needed, mConversationMap.
                final DingtalkConversation dingtalkConversation = (DingtalkConversation)GroupConversationFragment.this.adapter.getItem(position);
                if (GroupConversationFragment.this.getActivity() instanceof GroupConversationActivity) {
                    // When the gray feature is on and a message or name card is being forwarded
                    // into a group that forbids adding friends, a dialog is shown and no other
                    // branch runs.
                    if (ImGrayFeatures.isForbidGroupPrivateChatEnabled() && (GroupConversationFragment.this.nameCardForward || GroupConversationFragment.this.msgForward) && dingtalkConversation != null && dingtalkConversation.mConversation != null && ConversationUtils.isAddFriendForbidden(dingtalkConversation.mConversation)) {
                        ForbidPrivateChatHelper.showForbidPrivateChatDialog(GroupConversationFragment.this.getActivity(), dingtalkConversation.mConversation.conversationId(), dingtalkConversation.mConversation.title());
                    }
                    else if (GroupConversationFragment.this.recipientSelectMode) {
                        if (GroupConversationFragment.this.recipientsView != null && dingtalkConversation != null) {
                            // Loaded items carry a Conversation while search results may carry
                            // only the map, so the cid comes from whichever is present.
                            String conversationId = null;
                            if (dingtalkConversation.mConversation != null) {
                                conversationId = dingtalkConversation.mConversation.conversationId();
                            }
                            else if (dingtalkConversation.mConversationMap != null) {
                                conversationId = dingtalkConversation.mConversationMap.get("cid");
                            }
                            // Locked cids are ignored; others toggle. Already in the bar means
                            // remove and uncheck; otherwise add and check the box only if
                            // addRecipient accepted it, so a refused add leaves the row unchecked.
                            if (GroupConversationFragment.this.selectedCids == null || !GroupConversationFragment.this.selectedCids.contains(conversationId)) {
                                final ConversationSelectAdapter.GroupHolder groupHolder = (ConversationSelectAdapter.GroupHolder)view.getTag();
                                if (GroupConversationFragment.this.recipientsView.containsRecipient(conversationId)) {
                                    GroupConversationFragment.this.recipientsView.removeRecipient(conversationId);
                                    if (groupHolder != null && groupHolder.checkBox != null) {
                                        groupHolder.checkBox.setChecked(false);
                                    }
                                }
                                else {
                                    final boolean addRecipient = GroupConversationFragment.this.recipientsView.addRecipient(MessageRecipientDataObject.fromConversation(dingtalkConversation));
                                    if (groupHolder != null && groupHolder.checkBox != null) {
                                        groupHolder.checkBox.setChecked(addRecipient);
                                    }
                                }
                            }
                        }
                    }
                    else if (GroupConversationFragment.this.nameCardForward) {
                        GroupConversationFragment.this.showForwardDialog(dingtalkConversation);
                    }
                    else if (GroupConversationFragment.this.msgForward) {
                        // With a message_id the message goes through forward; without one the
                        // chosen conversation and its title are broadcast and the activity
                        // finishes.
                        final String msgId = GroupConversationFragment.this.arguments.getString("message_id");
                        if (!TextUtils.isEmpty(msgId)) {
                            GroupConversationFragment.this.forward(dingtalkConversation, msgId);
                        }
                        else if (dingtalkConversation != null) {
                            final Intent intent = new Intent("action_choose_group_conversation");
                            intent.putExtra("conversation", dingtalkConversation.mConversation);
                            intent.putExtra("title", dingtalkConversation.title);
                            LocalBroadcastManager.getInstance(GroupConversationFragment.this.getActivity()).sendBroadcast(intent);
                            GroupConversationFragment.this.getActivity().finish();
                        }
                    }
                    else if (GroupConversationFragment.this.arguments.getBoolean("from_share", false)) {
                        final Intent intent2 = new Intent("action_share");
                        intent2.putExtra("conversation", dingtalkConversation.mConversation);
                        LocalBroadcastManager.getInstance(GroupConversationFragment.this.getActivity()).sendBroadcast(intent2);
                        GroupConversationFragment.this.getActivity().finish();
                    }
                    else if (GroupConversationFragment.this.chooseEnterprise || GroupConversationFragment.this.chooseCooperative || GroupConversationFragment.this.doLogicOnSelect) {
                        final Serializable serializable = GroupConversationFragment.this.arguments.getSerializable("choose_people_from_contact_logic");
                        if (serializable != null && serializable instanceof ActivityLogicInjecter) {
                            final Intent intent3 = new Intent((GroupConversationFragment.this.chooseEnterprise || GroupConversationFragment.this.chooseCooperative) ? "choose_enterprise_group_conversation" : "intent_key_group_selection_do_logic");
                            intent3.putExtra("conversation", dingtalkConversation.mConversation);
                            ((ActivityLogicInjecter)serializable).doLogic(GroupConversationFragment.this.getActivity(), new Object[] { intent3 });
                        }
                        else {
                            GroupConversationFragment.this.getActivity().finish();
                        }
                    }
                    else if (GroupConversationFragment.this.directOpenConversation) {
                        final Serializable serializable2 = GroupConversationFragment.this.arguments.getSerializable("intent_direct_open_conversation_logic");
                        final String uriParam = GroupConversationFragment.this.arguments.getString("key_direct_uri");
                        if (serializable2 instanceof ActivityLogicInjecter) {
                            final Intent intent4 = new Intent();
                            intent4.putExtra("key_direct_uri", uriParam);
                            intent4.putExtra("conversation", dingtalkConversation);
                            (GroupConversationFragment.this.logicInjecter = (ActivityLogicInjecter)serializable2).doLogic(GroupConversationFragment.this.getActivity(), new Object[] { intent4 });
                        }
                        if (GroupConversationFragment.this.getActivity() != null) {
                            GroupConversationFragment.this.getActivity().finish();
                        }
                    }
                    else if (dingtalkConversation.mConversation.isParent()) {
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(GroupConversationFragment.this.getActivity()).to("https://qr.dingtalk.com/im/children_list.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(final Intent intent) {
                                intent.putExtra("p_conversation", dingtalkConversation.mConversation);
                                return intent;
                            }
                        });
                        GroupConversationFragment.this.getActivity().finish();
                    }
                    else {
                        // The unread count is reset before navigating, and the rewriter also
                        // broadcasts HOMETAB_CLICKED through the application context and tags the
                        // intent as coming from contact_group.
                        dingtalkConversation.mConversation.resetUnreadCount();
                        ConversationNavigator.navigateToConversationWithRewriter(GroupConversationFragment.this.getActivity(), dingtalkConversation.mConversation, new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(final Intent intent) {
                                LocalBroadcastManager.getInstance(GroupConversationFragment.this.application).sendBroadcast(new Intent("com.workapp.HOMETAB_CLICKED"));
                                intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                                intent.putExtra("conversation", dingtalkConversation.mConversation);
                                intent.putExtra("im_navigator_from", "contact_group");
                                // An existing conversation screen in the task is brought forward
                                // instead of stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                return intent;
                            }
                        });
                        GroupConversationFragment.this.getActivity().finish();
                    }
                }
                else if (GroupConversationFragment.this.chooseEnterprise || GroupConversationFragment.this.chooseCooperative) {
                    final Intent intent5 = new Intent("choose_enterprise_group_conversation");
                    intent5.putExtra("conversation", dingtalkConversation);
                    LocalBroadcastManager.getInstance(GroupConversationFragment.this.getContext()).sendBroadcast(intent5);
                }
                else if (!GroupConversationFragment.this.arguments.getBoolean("intent_key_use_external_logic", false)) {
                    final Bundle bundle2 = new Bundle();
                    final String statisticsFrom = GroupConversationFragment.this.arguments.getString("im_navigator_from");
                    if (!TextUtils.isEmpty(statisticsFrom)) {
                        bundle2.putString("im_navigator_from", statisticsFrom);
                    }
                    IMInterface.getInterfaceImpl().navToConversationPage(GroupConversationFragment.this.getActivity(), dingtalkConversation.mConversation.conversationId(), bundle2, true);
                }
                else if (ImGrayFeatures.isForbidGroupPrivateChatEnabled() && dingtalkConversation != null && dingtalkConversation.mConversation != null && ConversationUtils.isAddFriendForbidden(dingtalkConversation.mConversation)) {
                    ForbidPrivateChatHelper.showForbidPrivateChatDialog(GroupConversationFragment.this.getActivity(), dingtalkConversation.mConversation.conversationId(), dingtalkConversation.mConversation.title());
                }
                else {
                    ContactInterface.getInterfaceImpl().onConversationClick(dingtalkConversation.mConversation);
                }
            }
        };
    }
    
    /**
     * Confirms a name card forward; the positive button broadcasts the conversation under the
     * NAMECARD action and finishes.
     */
    private void showForwardDialog(final DingtalkConversation dingtalkConversation) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this.getActivity());
        builder.setTitle(StringIds.chat_forward_dialog_title).setPositiveButton(StringIds.chat_forward_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final Intent intent = new Intent("com.workapp.conversation.forward.NAMECARD");
                intent.putExtra("conversation", dingtalkConversation.mConversation);
                LocalBroadcastManager.getInstance(GroupConversationFragment.this.getActivity()).sendBroadcast(intent);
                GroupConversationFragment.this.getActivity().finish();
            }
        }).setNegativeButton(StringIds.chat_forward_no, null).setMessage(dingtalkConversation.mConversation.title()).show();
    }
    
    /**
     * Mode 5 broadcasts at once and its intent carries no conversation_title. Other modes first
     * run the realm share check with the realm context from the arguments, and only its completion
     * runnable leads to the confirmation, posted through MainHandler2.
     */
    private void forward(final DingtalkConversation dingtalkConversation, final String msgId) {
        if (dingtalkConversation != null) {
            if (this.forwardMode == 5) {
                final Intent intent = new Intent("com.workapp.conversation.FORWARD");
                intent.putExtra("conversation", dingtalkConversation);
                intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
                intent.putExtra("message_id", msgId);
                intent.putExtra("intent_key_menu_seed", this.menuSeed);
                intent.putExtra("intent_key_im_forward_mode", this.forwardMode);
                LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
                this.getActivity().finish();
            }
            else {
                final RealmContext realmContext = (RealmContext) this.arguments.getSerializable("share_realm_context");
                RealmShareChecker.runRealmShareCheckFromContext(this.getActivity(), 1, realmContext, dingtalkConversation.mConversation, new Runnable() {
                    @Override
                    public void run() {
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                GroupConversationFragment.this.showForwardConfirm(dingtalkConversation, msgId);
                            }
                        });
                    }
                });
            }
        }
    }
    
    /**
     * The dialog is shown unless intent_key_show_forward_dialog is false, in which case the
     * forward goes out immediately.
     */
    private void showForwardConfirm(final DingtalkConversation dingtalkConversation, final String msgId) {
        if (dingtalkConversation != null) {
            if (this.arguments.getBoolean("intent_key_show_forward_dialog", true)) {
                final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this.getActivity());
                builder.setTitle(StringIds.chat_forward_dialog_title).setPositiveButton(StringIds.chat_forward_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        GroupConversationFragment.this.doForward(dingtalkConversation, msgId);
                    }
                }).setNegativeButton(StringIds.chat_forward_no, null).setMessage(dingtalkConversation.mConversation.title()).show();
            }
            else {
                this.doForward(dingtalkConversation, msgId);
            }
        }
    }
    
    /**
     * Sends the forward request with cid, title, message id, menu seed and mode, then finishes;
     * the receiver of the FORWARD broadcast does the sending.
     */
    private void doForward(final DingtalkConversation dingtalkConversation, final String msgId) {
        final Intent intent = new Intent("com.workapp.conversation.FORWARD");
        intent.putExtra("conversation", dingtalkConversation);
        intent.putExtra("conversation_id", dingtalkConversation.mConversation.conversationId());
        intent.putExtra("conversation_title", dingtalkConversation.mConversation.title());
        intent.putExtra("message_id", msgId);
        intent.putExtra("intent_key_menu_seed", this.menuSeed);
        intent.putExtra("intent_key_im_forward_mode", this.forwardMode);
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
        this.getActivity().finish();
    }
    
    /**
     * Shows the loader and starts the list_conversations timing, then picks the source: an
     * entrance's secondary conversations, the user's own groups in enterprise mode, or up to 1000
     * local group conversations. Success is filtered on a worker thread and handed to the UI
     * through the handler.
     */
    private void loadConversations() {
        this.showLoading();
        final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineSubDurationStatistics("group_conversation", "list_conversations");
        final Callback callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {

            public void handleProgress(final List<Conversation> list, final int progress) {
            }

            @Override
            public void onException(final String code, final String reason) {
                // Only touches views while the fragment is attached; the timing is discarded in
                // either case.
                if (GroupConversationFragment.this.isAdded()) {
                    GroupConversationFragment.this.refreshList();
                    ToastUtils5.showToast(reason);
                }
                statistics.removeOffLineDurationStatistics("group_conversation");
            }
            
            public void handleSuccess(final List<Conversation> list) {
                // Conversion runs off the calling thread at IMMEDIATE priority and fills a private
                // list, so the shared one is never changed from this thread.
                final com.alibaba.doraemon.threadpool.Thread queueThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                queueThread.setPriority(Priority.IMMEDIATE);
                queueThread.start(new Runnable() {
                    @Override
                    public void run() {
                        statistics.endOffLineSubDurationStatistics("group_conversation", "list_conversations");
                        statistics.startOffLineSubDurationStatistics("group_conversation", "cast_to_display");
                        final ArrayList<DingtalkConversation> tmpData = new ArrayList<DingtalkConversation>();
                        try {
                            // Runs on the raw list before the checks below and may change it.
                            if (GroupConversationFragment.this.conversationFilter != null) {
                                GroupConversationFragment.this.conversationFilter.filter(list);
                            }
                            // Skips by mode: with msgForward, tag 1 or 6 without enable_transmit
                            // "1", tag 7 or 10, and parents; with no enterprise or cooperative
                            // flag, tag 7 or 10; in enterprise or cooperative mode, a non-2 tag
                            // with no org ids, an org mismatch as in search, a status other than
                            // NORMAL or HIDE, and parents.
                            for (final Conversation imConversation : list) {
                                // Skip conversations that cannot be offered in the current selection mode
                                if (GroupConversationFragment.this.msgForward
                                        ? (1L == imConversation.tag() || 6L == imConversation.tag())
                                        && !"1".equals(imConversation.extension("enable_transmit"))
                                        || 7L == imConversation.tag() || 10L == imConversation.tag()
                                        || imConversation.isParent()
                                        : !GroupConversationFragment.this.chooseEnterprise && !GroupConversationFragment.this.chooseCooperative
                                        ? 7L == imConversation.tag() || 10L == imConversation.tag()
                                        : imConversation.tag() != 2L && !ConversationUtils.hasOrgIds(imConversation)
                                        || (GroupConversationFragment.this.chooseEnterprise && GroupConversationFragment.this.chooseCooperative
                                        ? GroupConversationFragment.this.orgId != 0L
                                        && ConversationUtils.getOrgIdOfConversation(imConversation) != GroupConversationFragment.this.orgId
                                        && !ConversationUtils.containsOrgId(imConversation, GroupConversationFragment.this.orgId)
                                        : GroupConversationFragment.this.chooseEnterprise && !GroupConversationFragment.this.chooseCooperative
                                        ? GroupConversationFragment.this.orgId != 0L
                                        && ConversationUtils.getOrgIdOfConversation(imConversation) != GroupConversationFragment.this.orgId
                                        : !GroupConversationFragment.this.chooseEnterprise && GroupConversationFragment.this.chooseCooperative
                                        && GroupConversationFragment.this.orgId != 0L
                                        && !ConversationUtils.containsOrgId(imConversation, GroupConversationFragment.this.orgId))
                                        || (!Conversation.ConversationStatus.NORMAL.equals(imConversation.status())
                                        && !Conversation.ConversationStatus.HIDE.equals(imConversation.status())
                                        || imConversation.isParent())) {
                                    continue;
                                }
                                // A conversion that yields null is dropped.
                                final DingtalkConversation castToDisplay = DingtalkConversation.castToDisplay(imConversation);
                                if (castToDisplay == null) {
                                    continue;
                                }
                                // The map keeps the member count, tag and cid as strings; the
                                // click handler reads cid from it.
                                castToDisplay.title = imConversation.title();
                                castToDisplay.mConversationMap = new HashMap<String, String>();
                                castToDisplay.mConversationMap.put("memberCount", String.valueOf(imConversation.totalMembers()));
                                castToDisplay.mConversationMap.put("tag", String.valueOf(imConversation.tag()));
                                castToDisplay.mConversationMap.put("cid", imConversation.conversationId());
                                castToDisplay.mExtension = (HashMap)imConversation.extension();
                                castToDisplay.mLocalExtra = imConversation.localExtras();
                                tmpData.add(castToDisplay);
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Closes the conversion step and the whole group_conversation measurement,
                        // plus the totalTime statistic.
                        statistics.endOffLineSubDurationStatistics("group_conversation", "cast_to_display");
                        statistics.endOffLineDurationStatistics("group_conversation");
                        statistics.endDurationStatistics("DD", "group_conversation", "totalTime");
                        // The shared list is swapped, sorted and redrawn on the handler thread,
                        // where the adapter reads it.
                        GroupConversationFragment.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Trace startTrace = null;
                                try {
                                    GroupConversationFragment.this.conversations.clear();
                                    GroupConversationFragment.this.conversations.addAll(tmpData);
                                    Collections.sort(GroupConversationFragment.this.conversations, new DingtalkConversationComparator());
                                    GroupConversationFragment.this.refreshList();
                                    // The trace records the loaded count and is ended in finally
                                    // only when it was started.
                                    startTrace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_CONVERSATION);
                                    startTrace.info(new String[] { "load gp sz=" + tmpData.size() });
                                }
                                finally {
                                    if (startTrace != null) {
                                        startTrace.endTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }

            // Both callbacks cast the untyped value to a Conversation list and pass it to the
            // typed handlers; progress is ignored.
            @Override
            public void onProgress(Object o, int i) {
                handleProgress((List<Conversation>) o, i);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((List<Conversation>) o);
            }
        }, Callback.class, this.getActivity());
        // The entrance check comes first, so an entrance id overrides the enterprise own-group
        // mode.
        if (ConversationUtils2.instance.isEntrance(this.entranceId)) {
            IMEngine.getIMService(ConversationService.class).listSecondaryConversationsByEntranceId(this.entranceId, callback);
        }
        else if (this.chooseEnterprise && this.onlyShowMyGroup) {
            IMEngine.getIMService(ConversationService.class).listOwnGroup(callback, 0);
        }
        else {
            IMEngine.getIMService(ConversationService.class).listLocalGroupConversations(callback, 1000);
        }
    }
    
    /**
     * Shows the progress overlay with its spinner and loading text until refreshList hides it.
     */
    private void showLoading() {
        this.progressView.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        this.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
        this.progressView.findViewById(ViewIds.progress_bar).setVisibility(View.VISIBLE);
        ((TextView)this.progressView.findViewById(ViewIds.tv_empty)).setText(StringIds.loading);
    }
    
    /**
     * With no adapter or no rows the loader is hidden and the ListView is given the empty view to
     * show; otherwise the list is made visible, redrawn and the loader hidden.
     */
    private void refreshList() {
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            this.progressView.setVisibility(View.GONE);
            this.listView.setEmptyView(this.emptyView);
        }
        else {
            this.listView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
            this.progressView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns the adapter's isDisable for the item, and false before the adapter exists.
     */
    public boolean isSelected(final DingtalkConversation item) {
        return this.adapter != null && this.adapter.isDisable(item);
    }
    
    /**
     * Returns the adapter's isRecipientSelected for the item, and false before the adapter exists.
     */
    public boolean isChoosable(final DingtalkConversation item) {
        return this.adapter != null && this.adapter.isRecipientSelected(item);
    }
    
    /**
     * Returns the adapter's isHasSelected for the item, and false before the adapter exists.
     */
    public boolean isChecked(final DingtalkConversation dingtalkConversation) {
        return this.adapter != null && this.adapter.isHasSelected(dingtalkConversation);
    }
    
    /**
     * Adds through the adapter; does nothing before onActivityCreated.
     */
    public void addConversation(final DingtalkConversation recipient) {
        if (this.adapter != null) {
            this.adapter.addRecipient(recipient);
        }
    }
    
    /**
     * Removes through the adapter; does nothing before onActivityCreated.
     */
    public void removeConversation(final DingtalkConversation recipient) {
        if (this.adapter != null) {
            this.adapter.removeRecipient(recipient);
        }
    }
    
    /**
     * Scans the adapter rows in order and returns the first whose key matches; null for an empty
     * cid, a missing adapter or no match.
     */
    public DingtalkConversation findConversation(final String cid) {
        DingtalkConversation item = null;
        if (!TextUtils.isEmpty(cid) && this.adapter != null) {
            // The adapter keys each conversation by its cid (getItemKey).
            for (int i = 0; i < this.adapter.getCount(); i++) {
                Object candidate = this.adapter.getItem(i);
                if (cid.equals(this.adapter.getItemKey(candidate))) {
                    item = (DingtalkConversation) candidate;
                    break;
                }
            }
        }
        return item;
    }
    
    /**
     * Returns the bar's list, or null when no recipients bar was set up.
     */
    public ArrayList<MessageRecipientDataObject> getSelectedRecipients() {
        ArrayList<MessageRecipientDataObject> recipientList;
        if (this.recipientsView != null) {
            recipientList = this.recipientsView.getRecipientList();
        }
        else {
            recipientList = null;
        }
        return recipientList;
    }
    
    /**
     * Notifies the bar of its final recipients, then removes the receiver registered in
     * onActivityCreated; both need the activity still attached.
     */
    @Override
    public void onDestroy() {
        if (this.recipientsView != null) {
            this.recipientsView.notifyRecipientsUpdated();
        }
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.finishReceiver);
        super.onDestroy();
    }
    
    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_group_conversation;
    }
}
