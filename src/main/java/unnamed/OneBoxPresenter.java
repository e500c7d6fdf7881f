/*
 * Runs the pull-down box shown above a conversation. Box data arrives through the
 * OneBoxDataCallback methods, and a list adapter is picked by the relation value (-1, 1 or 2).
 * Title, subtitle and float-window state are pushed to the OneBoxContainer. The constructor wires
 * the content list view, its scroll listener and a loading placeholder adapter. Until isViewReady
 * sees both the container and a MotionTrackListView, most public setters do nothing. Scrolling to
 * a list edge calls loadMore on the WorkItemProvider, whose results come back through
 * setBusinessItems and setWorkItems, while local broadcasts and push messages update or remove
 * items until release detaches them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.widgets.OneBoxView;
import com.alibaba.android.dingtalkbase.widgets.views.MotionTrackListView;
import android.support.v4.widget.SwipeRefreshLayout;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.MiniProfileObject;
import com.alibaba.android.dingtalkim.models.OneBoxObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.android.dingtalkim.models.idl.TagModel;
import com.alibaba.android.dingtalkim.models.idl.WorkItemModel;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;
import com.alibaba.android.dingtalkim.onebox.StubOneBoxView;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;
import com.alibaba.wukong.im.Conversation;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneBoxPresenter implements FloatWindowHost, OneBoxDataCallback<OneBoxObject>, OneBoxView.ViewStatusListener {

    /**
     * One static holder shared by every presenter. Its create builds the ProfileCache handed out
     * by get(), and setData stores each mini profile's orgId, the current uid and the identity in
     * it.
     */
    public static LazyHolder<ProfileCache> sharedHelper = new LazyHolder<ProfileCache>() {
        @Override
        protected ProfileCache create() {
            return createProfile();

        }


        // create delegates to this separate step, so a subclass of the holder can supply a
        // different ProfileCache.
        protected ProfileCache createProfile() {
            return new ProfileCache();
        }
    };
    /**
     * Holds the last "more" flag from setData or a load callback. The scroll listener only starts
     * loads while it is true.
     */
    protected boolean hasMore = true;
    private Conversation conversation;
    private Activity activity;
    private boolean showPullArrow;
    private OneBoxContainer view;
    private boolean firstLoad = true;
    private int headerHeight;
    private LoadMoreDataType loadMoreType;
    private OneboxPushListener pushListener;
    private OneBoxListAdapter adapter;
    private WorkItemProvider dataLoader;
    /**
     * Remembers the one-past-last row index that last hit the bottom, so resting at the same
     * position does not trigger the same load again. A value of -1 means no position has been
     * recorded yet.
     */
    private int lastLoadedPosition = -1;
    private MotionTrackListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;
    /**
     * Number of real rows in the adapter built by applyOneBoxData, excluding a leading add entry.
     * onDragStart compares it with the provider's count.
     */
    private int itemCount;
    /**
     * Copied from the data in setData. The values -1, 1 and 2 choose the adapter, empty text,
     * receiver registration and load call; 0 means no data has been applied.
     */
    private int relation;
    private MiniProfileObject miniProfile;
    private OneBoxObject oneBoxData;
    private EmptyWorkAdapter emptyAdapter;
    /**
     * These three fields cache the last onScroll values, which are read when scrolling goes idle
     * and by removeWorkItemLocal.
     */
    private int firstVisibleIndex;
    private int visibleCount;
    private int totalCount;
    private FloatWindowAdapter floatWindowAdapter;
    /**
     * A value of 1 is single mode, checked by isSingleMode. In single mode the delayed list build
     * in setData is skipped, collapse needs force, and updateStatus may show the float-window
     * hint.
     */
    private int displayMode;
    private long uid;
    private long orgId;
    private String name;
    private String mediaId;
    private boolean hasTags;
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "send_key_box_action_do")) {
                final long itemId = intent.getLongExtra("key_oa_todo_id", 0L);
                // For the done action the item is removed only locally, after 500 ms and only
                // while the activity is alive. The remove action instead asks the server first
                // through removeWorkItemRemote.
                MainHandler2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityAlive(activity)) {
                            removeWorkItemLocal(itemId);
                        }

                    }
                }, 500L);
            } else if (TextUtils.equals(action, "remove_key_oa_todo")) {
                long itemId = intent.getLongExtra("key_oa_todo_id", 0L);
                removeWorkItemRemote(itemId);
            }

        }
    };

    /**
     * When no direction is given, items load from the bottom.
     */
    public OneBoxPresenter(Activity activityContext, OneBoxContainer oneBoxPullView) {
        this(activityContext, oneBoxPullView, LoadMoreDataType.PULL_FROM_DOWN);
    }

    public OneBoxPresenter(Activity activityContext, OneBoxContainer oneBoxContainer, LoadMoreDataType loadMoreDataType) {
        activity = activityContext;
        view = oneBoxContainer;
        loadMoreType = loadMoreDataType;
        // The data manager gets this presenter as its callback, so its results arrive in setData,
        // setBusinessItems, setWorkItems and the other overrides.
        dataLoader = new OneBoxDataManager(activityContext, this, loadMoreDataType);
        // With a null container nothing else is set up and listView stays null. isViewReady then
        // returns false for the life of this object.
        if (view != null) {
            view.setViewStatusListener(this);
            view.setContentResId(AppResources11.LayoutIds.one_box_listview);
            // The drag-close limit is 100 dp converted to pixels for this screen.
            view.setDragCloseLimit(ToastUtils5.dpToPx(activityContext, 100.0F));
            View avatarView = view.getAvatarView();
            if (avatarView != null) {
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (uid > 0L) {
                            ContactInterface.getInterfaceImpl().navToUserProfile(activity, uid);
                        }

                    }
                });
            }

            // The placeholder shows a loading state until applyOneBoxData either swaps in a real
            // adapter or turns loading off.
            emptyAdapter = new EmptyWorkAdapter(activity);
            emptyAdapter.setLoading(true);
            // initListView assigns listView, which the next line needs before it can set an
            // adapter.
            initListView();
            listView.setAdapter(emptyAdapter);
            OneboxSyncHandler.init();
            // This only builds the listener; registerPushListener attaches it to
            // OneboxPushManager.
            initPushListener();
        }

    }

    private void initPushListener() {
        // Each model's type string is parsed to a number. Type 1 carries business items and type 2
        // carries work items; null models and other types are skipped.
        pushListener = new OneboxPushListener() {
            @Override
            public void onPush(List<OneboxPushModel> modelList) {
                if (modelList != null) {
                    for (OneboxPushModel model : modelList) {
                        if (model != null) {
                            int type = NumberParser.parseInt(model.type);
                            if (type == 1) {
                                applyBusinessItems(model.businessItems);
                            } else if (type == 2) {
                                applyWorkItems(model.workItems);
                            }
                        }
                    }

                }
            }
        };
    }

    /**
     * Forwards a pushed business item only when it belongs to this presenter's uid, which requires
     * uid > 0, and only once a list adapter exists.
     */
    private void applyBusinessItems(List<BusinessItemModel> modelList) {
        if (modelList != null && !modelList.isEmpty() && adapter != null) {
            for (BusinessItemModel model : modelList) {
                if (model != null && uid > 0L && NumberParser.parseLong(model.uid) == uid && dataLoader != null) {
                    dataLoader.addBusinessItem(model);
                }
            }
        }
    }

    /**
     * Updates only items that are already loaded. For each pushed model, the first loaded item
     * with the same numeric id is found and a fresh WorkItemObject built from the model is passed
     * to addItem. Models with no matching id are dropped.
     */
    private void applyWorkItems(List<WorkItemModel> modelList) {
        if (modelList != null && !modelList.isEmpty() && dataLoader != null && dataLoader.getItems() != null && !dataLoader.getItems().isEmpty() && adapter != null) {
            for (WorkItemModel model : modelList) {
                if (model != null) {
                    for (WorkItemObject item : dataLoader.getItems()) {
                        if (item != null && item.id == NumberParser.parseLong(model.id)) {
                            item = (new WorkItemObject()).fromModelIDL(model);
                            dataLoader.addItem(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a MotionTrackListView from the container. Otherwise listView stays null and no
     * scroll-driven loading exists.
     */
    private void initListView() {
        if (view.getContentListView() instanceof MotionTrackListView) {
            listView = (MotionTrackListView) view.getContentListView();
            LoadMoreDataType oneboxType = loadMoreType;
            setupScrollListener();
            if (oneboxType == LoadMoreDataType.PULL_FROM_UP) {
                initRefreshLayout();
            }
        }

    }

    /**
     * The refresh layout is disabled, so the user cannot pull it by gesture; loads come from the
     * scroll listener, and the load callbacks call setRefreshing(false) to stop its indicator.
     */
    private void initRefreshLayout() {
        View pullView = view.getPullToRefreshView();
        if (pullView != null && pullView instanceof SwipeRefreshLayout) {
            SwipeRefreshLayout refreshView = (SwipeRefreshLayout) pullView;
            refreshLayout = refreshView;
            refreshLayout.setEnabled(false);
        }

    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads start only when scrolling stops and hasMore is still true. In PULL_FROM_UP
                // mode, reaching the top loads older items.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasMore) {
                    if (firstVisibleIndex == 0 && loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
                        loadMore();
                    }

                    // Marks one past the last visible row, so equality with totalCount means the
                    // bottom is visible. Example: first 10, visible 5, total 15 gives 15 == 15, so
                    // a load happens unless lastLoadedPosition is already 15.
                    int lastVisibleItemIndex = firstVisibleIndex + visibleCount;
                    // firstVisibleIndex != 0 excludes a list that fits on one screen. The position
                    // is recorded even in PULL_FROM_UP mode, where no bottom load follows.
                    if (visibleCount > 0 && lastVisibleItemIndex == totalCount && firstVisibleIndex != 0 && lastVisibleItemIndex != lastLoadedPosition) {
                        lastLoadedPosition = lastVisibleItemIndex;
                        if (loadMoreType == LoadMoreDataType.PULL_FROM_DOWN) {
                            loadMore();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only caches the values; loading decisions wait for the idle state in
                // onScrollStateChanged.
                visibleCount = visibleItemCount;
                firstVisibleIndex = firstVisibleItem;
                totalCount = totalItemCount;
            }

        });
    }

    /**
     * The provider call depends on relation: 2 calls reload, 1 calls clearItems and -1 calls
     * selectItem with the stored orgId. Any other relation does nothing.
     */
    private void loadMore() {
        if (relation == 2) {
            dataLoader.reload();
        } else if (relation == 1) {
            dataLoader.clearItems();
        } else if (relation == -1) {
            dataLoader.selectItem(orgId);
        }

    }

    /**
     * A non-empty groupSubTitle extension wins. Otherwise the org name from the employee extension
     * is used, prefixed with the department unless the conversation is an all-user group or has no
     * department; for example department "Ops" and org "Org A" give "Ops(Org A)". Without an org
     * detail the title is left unchanged.
     */
    public void updateSubTitle(long orgId, Conversation conversation) {
        if (isViewReady()) {
            String subTitle = conversation.extension("groupSubTitle");
            if (!TextUtils.isEmpty(subTitle)) {
                view.setTitleWithColor(subTitle, 0);
            } else {
                String deptName = null;
                if (conversation != null) {
                    deptName = conversation.extension("deptName");
                }

                OrgEmployeeExtensionObject employeeExtension = UserEngineInterface.getInterfaceImpl().getOrgEmployeeExtensionObject(orgId);
                if (employeeExtension != null && employeeExtension.orgDetail != null) {
                    if (!ConversationUtils.isAllUserGroup(conversation) && !TextUtils.isEmpty(deptName)) {
                        view.setTitleWithColor(deptName + "(" + employeeExtension.orgDetail.orgName + ")", 0);
                    } else {
                        view.setTitleWithColor(employeeExtension.orgDetail.orgName, 0);
                    }
                }
            }

        }
    }

    public void setSubTitle(String title) {
        if (isViewReady()) {
            view.setTitleWithColor(title, 0);
        }

    }

    public void setSubTitleWithClick(String title, View.OnClickListener clickListener) {
        if (isViewReady()) {
            OneBoxView.SubTitleInfo subTitleInfo = new OneBoxView.SubTitleInfo();
            subTitleInfo.setText(title);
            subTitleInfo.setClickListener(clickListener);
            view.setSubTitleInfo(subTitleInfo);
        }
    }

    public void setSubTitleInfo(OneBoxView.SubTitleInfo subTitle) {
        if (isViewReady()) {
            view.setSubTitleInfo(subTitle);
        }
    }

    /**
     * The stored uid is used for the avatar click, push filtering and adapters. The provider is
     * also told about it through removeById.
     */
    public void setUid(long uid) {
        if (isViewReady()) {
            this.uid = uid;
            dataLoader.removeById(uid);
        }
    }

    /**
     * When the view is not ready this returns false without storing the conversation. Otherwise
     * the result comes from the provider's isBoundTo check.
     */
    public boolean bindConversation(Conversation conversation2) {
        boolean bound;
        if (!this.isViewReady()) {
            bound = false;
        } else {
            this.conversation = conversation2;
            bound = this.dataLoader.isBoundTo(conversation2);
        }

        return bound;
    }

    /**
     * The stored orgId is used by loadMore for relation -1 and by removeWorkItemRemote.
     */
    public void setOrgId(long orgId) {
        if (isViewReady()) {
            this.orgId = orgId;
            dataLoader.refreshItem(orgId);
        }

    }

    public void setShowPullArrow(boolean show) {
        if (isViewReady()) {
            showPullArrow = show;
            view.setPullVisible(show);
        }

    }

    public boolean isShowPullArrow() {
        return showPullArrow;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    /**
     * Opening shows the header at headerHeight, locks scrolling, clears focus and status, and
     * unfolds the float window. Closing may show the single-mode hint and folds it. Only
     * user-driven changes are saved per conversation, so programmatic calls such as those from
     * setFloatWindows leave the saved state alone.
     */
    @Override
    public void onStatusChanged(boolean isOpen, boolean fromUser) {
        if (isViewReady()) {
            if (isOpen) {
                view.setItemVisible(headerHeight, false);
                view.setScrollable(false);
                ToastUtils5.clearFocus(activity, view.getContentListView());
                updateStatus(false);
                if (floatWindowAdapter != null) {
                    floatWindowAdapter.setFolded(false);
                }

                if (fromUser) {
                    FloatWindowManager.setFloatWindowOpen(conversation, true);
                }

                resumeFloatWindow();
            } else {
                updateStatus(true);
                if (floatWindowAdapter != null) {
                    floatWindowAdapter.setFolded(true);
                }

                if (fromUser) {
                    FloatWindowManager.setFloatWindowOpen(conversation, false);
                }

                pauseFloatWindow();
            }

        }
    }

    /**
     * For relation 1, when the provider holds more items than the list shows, dragging asks the
     * provider to clearItems.
     */
    @Override
    public void onDragStart() {
        if (isViewReady() && relation == 1 && itemCount < dataLoader.getItemCount()) {
            dataLoader.clearItems();
        }

    }

    /**
     * name is also used in the relation -1 empty text. The title is set right away only for
     * relation 1; otherwise setData applies it once relation 1 is known.
     */
    public void setMedia(String name, String mediaId) {
        if (isViewReady()) {
            this.name = name;
            this.mediaId = mediaId;
            if (relation == 1 && view != null) {
                view.setTitleAndSubTitle(name, mediaId);
            }
        }
    }

    /**
     * Builds the list for the given data and replaces whatever adapter listView held. When there
     * are no items, the existing placeholder is updated instead. Null data or relation 0 is
     * ignored.
     */
    private void applyOneBoxData(final OneBoxObject data) {
        if (data != null && data.relation != 0) {
            switch (data.relation) {
                case -1:
                    registerReceiver();
                    if (data.workItems != null && !data.workItems.isEmpty()) {
                        itemCount = data.workItems.size();
                        adapter = new WorkItemOneBoxAdapter(activity, loadMoreType);
                        adapter.setItems(data.workItems);
                        listView.setAdapter(adapter);
                        scrollToBottomOnce();
                    } else if (emptyAdapter != null) {
                        // The empty text is formatted with the name from setMedia, which is null
                        // if setMedia was never called.
                        emptyAdapter.setDescription(String.format(activity.getResources().getString(AppResources11.StringIds.dt_work_agent_empty_tips_for_ov_conv), name));
                        emptyAdapter.setLoading(false);
                        emptyAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (data.businessItems != null && !data.businessItems.isEmpty()) {
                        // A leading "add" entry is not counted as an item
                        BusinessItemObject addItem = data.businessItems.get(0);
                        if (addItem != null && addItem.creatorType == BusinessItemObject.BUSI_TYPE_ADD) {
                            // Example: four entries whose first is the add entry gives itemCount
                            // 3.
                            itemCount = data.businessItems.size() - 1;
                        } else {
                            itemCount = data.businessItems.size();
                        }

                        adapter = new BusinessItemAdapter(activity, loadMoreType);
                        adapter.setUid(uid);
                        adapter.setItems(data.businessItems);
                        listView.setAdapter(adapter);
                        scrollToBottomOnce();
                    } else if (emptyAdapter != null) {
                        emptyAdapter.setLoading(false);
                        emptyAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    registerReceiver();
                    if (data.workItems != null && !data.workItems.isEmpty()) {
                        itemCount = data.workItems.size();
                        adapter = new WorkItemOneBoxAdapter(activity, loadMoreType);
                        adapter.setItems(data.workItems);
                        adapter.setUid(uid);
                        listView.setAdapter(adapter);
                        scrollToBottomOnce();
                        // The title is formatted with the workCount from the data, which is also
                        // passed as the second argument.
                        view.setTitleWithColor(String.format(activity.getString(AppResources11.StringIds.dt_AT_pull_down_show_detail), String.valueOf(data.workCount)), data.workCount);
                    } else if (emptyAdapter != null) {
                        emptyAdapter.setDescription(String.format(activity.getResources().getString(AppResources11.StringIds.dt_im_box_work_empty_desc), miniProfile.name));
                        emptyAdapter.setLoading(false);
                        emptyAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

            // The check reads the field set by setData, not data.relation. The header height is
            // animated only for relation 1.
            if (relation != 0 && headerHeight != 0) {
                boolean animate = relation != 1 ? false : true;
                view.setItemVisibleAnimated(headerHeight, animate, this.hasTags);
            }

        }
    }

    /**
     * Runs only for the first adapter and only when the list does not load from the bottom,
     * jumping to the last row. Example: 8 rows selects index 7; an empty adapter leaves firstLoad
     * set so a later call can still jump.
     */
    private void scrollToBottomOnce() {
        if (firstLoad && loadMoreType != LoadMoreDataType.PULL_FROM_DOWN) {
            firstLoad = false;
            int itemCount = adapter.getCount();
            if (itemCount != 0) {
                listView.setSelection(itemCount - 1);
            }
        }

    }

    private void showGuide(final int itemCount) {
        boolean boxGuide = PreferenceUtils2.getBoolean(activity, "pref_key_box_guide");
        if (!boxGuide) {
            if (relation == 1) {
                view.setGuideName(activity.getString(AppResources11.StringIds.dt_im_guide_business_sub_title));
            } else if (relation == 2) {
                view.setGuideName(activity.getString(AppResources11.StringIds.dt_im_guide_work_sub_title));
            } else if (relation == -1) {
                view.setGuideName(activity.getString(AppResources11.StringIds.dt_im_guide_oa_sub_title));
            }

            if (relation != -1 || !ChatUtil.isTodoMiniAppEnabled()) {
                view.setExpanded(true);
                view.setGuideListener(new OneBoxView.GuideListener() {
                    @Override
                    public void onGuideDismissed() {
                        PreferenceUtils2.putBoolean(activity, "pref_key_box_guide", true);
                    }
                });
            }
        } else if (itemCount > 0) {
            if (oneBoxData.hidePopup) {
                view.dismiss();
            } else {
                view.setItemVisible(ToastUtils5.dpToPx(activity, 233.0F), false);
            }
        }

    }

    public int getWorkCount() {
        return oneBoxData != null ? oneBoxData.workCount : 0;
    }

    /**
     * A StubOneBoxView is always shown; any other view is shown only for visibility 1.
     */
    private boolean shouldShowOneBox() {
        return oneBoxData.visibility == 1 || view instanceof StubOneBoxView;
    }

    /**
     * The main data entry point. Flags, profile cache and titles are applied at once, while the
     * footer, list and guide follow 200 ms later on the main handler. With null data or relation
     * 0, only hasMore and oneBoxData are stored.
     */
    @Override
    public void setData(final OneBoxObject data, final boolean more) {
        hasMore = more;
        oneBoxData = data;
        if (data != null && data.relation != 0) {
            relation = data.relation;
            miniProfile = data.miniProfile;
            if (miniProfile != null) {
                sharedHelper.get().save(miniProfile.orgId, uid, miniProfile.identity);
            }

            view.setShowOneBox(shouldShowOneBox());
            if (relation == 1 && !TextUtils.isEmpty(name)) {
                view.setTitleAndSubTitle(name, mediaId);
            }

            if (miniProfile != null) {
                if (relation == -1) {
                    if (data.workCount > 0) {
                        if (ChatUtil.isTodoSwitchOn()) {
                            view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_oa_todo_items_without_num), data.workCount);
                        } else {
                            view.setTitleWithColor(String.format(activity.getString(AppResources11.StringIds.dt_AT_pull_down_show_detail), String.valueOf(oneBoxData.workCount)), data.workCount);
                        }
                    } else if (ChatUtil.isTodoSwitchOn()) {
                        view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_oa_todo_items_without_num), 0);
                    } else {
                        view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_box_work_empty_title), 0);
                    }

                    if (ChatUtil.isTodoMiniAppEnabled()) {
                        setShowPullArrow(false);
                        view.setTitleWithColor((String) null, 0);
                    }
                } else {
                    setMiniProfileSubTitle(miniProfile);
                }

                // hasTags feeds later header-height calls. Each TagModel becomes a Record holding
                // its text as name and its unboxed color as count.
                if (miniProfile.tags != null && miniProfile.tags.size() > 0) {
                    hasTags = true;
                    view.setTitleRes(0);
                    List<Record> tags = new ArrayList<>();
                    for (TagModel tagModel : miniProfile.tags) {
                        Record tag = new Record();
                        tag.name = tagModel.text;
                        tag.count = NumberParser.unbox(tagModel.color);
                        tags.add(tag);
                    }

                    view.setContentItems(tags);
                }
            }

            if (!this.isSingleMode() && shouldShowOneBox()) {
                // Skipped in single mode or when the box is hidden, so no list is built then. The
                // footer is added only for bottom loading while more pages exist.
                MainHandler2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (more && loadMoreType == LoadMoreDataType.PULL_FROM_DOWN) {
                            footerView = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.box_footer_loading_view, null);
                            listView.addFooterView(footerView);
                        }

                        applyOneBoxData(data);
                        showGuide(itemCount);
                    }

                }, 200L);
            }

        }
    }

    /**
     * The old row count is read before the list changes, so scrollToNewItems can work out how many
     * rows were added. Without an adapter the items are dropped and only the flags and indicators
     * are updated.
     */
    @Override
    public void setBusinessItems(List<BusinessItemObject> modelList, boolean hasMore2) {
        hasMore = hasMore2;
        if (adapter != null) {
            int itemCount = adapter.getCount();
            if (!(adapter instanceof OneBoxListAdapter)) {
                OneBoxObject data = new OneBoxObject();
                data.relation = relation;
                data.businessItems = modelList;
                applyOneBoxData(data);
            } else {
                adapter.appendItems(modelList);
            }

            scrollToNewItems(itemCount);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (footerView != null) {
            // The loading footer hides once the server reports no more items.
            footerView.setVisibility(!hasMore2 ? View.GONE : View.VISIBLE);
        }

    }

    // Keeps the previously visible items in place after older items were prepended
    private void scrollToNewItems(int oldSize) {
        // Example: 10 rows grow to 15, so 5 were added and selection goes to index 4. With exactly
        // 1 added, selection goes to index 1.
        if (loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
            int i = adapter.getCount();
            if (i > oldSize) {
                int selectedId = i - oldSize;
                if (selectedId > 1) {
                    listView.setSelection(selectedId - 1);
                } else {
                    listView.setSelection(selectedId);
                }
            }
        }

    }

    /**
     * The new items are also merged into oneBoxData.workItems, so removeWorkItemLocal and later
     * lookups see them.
     */
    @Override
    public void setWorkItems(List<WorkItemObject> modelList, boolean hasMore2) {
        hasMore = hasMore2;
        if (adapter != null) {
            int oldCount = adapter.getCount();
            adapter.appendItems(modelList);
            this.scrollToNewItems(oldCount);
        }

        if (footerView != null) {
            footerView.setVisibility(hasMore2 ? View.VISIBLE : View.GONE);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (oneBoxData != null && oneBoxData.workItems != null && !CollectionUtils5.isEmpty(modelList)) {
            // When loading upward, new items go in front. For example, old [c, d] plus new [a, b]
            // becomes [a, b, c, d], and the same list object is refilled rather than replaced.
            if (loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
                List<WorkItemObject> workItems = CollectionUtils5.newList();
                workItems.addAll(modelList);
                workItems.addAll(oneBoxData.workItems);
                oneBoxData.workItems.clear();
                oneBoxData.workItems.addAll(workItems);
                workItems.clear();
            } else {
                oneBoxData.workItems.addAll(modelList);
            }
        }

    }

    /**
     * Forwards the id and item to the adapter's insertItem. The call is ignored before an adapter
     * exists.
     */
    @Override
    public void updateBusinessItem(int id, BusinessItemObject item) {
        if (adapter != null) {
            adapter.insertItem(id, item);
        }

    }

    /**
     * A null item or a missing adapter is ignored; otherwise the adapter is told the item changed.
     */
    @Override
    public void addWorkItem(WorkItemObject item) {
        if (adapter != null && item != null) {
            adapter.onItemChanged(item);
        }

    }

    /**
     * After 100 ms, if the activity is alive, the list adapter is replaced by a new
     * FloatWindowAdapter and the old holders are released. While the view is refreshing, the saved
     * per-conversation open state decides between open and folded; otherwise the box opens.
     */
    @Override
    public void setFloatWindows(final Map<Integer, FloatWindowObject> itemMap) {
        MainHandler2.getHandler().postDelayed(new Runnable() {
            @Override
            @SuppressLint({"NewApi"})
            public void run() {
                if (ToastUtils5.isActivityAlive(activity)) {
                    view.setShowOneBox(true);
                    if (floatWindowAdapter != null) {
                        floatWindowAdapter.releaseHolders();
                    }

                    floatWindowAdapter = new FloatWindowAdapter(activity, OneBoxPresenter.this, itemMap);
                    listView.setAdapter(floatWindowAdapter);
                    // With this feature switch on, the header height follows the heights the
                    // adapter reports, starting from a selected height of 1 and the view's maximum
                    // scroll height.
                    if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_float_window_custom_height")) {
                        view.setItemSelected(1, false, hasTags);
                        headerHeight = view.getScrollMaxHeight();
                        floatWindowAdapter.setRefreshListener(new FloatWindowAdapter.FloatWindowRefreshListener() {
                            @Override
                            public void onHeightChanged(int height) {
                                // Acts only when the height actually changes. After resizing, an
                                // unfolded window resets the view state and a folded one
                                // re-applies the closed state.
                                if (height != view.getChildHeight()) {
                                    view.setItemSelected(height, false, hasTags);
                                    headerHeight = view.getScrollMaxHeight();
                                    if (!floatWindowAdapter.isFolded()) {
                                        view.resetState();
                                    } else {
                                        onStatusChanged(false, false);
                                    }
                                }

                            }
                        });
                    }

                    view.setItemVisibleAnimated(headerHeight, false, hasTags);
                    if (view.isRefreshing()) {
                        if (FloatWindowManager.isFloatWindowOpen(conversation)) {
                            view.setItemVisible(headerHeight, false);
                            view.setScrollable(false);
                            floatWindowAdapter.setFolded(false);
                        } else {
                            onStatusChanged(false, false);
                        }
                    } else {
                        view.setItemVisible(headerHeight, false);
                        view.setScrollable(false);
                        floatWindowAdapter.setFolded(false);
                    }

                }
            }
        }, 100L);
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * Puts an approval entry into the map, creating the map or entry when needed, with the
     * APPROVAL type, bizType "20" and the approval serialized as its JSON extension. Empty JSON
     * returns without posting anything. A parse failure is only logged.
     */
    @Override
    public void updateApproval(ApprovalInfoObject approvalInfo, Map<Integer, FloatWindowObject> itemMap) {
        FloatWindowObject floatWindowObject = null;
        if (itemMap == null) {
            itemMap = new HashMap<>();
        } else {
            floatWindowObject = itemMap.get(FloatWindowObject.FloatWindowType.APPROVAL.type);
        }

        if (floatWindowObject == null) {
            floatWindowObject = new FloatWindowObject();
            itemMap.put(FloatWindowObject.FloatWindowType.APPROVAL.type, floatWindowObject);
        }

        floatWindowObject.type = FloatWindowObject.FloatWindowType.APPROVAL.type;
        floatWindowObject.bizType = "20";

        try {
            String json = JsonUtils2.toJson(approvalInfo);
            if (TextUtils.isEmpty(json)) {
                return;
            }

            floatWindowObject.extension = (new JsonParser()).parse(json).getAsJsonObject();
        } catch (Throwable throwable) {
            TraceLogger2.logErrorByTag("im", TextHelper.concat(" onApprovalAbstractSuccess parse json exception : ", throwable.getMessage()));
        }

        // Proceeds only when an extension exists, which after a parse failure can still be one
        // already held by a reused entry. After 100 ms an existing adapter is updated in place;
        // otherwise setFloatWindows builds one after its own delay.
        if (floatWindowObject.extension != null) {
            final Map<Integer, FloatWindowObject> floatWindows = itemMap;
            MainHandler2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ToastUtils5.isActivityAlive(activity)) {
                        if (floatWindowAdapter != null) {
                            floatWindowAdapter.setFloatWindows(floatWindows);
                        } else {
                            setFloatWindows(floatWindows);
                        }
                    }

                }
            }, 100L);
        }

    }

    /**
     * Only relations 2 and -1 listen. Unregistering first keeps a single registration when
     * applyOneBoxData runs more than once.
     */
    public void registerReceiver() {
        if (relation == 2 || relation == -1) {
            IntentFilter filter = new IntentFilter("send_key_box_action_do");
            filter.addAction("remove_key_oa_todo");
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(actionReceiver);
            LocalBroadcastManager.getInstance(activity).registerReceiver(actionReceiver, filter);
        }

    }

    /**
     * Uses the current relation, so it only unregisters for relations 2 and -1.
     */
    public void unregisterReceiver() {
        if (relation == 2 || relation == -1) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(actionReceiver);
        }

    }

    /**
     * Attaching is a separate step from initPushListener. The listener is null when the
     * constructor got no container.
     */
    public void registerPushListener() {
        if (pushListener != null) {
            OneboxPushManager.getInstance().addListener(pushListener);
        }

    }

    public void unregisterPushListener() {
        if (pushListener != null) {
            OneboxPushManager.getInstance().removeListener(pushListener);
        }

    }

    private void refreshWorkCountDisplay() {
        if (oneBoxData.workCount > 0) {
            if (!ChatUtil.isTodoSwitchOn() && ChatUtil.isTodoMiniAppEnabled()) {
                view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_AT_pull_down_show_detail, new Object[]{String.valueOf(oneBoxData.workCount)}), oneBoxData.workCount);
            } else {
                view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_oa_todo_items_without_num), oneBoxData.workCount);
            }
        } else if (relation == -1) {
            if (ChatUtil.isTodoSwitchOn() && !ChatUtil.isTodoMiniAppEnabled()) {
                view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_oa_todo_items_without_num), 0);
            } else {
                view.setTitleWithColor(activity.getString(AppResources11.StringIds.dt_im_box_work_empty_title), 0);
            }
        } else if (miniProfile != null && !TextUtils.isEmpty(miniProfile.identity)) {
            setMiniProfileSubTitle(miniProfile);
        }

    }

    /**
     * Asks the server to remove one item and removes it locally only on success. A failure is
     * logged and shown as an error while the activity is alive. Nothing happens until the data,
     * adapter and list are all present.
     */
    private void removeWorkItemRemote(final long id) {
        if (oneBoxData != null && oneBoxData.workItems != null && adapter != null && listView != null) {
            List<Long> itemIds = new ArrayList<>(1);
            itemIds.add(id);
            DataListener2 listener = new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void data) {
                    removeWorkItemLocal(id);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    TraceLogger2.logError("im", errorCode, errorMsg);
                    if (ToastUtils5.isActivityAlive(activity)) {
                        ToastUtils5.showError(errorCode, errorMsg);
                    }

                }
            };
            // When an activity exists, the listener is passed through ArtifactLocator.newCallback
            // together with it before the request is sent.
            if (activity != null) {
                listener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
            }

            OneboxApi.getInstance().removeWorkItems(orgId, itemIds, listener);
        }

    }

    /**
     * Works on a copy of the list and removes the first item whose id matches. workCount drops
     * only on a match, so 3 becomes 2. A negative count is logged but not clamped.
     */
    private void removeWorkItemLocal(long id) {
        TraceLogger2.logError("im", "", "removeWorkItem, id:" + id);
        if (oneBoxData != null && oneBoxData.workItems != null) {
            List<WorkItemObject> tmpList = new ArrayList<>();
            tmpList.addAll(oneBoxData.workItems);
            for (WorkItemObject item : tmpList) {
                if (item != null && item.id == id) {
                    tmpList.remove(item);
                    --oneBoxData.workCount;
                    break;
                }
            }

            if (oneBoxData.workCount < 0) {
                TraceLogger2.logError("im", "", "mOneBoxObject.workCount < 0");
            }

            oneBoxData.workItems = tmpList;
            refreshWorkCountDisplay();
            // An emptied list gets a fresh placeholder with loading off; otherwise the adapter
            // receives the shortened list.
            if (tmpList.isEmpty()) {
                emptyAdapter = new EmptyWorkAdapter(activity);
                emptyAdapter.setLoading(false);
                listView.setAdapter(emptyAdapter);
            } else {
                adapter.setItems(tmpList);
                adapter.notifyDataSetChanged();
            }

            // When loading upward and already at the top, loading more refills the list after the
            // removal.
            if (firstVisibleIndex == 0 && loadMoreType == LoadMoreDataType.PULL_FROM_UP) {
                loadMore();
            }

        }
    }

    /**
     * The subtitle shows the identity. It is clickable only when both clickUrl and identity are
     * non-empty, and a click opens the URL in-app when the view's context is an Activity.
     */
    private void setMiniProfileSubTitle(final MiniProfileObject miniObject) {
        if (miniObject != null) {
            OneBoxView.SubTitleInfo subTitleInfo = new OneBoxView.SubTitleInfo();
            subTitleInfo.setText(miniObject.identity);
            View.OnClickListener clickListener;
            if (!TextUtils.isEmpty(miniObject.clickUrl) && !TextUtils.isEmpty(miniObject.identity)) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getContext() instanceof Activity && miniObject != null && !TextUtils.isEmpty(miniObject.clickUrl)) {
                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) v.getContext(), Uri.parse(miniObject.clickUrl), null);
                        }

                    }
                };
                subTitleInfo.setClickListener(clickListener);
            }

            view.setSubTitleInfo(subTitleInfo);
        }

    }

    public void setTypingTitle(String typingTitle) {
        if (isViewReady()) {
            view.setTypingTitle(typingTitle);
        }

    }

    public void setTitle(String title) {
        if (isViewReady()) {
            view.setTitle(title);
        }

    }

    /**
     * Returns null while the view is not ready.
     */
    public TextView getTitleView() {
        return !isViewReady() ? null : view.getTitleView();
    }

    public void setTitleRightImage(int imgRId) {
        if (isViewReady()) {
            view.setTitleRightImage(imgRId);
        }

    }

    public void hideContent() {
        if (isViewReady()) {
            view.hideAll();
        }

    }

    public void setHeaderView(View headerView) {
        if (isViewReady()) {
            view.addContentView(headerView);
        }

    }

    public void setShown(boolean shown) {
        if (isViewReady()) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

    }

    public void setExpanded(boolean expanded) {
        if (isViewReady()) {
            view.setExpanded(expanded);
        }

    }

    public void setBackListener(View.OnClickListener backListener) {
        if (isViewReady()) {
            view.setBackOnClickListener(backListener);
        }

    }

    /**
     * In single mode this does nothing; collapse(true) dismisses in any mode.
     */
    public void collapseDefault() {
        collapse(false);
    }

    public void collapse(boolean force) {
        if (isViewReady() && (force || !isSingleMode())) {
            view.dismiss();
        }

    }

    /**
     * Calls clearAll on the container, whereas collapse calls dismiss.
     */
    public void dismiss() {
        if (isViewReady()) {
            view.clearAll();
        }

    }

    public ImageView createIconView(Drawable drawable, int actionBarBlue) {
        return !isViewReady() ? null : view.createIcon(drawable, actionBarBlue);
    }

    public void setFooterView(View footerView) {
        if (isViewReady()) {
            view.removeContentView(footerView);
        }

    }

    /**
     * Like the color setters below, this calls the container without checking isViewReady, so the
     * container must not be null.
     */
    public void setStatusText(String statusText) {
        view.showMessage(statusText);
    }

    /**
     * Both must be set: the container comes from the constructor, and listView is set only when
     * the content view is a MotionTrackListView.
     */
    private boolean isViewReady() {
        return view != null && listView != null;
    }

    public String getIdentity() {
        return miniProfile != null ? miniProfile.identity : null;
    }

    public void setBgColor(int startColor) {
        view.setBgColor(startColor);
    }

    public void setBackColor(int startColor) {
        view.setBackViewColor(startColor);
    }

    public void setTitleColor(int titleColor) {
        view.setTitleColor(titleColor);
    }

    public void setSubTitleColor(int subTitleColor) {
        view.setSubTitleColor(subTitleColor);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    private boolean isSingleMode() {
        return displayMode == 1;
    }

    /**
     * The float-window hint shows only when asked to, in single mode, and once an adapter exists.
     * Any other call clears the status to an empty string.
     */
    private void updateStatus(boolean show) {
        if (show && this.isSingleMode() && floatWindowAdapter != null) {
            view.setStatus(floatWindowAdapter.getHint());
        } else {
            view.setStatus("");
        }

    }

    public void refreshStatus() {
        updateStatus(false);
    }

    /**
     * Releases float-window holders, detaches the receiver and push listener, and clears the
     * visibility listener. Receiver removal depends on the current relation.
     */
    public void release() {
        if (floatWindowAdapter != null) {
            floatWindowAdapter.releaseHolders();
        }

        unregisterReceiver();
        unregisterPushListener();
        view.setOnOneBoxPullViewVisibleChangedListener(null);
    }

    public OneBoxContainer getView() {
        return view != null ? view : null;
    }

    /**
     * Called from onStatusChanged when the box closes, and forwards to the adapter's applyExpand.
     */
    public void pauseFloatWindow() {
        if (floatWindowAdapter != null) {
            floatWindowAdapter.applyExpand();
        }

    }

    /**
     * Called from onStatusChanged when the box opens, and forwards to the adapter's applyFold.
     */
    public void resumeFloatWindow() {
        if (floatWindowAdapter != null) {
            floatWindowAdapter.applyFold();
        }

    }

    public void setTitleClickListener(View.OnClickListener clickListener) {
        if (isViewReady()) {
            view.setTitleOnClickListener(clickListener);
        }

    }

    public void setDividerColor(int dividerColor) {
        view.setDividerColor(dividerColor);
    }

    /**
     * Only the container's presence is checked here, not listView.
     */
    public View getTitleViewGroup() {
        return view != null ? view.getTitleViewGroup() : null;
    }
}
