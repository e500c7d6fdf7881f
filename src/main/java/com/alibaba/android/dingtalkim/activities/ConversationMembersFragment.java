/*
 * Shows a group conversation's members as a searchable, sortable list with an index bar, optional
 * headers (select all or mention everyone) and selection, and can add or remove members.
 * onActivityCreated builds the headers and adapter and then starts loadConversationMembers, which
 * fetches the conversation, lists its members, splits their uids into pages and fetches profiles
 * or employee records one page after another, sharing pageIndex and loadedResults across pages.
 * finishLoadingMembers resolves the owner on a background thread, then on the main thread fills
 * allMembers and displayedMembers, sorts them, rebuilds the index and refreshes the headers.
 * Search narrows displayedMembers from allMembers. Select-all and clear-all report through
 * changeListener, selectBinder or chooseControl, trying them in that order.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserEmployeeInfoModel;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.LetterListView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMConstants;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ArtifactLocator;
import unnamed.CollectionUtils5;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationMemberAdapter;
import unnamed.ConversationUserProfile;
import unnamed.ConversationUtils;
import unnamed.CorpUser;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.IMBroadcastUtils;
import unnamed.ImLogger;
import unnamed.MainHandler2;
import unnamed.MemberStatReporter;
import unnamed.MessageEvents;
import unnamed.PinyinUserComparator;
import unnamed.R;
import unnamed.SelectOperation;
import unnamed.StabilityStatistics;
import unnamed.StateFlags;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.UserOrgComparator;
import unnamed.UserProfileUtils;

public class ConversationMembersFragment extends AbsSearchFragment {
    /**
     * Used only by extractInitials to accept a pinyin string made of letter runs joined by at
     * least one '^', such as "zhang^san"; a string without a '^' separator does not match and
     * yields no initials.
     */
    private static final Pattern PINYIN_PATTERN = Pattern.compile("[a-zA-z]+[\\^]+[a-zA-z\\^]+");
    /**
     * Full member list as loaded or appended; displayedMembers below is the filtered and sorted
     * view built from it, and both lists are cleared and refilled in place rather than reassigned,
     * since displayedMembers is the list handed to the adapter at construction.
     */
    private ArrayList<ConversationUserProfile> allMembers;

    // 分批拉取成员资料时每批的人数
    private int pageSize = 500;
    protected String conversationId;

    /**
     * Selection mode, default 2; 0 makes refreshHeaderViews show the select-all header outside
     * mention screens and hide all headers on mention screens, and 2 suppresses the
     * onDataRefreshed call after loading.
     */
    private int chooseMode = 2;
    private boolean filterMyself;
    /**
     * Uids dropped while building the member uid list in loadConversationMembers, so they never
     * get a profile fetched.
     */
    private ArrayList<Long> filterList;
    private boolean canChooseCurrentUser;
    private String activityIdentify;
    private boolean isEnterpriseConv;
    /**
     * Package-visible organization id, filled from the conversation in updateConversationSettings
     * or by setEnterpriseOrg; it scopes employee lookups, name lookups and org-name search.
     */
    long orgId;

    /**
     * Upper bound for select-all, read with getInt so it is 0 when the argument is absent;
     * selectAllMembers refuses when more than this many members are displayed.
     */
    private int countLimit;
    private int countLimitTips;
    private String countLimitStr;
    private IChooseControl chooseControl;

    private ConversationMembersActivity.MemberCallback changeListener;
    Conversation conversation;
    /**
     * Maps each index-bar key (an uppercase letter, or an org name when sortType is 2) to the
     * displayedMembers position where that section starts; put overwrites a key's earlier position
     * on each rebuild.
     */
    private HashMap<String, Integer> letterIndexMap = new HashMap<String, Integer>();
    /**
     * Same length as displayedMembers and non-null only at positions that open a section;
     * LetterTouchListener reads it for the overlay text.
     */
    private String[] sectionTitles;
    private List<UserIdentityObject> unCheckableList = new ArrayList<UserIdentityObject>();
    private List<UserIdentityObject> selectedList = new ArrayList<UserIdentityObject>();
    /**
     * Replaced in onCreate by the list passed in the arguments, which is null when that argument
     * is missing; it is handed to the adapter as the request list.
     */
    private List<UserIdentityObject> requestSelectList = new ArrayList<>();
    /**
     * Filled with the uids of members GroupAdminUtils reports as admins (the master is not
     * included); passed to the adapter as admin ids and used to let admins mention everyone when
     * the conversation restricts it.
     */
    protected List<Long> addedUids = new ArrayList<Long>();
    private OverlayHideTask overlayHideTask;

    /**
     * For sortType 2 this stays true until a loaded member with orgId > 0 is seen in
     * prepareMemberList; while it is true with sortType 2, the list is replaced by noSortInfoView
     * and broadcastMemberChange sends nothing.
     */
    private boolean isFirstPage = true;
    private boolean isSearching;
    /**
     * 1 sorts with PinyinUserComparator and shows the letter bar; 2 sorts with UserOrgComparator
     * and indexes by org name.
     */
    protected int sortType = 1;

    /**
     * One-shot flag: the first updateCheckAllBox call that finds a non-empty adapter checks the
     * box, runs selectAllMembers and clears this flag.
     */
    private boolean needCheckAll;

    private ContactChooseRequest.ContactChooseCallback contactChooseCallback;

    /**
     * Uid of the member whose role is MASTER; prepareMemberList matches it against loaded profiles
     * to set ownerProfile.
     */
    private long masterUid;
    /**
     * Set in onCreate and reset to 0 after the first report, so reportLoadTime records the load
     * duration only once per fragment.
     */
    private long loadStartTime;
    private ArrayList<ConversationUserProfile> displayedMembers;
    protected ConversationUserProfile ownerProfile;
    protected ConversationMemberAdapter adapter;

    /**
     * UI Components
     */
    private LinearLayout headerContainer;
    private View progressView;
    private RelativeLayout noSortInfoView;
    private View checkHeaderView;
    private View atAllHeaderView;
    private CheckBox selectAllBox;
    private TextView atAllText;
    private DDProgressDialog progressDialog;

    private ListView listView;
    private Handler handler;
    private TextView overlayText;
    private LetterListView letterListView;
    private MessageEvents.MessageListener2 memberEventListener;

    /**
     * Reads every option from the arguments, creates the handler and overlay task, and registers a
     * member event listener. The page size chosen here must be set before loading starts, because
     * loadProfilesByUids splits uids by it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStartTime = ToastUtils5.currentTimeMillis();
        Bundle bundle = args;
        conversationId = bundle.getString("conversation_id");
        chooseMode = bundle.getInt("choose_mode", 2);
        filterMyself = bundle.getBoolean("filter_myself");
        filterList = (ArrayList<Long>) bundle.getSerializable("filter_list");
        canChooseCurrentUser = bundle.getBoolean("can_choose_current_user");
        activityIdentify = bundle.getString("activity_identify");
        sortType = bundle.getInt("intent_key_sort_type", 1);
        needCheckAll = bundle.getBoolean("need_check_all", false);
        allMembers = new ArrayList<ConversationUserProfile>();
        displayedMembers = new ArrayList<ConversationUserProfile>();
        countLimit = bundle.getInt("count_limit");
        countLimitTips = bundle.getInt("count_limit_tips");
        countLimitStr = bundle.getString("count_limit_str");
        requestSelectList = bundle.getParcelableArrayList("key_request_select_user_list");

        Serializable contactChooseRequestObject = bundle.getSerializable("intent_key_contact_choose_request");
        if (contactChooseRequestObject != null) {
            ContactChooseRequest contactChooseRequest = (ContactChooseRequest) contactChooseRequestObject;
            contactChooseCallback = contactChooseRequest.getContactChooseCallback();
        }

        handler = new Handler();
        overlayHideTask = new OverlayHideTask();
        // Only events whose what is 1 refresh the rows and the select-all box, and only once the
        // adapter exists.
        memberEventListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new MessageEvents.MessageListener2() {
            public void onMessage(MessageEvents.MessageEvent rpcEvent) {
                if (rpcEvent != null && rpcEvent.what == 1 && adapter != null) {
                    adapter.notifyDataSetChanged();
                    updateCheckAllBox();
                }
            }
        }, MessageEvents.MessageListener2.class, getActivity());
        ContactInterface.getInterfaceImpl().registerOrgMemberListener(memberEventListener);
        // The config switch lowers the page size from 500 to 300; for 1,200 members that means
        // four requests instead of three.
        if (ContactInterface.getInterfaceImpl().getConfigSwitch("userEmployeeInfos_page_count")) {
            pageSize = 300;
        } else {
            pageSize = 500;
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering means a second onDestroy call does nothing here.
        if (memberEventListener != null) {
            ContactInterface.getInterfaceImpl().unRegisterUserProfileListener(memberEventListener);
            memberEventListener = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_chat_member;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        listView = (ListView) rootView.findViewById(R.id.list_view);
        // Any touch on the list clears the host's search text; returning false leaves the event to
        // the list so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (changeListener != null) {
                    changeListener.clearSearchText();
                }
                return false;
            }
        });

        letterListView = (LetterListView) rootView.findViewById(R.id.letter_list);
        // The letter bar starts hidden; updateLetterIndex sizes it and makes it visible only when
        // sortType is 1.
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterListView.setVisibility(View.GONE);

        overlayText = (TextView) rootView.findViewById(R.id.tv_overlay);
        overlayText.setVisibility(View.GONE);

        progressView = rootView.findViewById(R.id.rl_progress);
        noSortInfoView = (RelativeLayout) rootView.findViewById(R.id.rl_no_sort_info);
        // Registered here so alias-change broadcasts update displayed members once the view
        // exists.
        registerAliasReceiver();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A single container is added as the list header, and refreshHeaderViews later adds or
        // removes the check and mention-everyone views inside it, so the list's header set never
        // changes after setAdapter.
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        ListView.LayoutParams headerContainerLayoutParams = new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(headerContainerLayoutParams);

        checkHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_check, null);
        atAllHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_at_all, null);
        atAllText = (TextView) atAllHeaderView.findViewById(R.id.tv_at_all);
        selectAllBox = (CheckBox) checkHeaderView.findViewById(R.id.checkbox);

        // The checkbox has already toggled itself when this runs, so its new state decides between
        // selecting and clearing.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllBox.isChecked()) {
                    selectAllMembers();
                } else {
                    deselectAllMembers();
                }
            }
        });

        // A tap on the header row outside the box flips the box by hand first and then applies the
        // same select or clear logic.
        checkHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllBox.setChecked(!selectAllBox.isChecked());
                if (selectAllBox.isChecked()) {
                    selectAllMembers();
                } else {
                    deselectAllMembers();
                }
            }
        });

        atAllHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send AT_ALL_UID for the at-all entry and then close the screen. The
                // map variant uses a dedicated broadcast; the other sends the chosen identity list
                // with the optional at seed.
                if ("ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)) {
                    List<Long> uidList = new ArrayList<Long>();
                    uidList.add(IMConstants.AT_ALL_UID);
                    IMBroadcastUtils.sendAtMapBroadcastByUid(getActivity(), conversation, uidList);
                } else {
                    Intent intent = new Intent("com.workapp.choose.people.from.group.member");
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT");

                    UserIdentityObject allUserIdentityObject = new UserIdentityObject();
                    allUserIdentityObject.uid = IMConstants.AT_ALL_UID;
                    allUserIdentityObject.nick = getActivity().getString(R.string.at_all_nick);
                    ArrayList<UserIdentityObject> userIdentityObjects = new ArrayList<UserIdentityObject>();
                    userIdentityObjects.add(allUserIdentityObject);
                    intent.putParcelableArrayListExtra("choose_user_identities", userIdentityObjects);

                    // The mention seed is sent only when the host is ConversationMembersActivity;
                    // other hosts send the list without it.
                    if (getActivity() instanceof ConversationMembersActivity) {
                        intent.putExtra("intent_key_at_seed", ((ConversationMembersActivity) getActivity()).getAtSeed());
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
                getActivity().finish();
            }
        });

        // The header is added before setAdapter, which is the order ListView supports for headers
        // on older platform versions.
        listView.addHeaderView(headerContainer);
        adapter = new ConversationMemberAdapter(getActivity(), displayedMembers, chooseMode, unCheckableList, countLimit, getCountLimitText(), changeListener, selectBinder);
        adapter.setSortType(sortType);
        adapter.setChooseControl(chooseControl);
        adapter.setIdentifier(activityIdentify);
        adapter.setRequestList(requestSelectList);
        // orgId is still 0 here unless setEnterpriseOrg ran earlier, because the conversation has
        // not been loaded yet; in that case the adapter keeps its defaults until setEnterpriseOrg
        // is called.
        if (orgId != 0) {
            adapter.setOrgId(orgId);
            adapter.setEnterprise(isEnterpriseConv);
        }
        listView.setAdapter(adapter);
        adapter.setMemberItemClickListener(new ConversationMemberAdapter.MemberItemClickListener() {
            @Override
            public void onMemberClick(ConversationUserProfile object) {
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(isSearching ? "Click_SearchResult" : "Click_Member", ChatTrackingUtils.buildConversationProps(conversation));
            }
        });
        // Loading starts only after the adapter exists, because the load callbacks write the
        // conversation and members into it.
        loadConversationMembers();
    }

    /**
     * An explicit limit string wins; otherwise the resource in countLimitTips, or
     * R.string.choose_limit when that is 0, is formatted with countLimit, for example a limit of
     * 50 yields the default text formatted with 50.
     */
    private String getCountLimitText() {
        return !TextHelper.isNullOrEmpty(countLimitStr) ? countLimitStr : getString(countLimitTips == 0 ? R.string.choose_limit : countLimitTips, countLimit);
    }


    /**
     * 全选人员
     */
    private void selectAllMembers() {
        // The check is strictly greater: with countLimit 100, selecting 100 displayed members
        // works and 101 are refused, unchecking the box, showing the limit text and telling the
        // choose callback both numbers. With countLimit 0, any non-empty list is refused.
        if (displayedMembers.size() > countLimit) {
            selectAllBox.setChecked(false);
            Toast.makeText(getActivity(), getCountLimitText(), Toast.LENGTH_SHORT).show();
            if (contactChooseCallback != null) {
                contactChooseCallback.onSelectedCountExceedsLimit(countLimit, displayedMembers.size());
            }
        } else {
            // Every displayed member is marked checked except the current user, who is marked only
            // when canChooseCurrentUser is set.
            for (int i = 0; i < displayedMembers.size(); i++) {
                UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(displayedMembers.get(i).profile);
                if (userIdentityObject.uid != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    adapter.getCheckedMap().put(userIdentityObject.uid, true);
                } else if (canChooseCurrentUser) {
                    adapter.getCheckedMap().put(userIdentityObject.uid, true);
                }
            }

            // changeListener gets a copy of the displayed members; when the current user cannot be
            // chosen, the first entry with that uid is removed from the copy, and the break keeps
            // the iterator from running past the removal.
            if (changeListener != null) {
                ArrayList<ConversationUserProfile> selected = new ArrayList<ConversationUserProfile>();
                selected.addAll(displayedMembers);
                if (!canChooseCurrentUser) {
                    Iterator<ConversationUserProfile> iter = selected.iterator();

                    while (iter.hasNext()) {
                        ConversationUserProfile tmp = iter.next();
                        if (tmp != null && tmp.profile.uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                            iter.remove();
                            break;
                        }
                    }
                }
                changeListener.addMembers(selected);
            } else if (selectBinder != null) {
                for (int i = 0; i < displayedMembers.size(); i++) {
                    UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(displayedMembers.get(i).profile);
                    if (unCheckableList != null && unCheckableList.contains(userIdentityObject)) {
                        // 在清除全选的时候不会重置unCheckableList，在点击全选的逻辑中需要做过滤
                        continue;
                    }
                    adapter.getCheckedMap().put(userIdentityObject.uid, true);
                    if (selectedList == null || !selectedList.contains(userIdentityObject)) {
                        selectBinder.handleOperation(1001, userIdentityObject);
                    }
                }
            } else if (chooseControl != null) {
                for (int i = 0; i < displayedMembers.size(); i++) {
                    UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(displayedMembers.get(i).profile);
                    chooseControl.addChooseObject(userIdentityObject);
                }
            }
            adapter.setSelectedList(selectedList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 取消全选
     */
    private void deselectAllMembers() {
        // Clearing goes to the same channel select-all used. The binder gets operation 1002 per
        // displayed member, skipping unchoosable ones, and chooseControl keeps members it reports
        // as disabled or requested.
        if (changeListener != null) {
            changeListener.clearSelection();
        } else if (selectBinder != null) {
            for (int i = 0; i < displayedMembers.size(); i++) {
                UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(displayedMembers.get(i).profile);
                if (unCheckableList != null && unCheckableList.contains(userIdentityObject)) {
                    // 清除的时候不需要重新设置置灰用户
                    continue;
                }
                selectBinder.handleOperation(1002, userIdentityObject);
            }
        } else if (chooseControl != null) {
            for (int i = 0; i < displayedMembers.size(); i++) {
                UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(displayedMembers.get(i).profile);
                if (chooseControl.isDisable(userIdentityObject) || chooseControl.isRequestSelect(userIdentityObject)) {
                    continue;
                }
                chooseControl.removeChooseObject(userIdentityObject);
            }
        }
        // The whole checked map is cleared after the channel updates, not just the displayed
        // members' entries.
        adapter.getCheckedMap().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public SelectOperation.OperationListener getOperationCallback() {
        return new SelectOperation.OperationListener() {
            @Override
            public void onOperation(int operationCode, Object selectedList, Object unCheckableList) {
                // Only a binder whose type is SelectOperation.defaultCode drives this list; any
                // other binder, or none, leaves the state untouched. Both objects are cast
                // unchecked to lists of UserIdentityObject.
                if (selectBinder == null || selectBinder.getType() != SelectOperation.defaultCode) {
                    return;
                }
                List<UserIdentityObject> _selectedList = (List<UserIdentityObject>) selectedList;
                List<UserIdentityObject> _unCheckableList = (List<UserIdentityObject>) unCheckableList;
                if (adapter != null) {
                    adapter.setUnCheckableList(_unCheckableList);
                    adapter.setSelectedList(_selectedList);
                    // The checked map is rebuilt from scratch from the binder's selected list, so
                    // members the binder dropped become unchecked; rows are redrawn only when the
                    // list already has an adapter attached.
                    adapter.getCheckedMap().clear();
                    for (UserIdentityObject userIdentityObject : _selectedList) {
                        adapter.getCheckedMap().put(userIdentityObject.uid, true);
                    }
                    if (listView.getAdapter() != null) {
                        adapter.notifyDataSetChanged();
                        updateCheckAllBox();
                    }
                }
                if (changeListener != null) {
                    changeListener.removeMembers(_selectedList);
                }
                // Kept so later select-all, clear-all and finishLoadingMembers can consult the
                // binder's latest selection and unchoosable sets.
                ConversationMembersFragment.this.selectedList = _selectedList;
                ConversationMembersFragment.this.unCheckableList = _unCheckableList;
            }
        };
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
        if (adapter != null) {
            adapter.setChooseMode(chooseMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the enterprise flag from the visible field and the org id from the timestamp field of
     * the info ConversationUtils builds for the conversation; isEnterpriseConv then picks the
     * employee or profile loading path.
     */
    private void updateConversationSettings(Conversation conversation) {
        StateFlags info = ConversationUtils.buildConversationInfo(conversation);
        isEnterpriseConv = info.visible;
        orgId = info.timestamp;
    }

    /**
     * Pushes the values into the adapter when it exists and stores them for later loads and
     * lookups, so it may be called before or after the view is built.
     */
    public void setEnterpriseOrg(long orgId, boolean isEnterpriseConv) {
        if (adapter != null) {
            adapter.setEnterprise(isEnterpriseConv);
            adapter.setOrgId(orgId);
            adapter.notifyDataSetChanged();
        }
        this.isEnterpriseConv = isEnterpriseConv;
        this.orgId = orgId;
    }

    /**
     * Entry point for newly added members: appends and redraws, broadcasts the top 7 members and
     * the new count, and with sortType 1 also hands the profiles to ConversationMembersActivity.
     * Null or empty input does nothing.
     */
    public void onMembersLoaded(List<ConversationUserProfile> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        appendMembers(data);
        if (adapter != null) {
            broadcastMemberChange(conversationId, adapter.getTopUsers(7), adapter.getCount());
        }
        if (sortType == 1 && getActivity() instanceof ConversationMembersActivity) {
            ((ConversationMembersActivity)getActivity()).addUserProfiles(data);
        }
    }

    /**
     * Two-step load: fetch the conversation, then list its members, collect their uids and pass
     * them to loadProfilesByUids. Either failure records fault event 13101 and switches to the
     * retry view.
     */
    private void loadConversationMembers() {
        showLoading();
        // 1. get conversation
        IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
            public void onSuccess(Conversation data) {
                conversation = data;
                updateConversationSettings(conversation);
                // When the conversation comes back null, nothing further runs and the loading view
                // stays up.
                if (data != null) {
                    if (adapter != null) {
                        adapter.setConversationId(data.conversationId());
                        adapter.setChatName(data.title());
                        adapter.setConversation(conversation);
                    }
                    // 2. get conversation-member from conversation
                    listMembers2(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<Member>>() {
                        public void onSuccess(List<Member> data) {
                            ArrayList<Long> uids = new ArrayList<Long>();
                            HashSet<Long> filters = new HashSet<Long>();
                            if (filterList != null) {
                                filters.addAll(filterList);
                            }
                            // Null members or users, zero open ids and filtered ids are skipped.
                            // The master's uid is recorded and the master stays in the list;
                            // admins (other than the master) are added to addedUids.
                            for (Member member : data) {
                                if (member == null || member.user() == null) {
                                    continue;
                                }
                                long openId = member.user().openId();
                                if (openId != 0 && !filters.contains(openId)) {
                                    if (member.roleType() == Member.RoleType.MASTER) {
                                        masterUid = openId;
                                    } else if (GroupAdminUtils.isAdminMember(conversation, member)) {
                                        addedUids.add(openId);
                                    }
                                    uids.add(openId);
                                }
                            }
                            loadProfilesByUids(uids);
                        }

                        public void onProgress(List<Member> data, int progress) {
                        }

                        public void onException(String code, String reason) {
                            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                            showLoadError();
                        }
                    }, Callback.class, getActivity()), data.conversationId(), 0, 2147483646);
                }
            }

            public void onProgress(Conversation data, int progress) {
            }

            public void onException(String code, String reason) {
                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                showLoadError();
                ToastUtils5.showErrorToast(code, reason);
            }
        }, Callback.class, getActivity()), conversationId);
    }

    /**
     * Protected hook around ConversationService.listMembers, so a subclass can change how members
     * are fetched without touching the rest of the load chain.
     */
    protected void listMembers2(Callback<List<Member>> callback, String conversationId, int offset, int limit) {
        IMEngine.getIMService(ConversationService.class).listMembers(callback, conversationId, offset, limit);
    }

    /**
     * Splits uids into consecutive pages of pageSize. For 1,200 uids and 500 per page, 1,200 % 500
     * is 200, so there are 3 pages covering [0,500), [500,1000) and [1000,1200). A list no larger
     * than one page, including an empty one, becomes a single page.
     */
    private void loadProfilesByUids(ArrayList<Long> uids) {
        final List<List<Long>> uidLists = new ArrayList<List<Long>>();
        int size = uids.size();

        if (size > pageSize) {
            int groupSize;
            if (size % pageSize == 0) {
                groupSize = size / pageSize;
            } else {
                groupSize = size / pageSize + 1;
            }

            for (int i = 0; i < groupSize; i++) {
                int offset = i * pageSize;
                List<Long> childUids = uids.subList(offset, (offset + pageSize) > size ? size : offset + pageSize);
                uidLists.add(childUids);
            }
        } else {
            uidLists.add(uids);
        }

        // The enterprise flag set from the conversation decides whether pages are loaded as
        // employee records or as plain profiles.
        if (isEnterpriseConv) {
            loadEmployeeBatches(uidLists);
        } else {
            loadProfileBatches(uidLists);
        }
    }

    /**
     * Shared by both batch loaders: pageIndex is the page being fetched and loadedResults gathers
     * converted members across pages. They are reset only in the error paths, which is what lets a
     * retry start from page 0.
     */
    int pageIndex = 0;
    ArrayList<ConversationUserProfile> loadedResults = new ArrayList<ConversationUserProfile>();

    /**
     * Loads one page and recurses for the next from its callback, so pages are requested strictly
     * one after another. The page's uids go through a HashSet, dropping duplicate uids but losing
     * their order.
     */
    private void loadProfileBatches(final List<List<Long>> uidLists) {
        final int size = uidLists.size();
        final List<Long> uids = new ArrayList<Long>();
        HashSet hashSet = new HashSet(uidLists.get(pageIndex));
        uids.addAll(hashSet);
        // When the fragment is no longer attached, the chain stops here without finishing or
        // requesting further pages.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        DataListener2 apiEventListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserProfileObject>>() {
            public void onDataReceived(List<UserProfileObject> data) {
                final ArrayList<ConversationUserProfile> tmp = new ArrayList<ConversationUserProfile>();
                final List<UserProfileObject> tempUserList = data;
                if (tempUserList != null) {
                    for (UserProfileObject userProfileModel : tempUserList) {
                        ConversationUserProfile conversationUserProfileObject = ConversationUserProfile.fromProfile(userProfileModel);
                        if (conversationUserProfileObject != null) {
                            tmp.add(conversationUserProfileObject);
                        }
                    }
                }
                // Group nicknames for the same page are applied to matching members by comparing
                // each profile uid with each nick's open id, which costs members times nicks
                // comparisons per page.
                IMEngine.getIMService(GroupNickService.class).getGroupNick(conversationId, uids, new Callback<List<GroupNickObject>>() {
                    public void onSuccess(List<GroupNickObject> data) {
                        if (data != null && !data.isEmpty()) {
                            for (ConversationUserProfile conversationUserProfileObject : tmp) {
                                for (GroupNickObject groupNickObject : data) {
                                    if (conversationUserProfileObject.profile.uid == groupNickObject.getOpenId()) {
                                        conversationUserProfileObject.applyGroupNick(groupNickObject);
                                    }
                                }
                            }
                        }
                        // Converted members pass through a HashSet, so duplicates as
                        // ConversationUserProfile's equals and hashCode define them are added
                        // once.
                        HashSet hashSet = new HashSet(tmp);     // 去重
                        loadedResults.addAll(hashSet);
                        // After the last page (pageIndex equals page count minus 1) the merged
                        // results are finished; otherwise the next page loads. With 3 pages,
                        // finish runs after pageIndex 2.
                        if (pageIndex == size - 1) {
                            finishLoadingMembers();
                        } else {
                            pageIndex++;
                            loadProfileBatches(uidLists);
                        }
                    }

                    public void onProgress(List<GroupNickObject> data, int progress) {
                    }

                    // A nickname failure does not fail the load: the page's members are kept
                    // without group nicks and the chain continues as on success.
                    public void onException(String code, String reason) {
                        HashSet hashSet = new HashSet(tmp); // 去重
                        loadedResults.addAll(hashSet);
                        if (pageIndex == size - 1) {
                            finishLoadingMembers();
                        } else {
                            pageIndex++;
                            loadProfileBatches(uidLists);
                        }
                    }
                });
            }

            public void onProgress(Object id, int progress) {}

            // A profile failure discards all pages loaded so far and resets pageIndex, so the
            // retry view starts the load over from the first page.
            public void onException(String code, String reason) {
                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                pageIndex = 0;
                loadedResults.clear();
                showLoadError();
                ToastUtils5.showErrorToast(code, reason);
            }
        }, DataListener2.class, getActivity());

        ContactInterface.getInterfaceImpl().getUserProfileList(true, uids, apiEventListener);
    }

    /**
     * Enterprise counterpart of loadProfileBatches: fetches one page of employee records for orgId
     * and recurses through the same shared pageIndex and loadedResults.
     */
    final void loadEmployeeBatches(final List<List<Long>> uidLists) {
        final int size = uidLists.size();
        final List<Long> uids = new ArrayList<Long>();
        HashSet hashSet = new HashSet(uidLists.get(pageIndex));
        uids.addAll(hashSet);
        if (getActivity() == null || !isAdded()) {
            return;
        }
        DataListener2<List<UserEmployeeInfoModel>> apiEventListener = new DataListener2<List<UserEmployeeInfoModel>>() {
            public void onDataReceived(List<UserEmployeeInfoModel> userEmployeeInfoModelList) {
                if (userEmployeeInfoModelList != null) {
                    // With this feature switch on, the page's user profiles are fetched first and
                    // passed along with the employee records; with it off, members are built from
                    // the employee records alone.
                    if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_switch_im_replace_get_profile_cache")) {
                        UserProfileUtils.fetchUserProfiles(uids, false, true, new DataListener2<LongSparseArray<UserProfileObject>>() {

                            public void onDataReceived(LongSparseArray<UserProfileObject> userProfileObjects) {
                                handleEmployeeInfos(userEmployeeInfoModelList, userProfileObjects);
                            }

                            @Override
                            public void onProgress(Object id, int progress) {

                            }

                            @Override
                            public void onException(String code, String reason) {
                                TraceLogger2.logError("im", null, TextHelper.concat("ConversationMembers getUserEmployeeInfoBatches exception,code:", code, ",reason:", reason));
                                pageIndex = 0;
                                loadedResults.clear();
                                showLoadError();
                            }
                        });
                    } else {
                        handleEmployeeInfos(userEmployeeInfoModelList, null);
                    }
                }
            }

            // Builds a member from each employee record plus the matching profile, if any. A
            // cached name for this conversation and org, chosen by the member name scheme,
            // replaces the display name and its pinyin, and the pinyin drives sorting and the
            // letter index.
            final void handleEmployeeInfos(List<UserEmployeeInfoModel> userEmployeeInfoModels, LongSparseArray<UserProfileObject> sparseArray) {
                if (userEmployeeInfoModels != null) {
                    ArrayList<ConversationUserProfile> tmp = new ArrayList<ConversationUserProfile>();
                    for (UserEmployeeInfoModel userEmployeeInfoModel : userEmployeeInfoModels) {
                        if (userEmployeeInfoModel != null && userEmployeeInfoModel.userProfileModel != null) {
                            UserProfileObject object = sparseArray == null ? null : sparseArray.get(userEmployeeInfoModel.userProfileModel.uid);
                            ConversationUserProfile conversationUserProfileObject = ConversationUserProfile.fromEmployeeInfo(orgId, userEmployeeInfoModel, object, false);
                            CorpUser nameWrapper = NameInterface.getInterfaceImpl().getNameToShowFromCache(conversationId, orgId,
                                    userEmployeeInfoModel.userProfileModel.uid, ConversationUtils.getNameScheme(conversation,
                                            DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER));
                            if (nameWrapper != null && nameWrapper.hasName()) {
                                conversationUserProfileObject.displayName = nameWrapper.getName();
                                conversationUserProfileObject.displayNamePinyin = nameWrapper.getLabel();
                            }
                            if (conversationUserProfileObject != null) {
                                tmp.add(conversationUserProfileObject);
                            }
                        }
                    }
                    // Same de-duplication and page advance as the plain profile path, so both
                    // paths end in finishLoadingMembers after their last page.
                    HashSet hashSet = new HashSet(tmp);     // 去重
                    loadedResults.addAll(hashSet);
                    if (pageIndex == size - 1) {
                        finishLoadingMembers();
                    } else {
                        pageIndex++;
                        loadEmployeeBatches(uidLists);
                    }
                }
            }

            public void onProgress(Object id, int progress) {

            }

            // An employee-record failure shows the error toast, discards earlier pages and
            // switches to the retry view.
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
                pageIndex = 0;
                loadedResults.clear();
                showLoadError();
            }
        };

        ContactInterface.getInterfaceImpl().getUserEmployeeInfos(uids, orgId, true, true, true, apiEventListener);
    }

    /**
     * Does nothing before onActivityCreated has built the container. The check and
     * mention-everyone headers are never shown together.
     */
    public void refreshHeaderViews() {
        if (headerContainer == null) {
            return;
        }
        if ("ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
                || "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)) {
            // On mention screens there is no header when chooseMode is 0 or at most one member is
            // displayed, since there would be no one else to mention.
            if (chooseMode == 0 || displayedMembers == null || displayedMembers.size() <= 1) {
                headerContainer.removeAllViews();
            } else {
                if (getActivity() != null) {
                    atAllText.setText(getActivity().getString(R.string.at_all_format, countDisplayed(displayedMembers)));
                }
                if (checkHeaderView.getParent() == headerContainer) {
                    headerContainer.removeView(checkHeaderView);
                }
                if (atAllHeaderView.getParent() != headerContainer) {
                    // Mentioning everyone is hidden when the conversation's at-all type is
                    // non-zero and the current user is neither the owner nor in addedUids. For
                    // example, with at-all type 1, a plain member sees no header while the owner
                    // or an admin does.
                    boolean isAtAllRestricted = false;
                    UserProfileExtensionObject user = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                    // 群聊拒绝了@all，只有群主和管理员才能@
                    if (null != conversation) {
                        isAtAllRestricted = (conversation.getAtAllType() != 0 && user != null && user.uid != conversation.getOwnerId() && (addedUids == null || !addedUids.contains(user.uid)));
                    }
                    if (!isAtAllRestricted) {
                        headerContainer.addView(atAllHeaderView);
                    }
                }
            }
        } else if ("activity_identify_remove".equals(activityIdentify)) {
            headerContainer.removeAllViews();
        } else {
            // On other screens the select-all header appears only in mode 0 with at least one
            // displayed member.
            if (chooseMode == 0
                    && displayedMembers != null && displayedMembers.size() > 0) {
                if (atAllHeaderView.getParent() == headerContainer) {
                    headerContainer.removeView(atAllHeaderView);
                }
                if (checkHeaderView.getParent() != headerContainer) {
                    headerContainer.addView(checkHeaderView);
                }
            } else {
                headerContainer.removeAllViews();
            }
        }
    }

    /**
     * Protected hook for the count shown in the mention-everyone label; here it is simply the list
     * size, 0 for null or empty.
     */
    protected int countDisplayed(ArrayList<ConversationUserProfile> displayResult) {
        return (displayResult == null || displayResult.isEmpty()) ? 0 : displayResult.size();
    }

    /**
     * Works on a snapshot of loadedResults because prepareMemberList reads it on a background
     * thread. Everything in onLoaded runs on the main thread and is skipped if the activity is
     * gone.
     */
    final void finishLoadingMembers() {
        final List<ConversationUserProfile> copy = new ArrayList<ConversationUserProfile>(loadedResults);
        prepareMemberList(copy, masterUid, new LoadCallback() {
            public void onLoaded() {
                if (!ToastUtils5.isActivityAlive(ConversationMembersFragment.this.getActivity())) {
                    return;
                }

                // With org sorting but no member carrying an org (isFirstPage still true), the
                // list is hidden and the no-sort-info view is shown instead of members.
                if (sortType == 2 && isFirstPage) {
                    listView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    noSortInfoView.setVisibility(View.VISIBLE);
                } else {
                    showListHideLoading();

                    // The current user is removed from the snapshot before it becomes allMembers,
                    // so search and select-all never see them when filtering is on.
                    filterSelfOut(copy);

                    allMembers.clear();
                    allMembers.addAll(copy);
                    displayedMembers.clear();
                    displayedMembers.addAll(allMembers);

                    if (allMembers.size() > 0) {
                        adapter.setOwner(ownerProfile);
                        adapter.setAdminIds(addedUids);
                        sortMembers(displayedMembers);
                        int size = allMembers.size();
                        for (int i = 0; i < size; i++) {
                            UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(allMembers.get(i).profile);
                            // Checks are restored from selectedList, so selections made before a
                            // reload stay visible.
                            if (selectedList.contains(userIdentityObject)) {
                                adapter.getCheckedMap().put(allMembers.get(i).profile.uid, true);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        boolean isOwner = ownerProfile != null && ownerProfile.profile.uid == DingtalkBase.getInstance().getDDContext().getCurrentUid();
                        adapter.setIsOwner(isOwner);

                        if (changeListener != null) {
                            // Owners see the add menu unless the strict org setting applies;
                            // others fetch the conversation again and see it only when it is not
                            // owner-only and the strict setting does not apply.
                            if (isOwner) {
                                changeListener.setShowAddMenu(!isStrictOrgSetting());
                            } else {
                                IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                                    public void onSuccess(Conversation data) {
                                        if (data != null) {
                                            if (data.getOnlyOwnerModifiable()) {
                                                changeListener.setShowAddMenu(false);
                                            } else {
                                                changeListener.setShowAddMenu(!isStrictOrgSetting());
                                            }
                                        }
                                    }

                                    public void onProgress(Conversation data, int progress) {
                                    }

                                    public void onException(String code, String reason) {
                                        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                                    }
                                }, Callback.class, getActivity()), conversationId);
                            }
                            changeListener.setTotalCount(allMembers.size());
                        }
                        // Every mode except 2 tells the host the data was refreshed; letters are
                        // indexed only after sorting, since positions refer to the sorted list.
                        if (2 != chooseMode && changeListener != null) {
                            changeListener.onDataRefreshed();
                        }
                        updateLetterIndex();
                        reportLoadTime(allMembers);
                    } else {
                        ToastUtils5.showToast(R.string.conversation_not_exist);
                    }
                    refreshHeaderViews();
                    updateCheckAllBox();
                }
            }
        });
    }

    /**
     * Reports member count and elapsed time since onCreate, only for a non-empty list and only the
     * first time, because loadStartTime is zeroed afterwards.
     */
    protected void reportLoadTime(ArrayList<ConversationUserProfile> userModelList) {
        if (loadStartTime > 0 && !CollectionUtils5.isEmpty(userModelList)) {
            long totalTime = ToastUtils5.currentTimeMillis() - loadStartTime; //数据加载耗时
            MemberStatReporter.getInstance().commitStat(userModelList.size(), totalTime, 1);

            loadStartTime = 0;
        }
    }

    /**
     * On a background thread, finds the owner among the loaded members and, for sortType 2,
     * whether any member has an org; it then replaces local contacts with the loaded profiles and
     * posts the listener to the main thread. ownerProfile and isFirstPage are written here before
     * the post.
     */
    private void prepareMemberList(final List<ConversationUserProfile> data, final long masterId, final LoadCallback listener) {
        ToastUtils5.newThread(ConversationMembersFragment.class.getName()).start(new Runnable() {
            public void run() {
                if (data != null) {
                    boolean hitOwner = false;
                    for (ConversationUserProfile userProfileObject : data) {
                        if (userProfileObject != null && userProfileObject.profile.uid == masterId) {
                            ownerProfile = userProfileObject;
                            hitOwner = true;

                            // For sortType 1 the loop stops at the owner. For sortType 2 it stops
                            // once the owner has been found and some member with orgId > 0 has
                            // cleared isFirstPage, whichever comes last.
                            if (sortType == 2 && userProfileObject.orgId > 0 && isFirstPage) {
                                isFirstPage = false;
                            }
                            if (sortType != 1 && isFirstPage) {
                                continue;
                            } else {
                                break;
                            }
                        }

                        if (userProfileObject != null
                                && sortType == 2
                                && userProfileObject.orgId > 0
                                && isFirstPage) {
                            isFirstPage = false;

                            if (hitOwner) {
                                break;
                            }
                        }
                    }
                }
                // Runs whether or not the owner was found, so every loaded profile reaches the
                // local contact store before the list is shown.
                ContactInterface.getInterfaceImpl().replaceLocalContact(toProfileList(data));
                if (listener != null) {
                    MainHandler2.getInstance().post(new Runnable() {
                        public void run() {
                            listener.onLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds letter sections over the sorted displayedMembers, using each member's display-name
     * pinyin or, when that is empty, the contact alias pinyin; org sorting is delegated to
     * updateOrgLetterIndex.
     */
    private void updateLetterIndex() {
        if (sortType == 2) {
            updateOrgLetterIndex();
        } else {
            int size = displayedMembers.size();
            sectionTitles = new String[size];
            List<String> alphaList = new ArrayList<String>();
            // Starts at getFirstLetterIndex, 1 here, so position 0 never opens a section.
            for (int i = getFirstLetterIndex(displayedMembers); i < size; i++) {
                String currentPinyin;
                if (TextUtils.isEmpty(displayedMembers.get(i).displayNamePinyin)) {
                    currentPinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(displayedMembers.get(i).profile);
                } else {
                    currentPinyin = displayedMembers.get(i).displayNamePinyin;
                }
                String prePinyin = null;
                // The previous pinyin is read only from position 2 on, so position 1 always opens
                // a section. With pinyins "an", "bo", "bai" at positions 1 to 3, A maps to 1, B to
                // 2, and 3 adds nothing.
                if (i - 2 >= 0) {
                    if (TextUtils.isEmpty(displayedMembers.get(i - 1).displayNamePinyin)) {
                        prePinyin = ContactInterface.getInterfaceImpl().getAliasPinyin(displayedMembers.get(i - 1).profile);
                    } else {
                        prePinyin = displayedMembers.get(i - 1).displayNamePinyin;
                    }
                }
                char currentStr = TextHelper.firstLetterUpper(currentPinyin, '#');
                char preStr = prePinyin != null ? TextHelper.firstLetterUpper(prePinyin, '#')
                        : ' ';
                if (preStr != currentStr) {
                    alphaList.add(String.valueOf(currentStr));
                    letterIndexMap.put(String.valueOf(currentStr), i);
                    sectionTitles[i] = String.valueOf(currentStr);
                }
            }

            String[] letters = new String[alphaList.size()];
            alphaList.toArray(letters);
            letterListView.setLetters(letters);
            ViewGroup.LayoutParams lp = letterListView.getLayoutParams();

            if (letters != null) {
                // The bar is 20 dp per letter, converted to pixels; 6 letters give 120 dp.
                lp.height = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), letters.length * 20);
                letterListView.setLayoutParams(lp);
                letterListView.setVisibility(sortType == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Protected hook for the first position considered when building letter sections.
     */
    protected int getFirstLetterIndex(ArrayList<ConversationUserProfile> displayResult) {
        return 1;
    }

    /**
     * Opens a section wherever the org name differs from the previous member's, treating null
     * names as equal to each other. The first section is dropped from the bar but stays in
     * letterIndexMap and sectionTitles.
     */
    private void updateOrgLetterIndex() {
        int size = displayedMembers.size();
        sectionTitles = new String[size];
        List<String> alphaList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            ConversationUserProfile currentProfile = displayedMembers.get(i);
            if (null == currentProfile) {
                continue;
            }
            String currentOrgName = currentProfile.orgName;
            String preOrgName = null;
            if (i - 1 >= 0) {
                ConversationUserProfile preProfile = displayedMembers.get(i - 1);
                if (null != preProfile) {
                    preOrgName = preProfile.orgName;
                }
            }
            if (!TextUtils.equals(preOrgName, currentOrgName)) {
                alphaList.add(currentOrgName);
                letterIndexMap.put(currentOrgName, i);
                sectionTitles[i] = currentOrgName;
            }
        }
        // 去掉第一个公司名称
        if (alphaList.size() > 0) {
            alphaList.remove(0);
        }

        String[] letters = new String[alphaList.size()];
        alphaList.toArray(letters);
        letterListView.setLetters(letters);
        ViewGroup.LayoutParams lp = letterListView.getLayoutParams();

        if (letters != null) {
            lp.height = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), letters.length * 20);
            letterListView.setLayoutParams(lp);
            // This runs only when sortType is 2, so the visibility check leaves the bar hidden.
            letterListView.setVisibility(sortType == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The adapter is updated only when it already exists; otherwise it gets the listener when
     * created in onActivityCreated.
     */
    public void setChangeListener(ConversationMembersActivity.MemberCallback changeListener) {
        this.changeListener = changeListener;
        if (adapter != null) {
            adapter.setMemChooseListener(this.changeListener);
        }
    }

    /**
     * After the superclass handles the binder, the fragment's selectBinder field is forwarded to
     * an existing adapter.
     */
    @Override
    public void bindOperation(SelectOperation binder) {
        super.bindOperation(binder);
        if (adapter != null) {
            adapter.setBinder(selectBinder);
        }
    }

    public void refreshCheckAllState() {
        updateCheckAllBox();
    }

    /**
     * Does nothing before the header and adapter exist or while the list is empty. Otherwise the
     * box is checked exactly when every adapter row is checked, unless the one-shot needCheckAll
     * selects all first.
     */
    private void updateCheckAllBox() {
        if (selectAllBox == null || adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (needCheckAll) {
            needCheckAll = false;
            selectAllBox.setChecked(true);
            selectAllMembers();
        } else {
            selectAllBox.setChecked(adapter.countChecked() == adapter.getCount());
        }
    }

    /**
     * Unchecks one member from outside and always clears the select-all box, since at least one
     * member is now unchecked.
     */
    public void onMemberUnchecked(UserIdentityObject userIdentityObject) {
        if (adapter != null && adapter.getCheckedMap() != null) {
            adapter.getCheckedMap().put(userIdentityObject.uid, false);
            adapter.notifyDataSetChanged();
        }
        if (selectAllBox != null) {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * Takes the first letter of each '^'-separated part of a matching pinyin, so "Zhang^San"
     * yields "zs"; null or non-matching input yields an empty result.
     */
    private String extractInitials(String pinyin) {
        DDStringBuilder result = new DDStringBuilder();
        if (pinyin != null && PINYIN_PATTERN.matcher(pinyin.toLowerCase()).matches()) {
            String[] stringArraySplits = pinyin.toLowerCase().split("\\^");
            if (stringArraySplits != null && stringArraySplits.length > 0) {
                for (int i = 0; i < stringArraySplits.length; i++) {
                    String stringArraySplit = stringArraySplits[i];
                    if (stringArraySplit != null && stringArraySplit.length() > 0) {
                        result.append(stringArraySplit.substring(0, 1));
                    }
                }
            }
        }
        return result.toString();
    }

    @Override
    public void onSearchKeyword(String keyword) {
        filterMembers(keyword);
    }

    /**
     * Rebuilds displayedMembers from allMembers for the keyword, then resorts and refreshes rows,
     * headers and the select-all box; nothing happens while detached.
     */
    public void filterMembers(String keyword) {
        if (isAdded()) {
            displayedMembers.clear();
            // A keyword of spaces trims to empty and restores the full list with isSearching off.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = keyword.trim();
            }
            if (TextUtils.isEmpty(keyword)) {
                isSearching = false;
                displayedMembers.addAll(allMembers);
            } else {
                isSearching = true;

                for (ConversationUserProfile userProfileObject : allMembers) {
                    if (userProfileObject != null && userProfileObject.profile != null) {
                        String orgName = ContactInterface.getInterfaceImpl().getOrgNameFromCache(orgId, userProfileObject.profile.uid);
                        String orgNamePinyin = ContactInterface.getInterfaceImpl().getOrgNamePinyinFromCache(orgId, userProfileObject.profile.uid);
                        String orgNick = userProfileObject.nick;
                        String orgNickPinyin = userProfileObject.nickPinyin;
                        String alias = userProfileObject.profile.alias;
                        String aliasPinyin = userProfileObject.profile.aliasPinyin;
                        String nick = userProfileObject.profile.nick;
                        String nickPinyin = userProfileObject.profile.nickPinyin;
                        // Group nicknames are looked up synchronously, one call per member, on the
                        // calling thread.
                        GroupNickObject groupNickObject = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(conversationId, userProfileObject.profile.uid, true);
                        String groupNick = groupNickObject != null ? groupNickObject.getGroupNick() : null;
                        String groupNickPinyin = groupNickObject != null ? groupNickObject.getGroupNickPinyin() : null;

                        // Names, aliases and nicknames match anywhere in the text, ignoring case;
                        // their pinyin matches as a prefix, with or without '^', or by initials;
                        // the mobile number matches as a case-sensitive prefix. With nick pinyin
                        // "zhang^san", the keywords "zha", "zhangs" and "zs" all match.
                        if ((orgName != null && orgName.toLowerCase().contains(keyword.toLowerCase()))
                                || (orgNick != null && orgNick.toLowerCase().contains(keyword.toLowerCase()))
                                || (orgNickPinyin != null && orgNickPinyin.toLowerCase().startsWith(keyword.toLowerCase()))
                                || (orgNickPinyin != null && orgNickPinyin.toLowerCase().replace("^", "").startsWith(keyword.toLowerCase()))
                                || (extractInitials(orgNickPinyin).startsWith(keyword.toLowerCase()))
                                || (orgNamePinyin != null && orgNamePinyin.toLowerCase().startsWith(keyword.toLowerCase()))
                                || (orgNamePinyin != null && orgNamePinyin.toLowerCase().replace("^", "").startsWith(keyword.toLowerCase()))
                                || (extractInitials(orgNamePinyin).startsWith(keyword.toLowerCase()))
                                || (alias != null && alias.toLowerCase().contains(keyword.toLowerCase()))
                                || (aliasPinyin != null && aliasPinyin.toLowerCase().startsWith(keyword.toLowerCase()))
                                || (aliasPinyin != null && aliasPinyin.toLowerCase().replace("^", "").startsWith(keyword.toLowerCase()))
                                || (extractInitials(aliasPinyin).startsWith(keyword.toLowerCase()))
                                || (nick != null && nick.toLowerCase().contains(keyword.toLowerCase()))
                                || (nickPinyin != null && nickPinyin.toLowerCase().startsWith(keyword.toLowerCase()))
                                || (nickPinyin != null && nickPinyin.toLowerCase().replace("^", "").startsWith(keyword.toLowerCase()))
                                || (extractInitials(nickPinyin).startsWith(keyword.toLowerCase()))
                                || (groupNick != null && groupNick.toLowerCase().contains(keyword.toLowerCase()))
                                || (groupNickPinyin != null && groupNickPinyin.toLowerCase().startsWith(keyword.toLowerCase()))
                                || (groupNickPinyin != null && groupNickPinyin.toLowerCase().replace("^", "").startsWith(keyword.toLowerCase()))
                                || (extractInitials(groupNickPinyin).startsWith(keyword.toLowerCase()))
                                || (userProfileObject.profile.mobile != null && userProfileObject.profile.mobile.startsWith(keyword))
                                ) {
                            displayedMembers.add(userProfileObject);
                        }
                    }
                }
            }
            // Search results are resorted the same way as the full list.
            sortMembers(displayedMembers);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshHeaderViews();
            updateCheckAllBox();
        }
    }

    /**
     * 删除单个群成员
     */
    public void removeMember(final UserProfileObject userProfileObject) {
        // Removal chain: fetch the member's profile, build a removal system message on a worker
        // thread, remove the member on the server, then refresh the conversation icon, drop the
        // member locally and broadcast the new count. Any failure only dismisses the dialog, and a
        // server failure is also recorded.
        showProgressDialog(R.string.removing);
        final List<Long> uids = new ArrayList<Long>();
        uids.add(userProfileObject.uid);
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, new DataListener2<List<UserProfileObject>>() {
            public void onDataReceived(List<UserProfileObject> data) {
                final List<UserProfileObject> userProfileObjects = data;
                ((com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD")).start(new Runnable() {
                    public void run() {
                        ConversationTools.getInstance().buildSystemMessageAsync(conversationId, orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                                userProfileObjects, ConversationTools.BuildPurpose.removeMembers, new Callback<Message>() {
                                    public void onSuccess(Message data) {
                                        IMEngine.getIMService(ConversationService.class).removeMembers(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<Long>>() {
                                            public void onSuccess(List<Long> data) {
                                                // The icon refresh runs independently of the local
                                                // update that follows, and its failure is ignored.
                                                IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
                                                    public void onSuccess(Conversation data) {
                                                        ConversationTools.getInstance().removeIconMembers(data,
                                                                toProfileList(displayedMembers), uids, true);
                                                    }

                                                    public void onProgress(Conversation data, int progress) {
                                                    }

                                                    public void onException(String code, String reason) {
                                                    }
                                                }, Callback.class, getActivity()), conversationId);

                                                dismissProgressDialog();
                                                // Only the first allMembers entry with the removed
                                                // uid is dropped; the break prevents index shifting
                                                // from skipping entries.
                                                for (int i = 0; i < allMembers.size(); i++) {
                                                    ConversationUserProfile object = allMembers.get(i);
                                                    if (object != null && object.profile != null && object.profile.uid == userProfileObject.uid) {
                                                        allMembers.remove(i);
                                                        break;
                                                    }
                                                }
                                                adapter.removeMember(userProfileObject);

                                                if (adapter != null) {
                                                    broadcastMemberChange(conversationId, adapter.getTopUsers
                                                            (7)
                                                            , adapter.getCount());
                                                }
                                                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                                            }

                                            public void onProgress(List<Long> data, int progress) {
                                            }

                                            public void onException(String code, String reason) {
                                                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                                                dismissProgressDialog();
                                                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
                                            }
                                        }, Callback.class, getActivity()), conversationId, data, userProfileObject.uid);
                                    }

                                    public void onProgress(Message data, int progress) {
                                    }

                                    public void onException(String code, String reason) {
                                        dismissProgressDialog();

                                    }
                                });
                    }
                });
            }

            public void onProgress(Object id, int progress) {
            }

            public void onException(String code, String reason) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Only when filtering myself and the current user cannot be chosen. The entry is removed from
     * the list directly, so the break is required: continuing the iteration after that removal
     * would throw ConcurrentModificationException.
     */
    public void filterSelfOut(List<ConversationUserProfile> userProfileObjects) {
        if (filterMyself && !canChooseCurrentUser) {
            Iterator<ConversationUserProfile> iter = userProfileObjects.iterator();

            while (iter.hasNext()) {
                ConversationUserProfile userProfileObject = iter.next();
                if (userProfileObject.profile.uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    userProfileObjects.remove(userProfileObject);
                    break;
                }
            }
        }
    }

    /**
     * Tells listeners the conversation's member preview and total changed; nothing is sent while
     * org sorting is still waiting for org data.
     */
    private void broadcastMemberChange(String cid, ArrayList<UserProfileObject> lastMembers, int totalNumber) {
        if (sortType == 2 && isFirstPage) {
            return;
        }
        Intent intent = new Intent("com.workapp.conversation.member.CHANGED");
        intent.putExtra("cid", cid);
        intent.putParcelableArrayListExtra("conversation_members", lastMembers);
        intent.putExtra("conversation_total_members_count", totalNumber);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Iterates over a copy of the input, so changes to the source list during the loop cannot
     * disturb it, and returns the profiles in the same order.
     */
    private List<UserProfileObject> toProfileList(List<ConversationUserProfile> conversationUserProfileObjectList) {
        List<UserProfileObject> userProfileObjectList = new ArrayList<UserProfileObject>();
        List<ConversationUserProfile> copy = new ArrayList<ConversationUserProfile>(conversationUserProfileObjectList);
        for (ConversationUserProfile conversationUserProfileObject : copy) {
            userProfileObjectList.add(conversationUserProfileObject.profile);
        }
        return userProfileObjectList;
    }

    /**
     * hasAlreadyAdded skips the server-side add and only updates the local list and icon; the
     * enterprise flag picks the employee or profile path.
     */
    public void addMembers(final List<Long> userIdList, boolean hasAlreadyAdded) {
        if (isEnterpriseConv) {
            addEmployeeMembers(userIdList, hasAlreadyAdded);
        } else {
            addMembersByProfile(userIdList, hasAlreadyAdded);
        }
    }

    private void addMembersByProfile(final List<Long> userIdList, final boolean hasAlreadyAdded) {
        showProgressDialog(R.string.adding);
        ContactInterface.getInterfaceImpl().getUserProfileList(userIdList, new DataListener2<List<UserProfileObject>>() {
            public void onDataReceived(List<UserProfileObject> data) {
                if (getActivity() != null && data != null && !data.isEmpty()) {
                    final ArrayList<ConversationUserProfile> tmp = new ArrayList<ConversationUserProfile>();
                    List<UserProfileObject> tempUserList = new ArrayList<UserProfileObject>(data);
                    for (UserProfileObject userProfileObject : tempUserList) {
                        if (userProfileObject != null) {
                            ConversationUserProfile conversationUserProfileObject = ConversationUserProfile.fromProfile(userProfileObject);
                            if (conversationUserProfileObject != null) {
                                tmp.add(conversationUserProfileObject);
                            }
                        }
                    }
                    // Members already added elsewhere go straight to the local update; others are
                    // first added on the server, with the fetched profiles, and updated locally
                    // only after it succeeds.
                    if (hasAlreadyAdded) {
                        onMembersAdded(userIdList, tmp);
                    } else {
                        ConversationTools.getInstance().addConversationMembers(conversationId, orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), 0, (List) data, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<Long>>() {
                            public void onSuccess(List<Long> data) {
                                onMembersAdded(userIdList, tmp);
                                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                            }
    
                            public void onProgress(List<Long> data, int progress) {
                            }
    
                            public void onException(String code, String reason) {
                                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                                dismissProgressDialog();
                                ConversationTools.getInstance().showAddMembersException(code, reason);
                                ImLogger.error(null, TextHelper.concat("onMergeUserProfile addMembers failed, code=", code, ", reason=", reason));
                                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
                            }
                        }, Callback.class, getActivity()));
                    }
                } else {
                    dismissProgressDialog();
                }

            }

            public void onProgress(Object id, int progress) {
            }

            public void onException(String code, String reason) {
                ToastUtils5.showToast(R.string.add_member_failed);
                dismissProgressDialog();
                ImLogger.error(null, TextHelper.concat("onMergeUserProfile getUserProfileList failed, code=", code, ", reason=", reason));
            }
        });
    }

    private void addEmployeeMembers(final List<Long> userIdList, boolean hasAlreadyAddedMember) {
        // An empty or null id list returns before the progress dialog is shown.
        if (userIdList == null || userIdList.isEmpty()) {
            return;
        }
        showProgressDialog(R.string.adding);
        ContactInterface.getInterfaceImpl().getUserEmployeeInfos(userIdList, orgId, true, true,(DataListener2<List<UserEmployeeInfoModel>>) new DataListener2<List<UserEmployeeInfoModel>>() {
            public void onDataReceived(List<UserEmployeeInfoModel> data) {
                if (getActivity() != null) {
                    final ArrayList<ConversationUserProfile> tmp = new ArrayList<ConversationUserProfile>();
                    List<UserEmployeeInfoModel> userEmployeeInfoModelList = data;
                    if (userEmployeeInfoModelList != null) {
                        for (UserEmployeeInfoModel userEmployeeInfoModel : userEmployeeInfoModelList) {
                            ConversationUserProfile conversationUserProfileObject = ConversationUserProfile
                                    .fromEmployee(orgId, userEmployeeInfoModel);
                            if (conversationUserProfileObject != null) {
                                tmp.add(conversationUserProfileObject);
                            }
                        }
                    }
                    if (hasAlreadyAddedMember) {
                        onMembersAdded(userIdList, tmp);
                    } else {
                        ConversationTools.getInstance().addConversationMembers(conversationId, orgId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), 0, toProfileList(tmp), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<Long>>() {
                            public void onSuccess(List<Long> data) {
                                onMembersAdded(userIdList, tmp);
                                StabilityStatistics.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                            }

                            public void onProgress(List<Long> data, int progress) {
                            }

                            public void onException(String code, String reason) {
                                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13101);
                                dismissProgressDialog();
                                ConversationTools.getInstance().showAddMembersException(code, reason);
                                ImLogger.error(null, TextHelper.concat("onMergeConversationUserProfile addMembers failed, code=", code, ", reason=", reason));
                                StabilityStatistics.commitFailure(BizType.GROUP_MEMBER_MANAGER, code, reason);
                            }
                        }, Callback.class, getActivity()));
                    }
                }
            }

            public void onProgress(Object id, int progress) {
            }

            public void onException(String code, String reason) {
                ToastUtils5.showToast(R.string.add_member_failed);
                dismissProgressDialog();
                ImLogger.error(null, TextHelper.concat("onMergeConversationUserProfile getUserEmployeeInfos failed, code=", code, ", reason=", reason));
            }
        });
    }

    /**
     * After a successful add: refresh the conversation icon, write the new profiles to local
     * contacts on a background thread and append them to the list. Nothing beyond dismissing the
     * dialog happens when either list is empty.
     */
    private void onMembersAdded(final List<Long> userIdList, final ArrayList<ConversationUserProfile> tmp) {
        dismissProgressDialog();
        if (userIdList != null && !userIdList.isEmpty() && tmp != null && !tmp.isEmpty()) {
            // add icon member for conversation
            IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(new Callback<Conversation>() {
                        public void onSuccess(Conversation data) {
                            ConversationTools.getInstance().addIconMembers(data, userIdList, true);
                        }

                        public void onProgress(Conversation data, int progress) {

                        }

                        public void onException(String code, String reason) {

                        }
                    }, Callback.class, getActivity()), conversationId);
            // update contact
            ToastUtils5.newThread(ConversationMembersFragment.class.getName()).start(new Runnable() {
                public void run() {
                    ContactInterface.getInterfaceImpl().replaceLocalContact(
                            toProfileList(tmp));
                }
            });

            onMembersLoaded(tmp);
        }
    }

    /**
     * Appends to allMembers and rebuilds displayedMembers from all of it, which also drops any
     * active search filter, then resorts, reindexes, shows the success toast and refreshes headers
     * and counts.
     */
    private void appendMembers(List<ConversationUserProfile> data) {
        if (data != null && !data.isEmpty()) {
            allMembers.addAll(data);
            displayedMembers.clear();
            displayedMembers.addAll(allMembers);
            sortMembers(displayedMembers);
            updateLetterIndex();
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), R.string.add_member_success, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            if (changeListener != null) {
                changeListener.setTotalCount(allMembers.size());
            }
            refreshHeaderViews();
            updateCheckAllBox();
        }
    }

    /**
     * The comparator follows sortType and takes ownerProfile; a sort exception is logged with the
     * conversation id instead of crashing.
     */
    protected void sortMembers(List<ConversationUserProfile> userProfileObjectList) {
        try {
            Collections.sort(userProfileObjectList, sortType == 1 ? new PinyinUserComparator(ownerProfile) : new UserOrgComparator(ownerProfile));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                TraceLogger2.logError("im", null, TextHelper.concat("member sort error:", e.getMessage(), " cid:", conversationId));
            }
        }
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        // The empty click listener makes the overlay consume taps while loading, so they do not
        // reach views underneath.
        progressView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        progressView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        ((TextView) progressView.findViewById(R.id.tv_empty)).setText(R.string.loading);
    }

    /**
     * Turns the loading view into a tap-to-retry prompt that reruns the whole two-step load.
     */
    final void showLoadError() {
        progressView.setVisibility(View.VISIBLE);
        progressView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        progressView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadConversationMembers();
            }
        });
        ((TextView) progressView.findViewById(R.id.tv_empty)).setText(R.string.load_error_retry);
    }

    private void showListHideLoading() {
        listView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Any earlier dialog is dismissed first so only one is showing; a new non-cancelable dialog is
     * shown only while the activity is alive.
     */
    private void showProgressDialog(int desc) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (ToastUtils5.isActivityAlive(getActivity())) {
            progressDialog = new DDProgressDialog(getActivity());
            progressDialog.setMessage(getString(desc));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Posted to the main thread by prepareMemberList once the owner and org state are resolved.
     */
    interface LoadCallback {
        void onLoaded();
    }

    /**
     * Hides the letter overlay; scheduled by LetterTouchListener.
     */
    class OverlayHideTask implements Runnable {
        private OverlayHideTask() {
        }

        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps the list to the section start for the touched key and shows its title; keys without a
     * recorded position are ignored.
     */
    class LetterTouchListener implements LetterListView.OnLetterChangedListener {
        private LetterTouchListener() {
        }

        public void onTouchingLetterChanged(String s) {
            if (letterIndexMap == null || letterIndexMap.get(s) == null) {
                return;
            }
            int position = letterIndexMap.get(s);
            listView.setSelection(position);
            overlayText.setText(sectionTitles[position]);
            overlayText.setVisibility(View.VISIBLE);
            // The pending hide is cancelled before rescheduling, so while the finger moves, the
            // overlay stays up until 500 ms after the last letter change.
            handler.removeCallbacks(overlayHideTask);
            handler.postDelayed(overlayHideTask, 500);
        }
    }

    /**
     * On an alias-change broadcast, the first displayed member with that uid takes the alias from
     * the contact cache and the rows are redrawn; a missing or zero user id is ignored.
     */
    private void registerAliasReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long changedId = intent.getLongExtra("user_id", 0);
                if (changedId == 0) {
                    return;
                }
                for (ConversationUserProfile user : displayedMembers) {
                    int index = displayedMembers.indexOf(user);
                    if (user.profile.uid == changedId) {
                        if (ContactInterface.getInterfaceImpl().getUserProfileFromCache(changedId) != null) {
                            user.profile.alias = ContactInterface.getInterfaceImpl().getUserProfileFromCache(user.profile.uid).alias;
                            displayedMembers.set(index, user);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.alias_change");
        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(receiver, getActivity(), filter);
    }

    /**
     * True only for department chats whose org has the strict org setting shown; it hides the add
     * menu.
     */
    private boolean isStrictOrgSetting() {
        return ConversationUtils.isDeptChat(conversation) && IMInterface.getInterfaceImpl().isShowStrictOrgSetting(orgId);
    }

    /**
     * Only stored; the adapter receives it when created in onActivityCreated, so it must be set
     * before then to reach the rows.
     */
    public void setChooseControl(IChooseControl iChooseControl) {
        chooseControl = iChooseControl;
    }
}
