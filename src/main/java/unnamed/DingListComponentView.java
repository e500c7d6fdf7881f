/*
 * Shows three tabbed pages of ding list items in a ViewPager, with one pageable RecyclerView per
 * page, and keeps them in step with new data and recall events. The view inflates its layout and
 * starts with placeholder tabs. The first model passed to setModel replaces those tabs, and each
 * later model is diffed into the page adapters. Scrolling to either end of a list asks the
 * presenter for more items next to a cursor item, and paging stays paused until the next model
 * arrives. A registered subscriber marks recalled items, and after page changes, models and events
 * the empty tip is recomputed from the current page.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.im.ding.components.dinglist.DingListComponentPresenter;
import com.alibaba.taurus.im.ding.components.dinglist.DingListViewAdapter;
import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;
import com.alibaba.taurus.im.ding.components.dinglist.widget.DingListTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DingListComponentView extends BaseComponentView<DingTabGroup, DingListComponentPresenter> {
    private DingListComponentPresenter presenter;
    private final DingListPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private DingListTabLayout tabLayout;
    private View contentView;
    private Activity activity;
    /**
     * The adapter shares this list object, so clearing and refilling it in the first setModel call
     * is seen by both the view and the adapter.
     */
    private List<DingTab> tabLists = null;
    private int initialTabIndex;
    private DingListEventListener listener;
    private TextView emptyTipView;
    private DingTabGroup model;

    public DingListComponentView(Activity context) {
        super(context);
        activity = context;

        contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.ding_list_content, null);

        tabLayout = contentView.findViewById(AppResources.IdRes.ding_sliding_tab);
        viewPager = contentView.findViewById(AppResources.IdRes.ding_list_view_pager);
        emptyTipView = contentView.findViewById(AppResources.IdRes.ding_list_empty_tip);

        // With three pages, a limit of 3 keeps every page's RecyclerView attached once it is
        // created, so the adapter's recyclerViews entries stay live while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        // Must run before the adapter is built, because the adapter takes this list as its tab
        // source.
        initTabLists();

        pagerAdapter = new DingListPagerAdapter(tabLists);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // refresh the empty tip for the selected page
                emptyTipView.post(() -> {
                    // Here destroy only recomputes the empty tip for the new current item. Posting
                    // it to the tip view queues it to run after onPageSelected returns.
                    destroy();
                });
            }
        });
        // The pager already starts at index 0, so only a non-zero extra needs a jump. A missing
        // extra yields 0.
        initialTabIndex = context.getIntent().getIntExtra("dingListIndex", 0);
        if (initialTabIndex != 0) {
            viewPager.setCurrentItem(initialTabIndex);
        }
    }

    /**
     * Builds placeholder tabs with null item lists, so the pager has three titled pages before any
     * model arrives. Their ids "all", "unread" and "sent" choose the presenter call in the fetch
     * listener.
     */
    private void initTabLists() {
        tabLists = new ArrayList<>(3);

        DingTab allDingList = new DingTab("all",
                activity.getResources().getString(AppResources.StringRes.ding_list_tab_all), null);
        DingTab unreadDingList = new DingTab("unread",
              activity.getResources().getString(AppResources.StringRes.ding_list_tab_unread), null);
        DingTab sendDingList = new DingTab("sent",
                activity.getResources().getString(AppResources.StringRes.ding_list_tab_sent), null);

        tabLists.add(allDingList);
        tabLists.add(unreadDingList);
        tabLists.add(sendDingList);
    }

    /**
     * The listener is built with the model passed in first and keeps weak references to the view
     * parts. It must be unregistered in release, which goes through unregisterListener.
     */
    private void registerListener() {
        listener = new DingListEventListener(this, tabLayout, pagerAdapter, model);
        ServiceLocator.registerReceiver(DingIdTask.class,listener);
    }

    @Override
    public void setPresenter(DingListComponentPresenter presenter) {
        this.presenter = presenter;
        // The fetch listeners skip their request while the adapter's presenter is null, so loading
        // more does nothing until this is called.
        pagerAdapter.setPresenter(presenter);
    }

    @Nullable
    @Override
    public View getContentView() {
        return this.contentView;
    }

    /**
     * After the base teardown, the tip is hidden only when tabs exist and the current page's items
     * are non-empty. It is shown otherwise, including when that page's items list is null.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (!CollectionUtils.isEmpty(tabLists)
                && !CollectionUtils.isEmpty(
                        tabLists.get(viewPager.getCurrentItem()).items)) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    public void setModel(DingTabGroup dingListModel) {
        // First model: the listener is registered once, the placeholder tabs are swapped for the
        // model's tabs in the order all, unread, read, and the unread tab's position is passed to
        // tab 1 of the tab layout.
        if (this.model == null) {
            this.model = dingListModel;
            registerListener();
            tabLists.clear();
            tabLists.add(dingListModel.allTab);
            tabLists.add(dingListModel.unreadTab);
            tabLayout.scrollToTab(1, dingListModel.unreadTab.position);
            tabLists.add(dingListModel.readTab);
            // setTabLists calls recyclerViews.get(i) for each of the three tabs, so every page
            // must already be instantiated when the first model arrives.
            pagerAdapter.setTabLists(tabLists);
            // The tip is made visible only for an empty all tab here. The destroy call at the end
            // then recomputes it for the current page.
            if (CollectionUtils.isEmpty(dingListModel.allTab.items)){
                emptyTipView.setVisibility(View.VISIBLE);
            }
        } else {
            // Later models: each non-null tab is diffed against the same tab of the stored model.
            // A null tab is copied from the stored model, so the stored model keeps all three
            // tabs.
            if (dingListModel.allTab != null) {
                updateTab(0, model.allTab.items, dingListModel.allTab.items,dingListModel.sortOrder);
            } else {
                dingListModel.allTab = model.allTab;
            }
            if (dingListModel.unreadTab != null) {
                updateTab(1, model.unreadTab.items, dingListModel.unreadTab.items,dingListModel.sortOrder);
            } else {
                dingListModel.unreadTab = model.unreadTab;
            }
            if (dingListModel.readTab != null) {
                updateTab(2, model.readTab.items, dingListModel.readTab.items,dingListModel.sortOrder);
            } else {
                dingListModel.readTab = model.readTab;
            }
        }
        // Stored on every call. onEvent reads view.model, so recall events act on the newest tabs.
        this.model = dingListModel;
        destroy();
    }

    /**
     * The diff is computed from the old and new lists before the adapter receives the new list.
     * Equal sizes are taken to mean the fetch brought nothing, so the end of the side named by the
     * sort order is marked as reached.
     */
    private void updateTab(int index, List<DingListItemVO> oldList,
            List<DingListItemVO> newList,String upSideOrDownSide) {
        DiffUtil.DiffResult diffResult = DiffUtil
                .calculateDiff(new DingListDiffCallback(oldList, newList));

        DingListViewAdapter adapter = (DingListViewAdapter) pagerAdapter.getRecyclerViews()
                .get(index).getAdapter();
        TaurusPageableRecyclerView recyclerView = pagerAdapter.getRecyclerViews()
                .get(index);
        // Re-enables paging, which the fetch listener turned off when it sent its request.
        recyclerView.setPageable(true);
        // Example: 20 items before and after with order "down" sets the downside end. With any
        // other order, including null, the upside end is set.
        if (oldList.size() == newList.size()){
            if (TextUtils.equals("down",upSideOrDownSide)){
                recyclerView.setDownsideLoadEnd(true);
            }else {
                recyclerView.setUpsideLoadEnd(true);
            }
        }
        // The adapter gets the new list first, so the range notifications that follow describe its
        // current contents.
        adapter.updateItems(newList);
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                adapter.notifyItemRangeInserted(position,count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.notifyItemRangeRemoved(position,count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition,toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.notifyItemRangeChanged(position,count,payload);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        unregisterListener();
    }

    private void unregisterListener() {
        ServiceLocator.unregisterReceiver( DingIdTask.class,listener);
    }

    /**
     * Keeps the view, tab layout and pager adapter through weak references, so the registration
     * alone does not keep them reachable. The model is held strongly and used only when the view
     * has been collected.
     */
    public static class DingListEventListener implements Subscriber<DingIdTask> {
        private final WeakReference<DingListComponentView> viewRef;
        private final WeakReference<DingListTabLayout> tabLayoutRef;
        private final WeakReference<DingListPagerAdapter> pagerAdapterRef;
        private final DingTabGroup model;

        DingListEventListener(DingListComponentView dingListComponentView,DingListTabLayout slidingTabLayout,DingListPagerAdapter viewPagerAdapter,DingTabGroup dingListComponentVO){
            viewRef = new WeakReference<>(dingListComponentView);
            tabLayoutRef = new WeakReference<>(slidingTabLayout);
            pagerAdapterRef = new WeakReference<>(viewPagerAdapter);
            model = dingListComponentVO;
        }

        @Override
        public void onEvent(DingIdTask msg) {
            // Without the model or the pager adapter there is nothing to update. The view's
            // current model is preferred, since later setModel calls replace it.
            DingListComponentView view = viewRef.get();
            // The view's current model is read on each event rather than captured at registration.
            DingTabGroup currentModel = view != null ? view.model : model;
            if (currentModel == null || pagerAdapterRef.get() == null) {
                return;
            }
            DingTab allDingList = currentModel.allTab;
            DingTab unreadDingList = currentModel.unreadTab;
            List<DingListItemVO> dingListItemVOList;
            if (allDingList != null) {
                dingListItemVOList = allDingList.items;
                markItem(msg, dingListItemVOList, 0);
            }
            if (unreadDingList != null) {
                dingListItemVOList = unreadDingList.items;
                // Computed before markItem runs, because markItem removes the matching entries
                // from the unread list and a later scan would find nothing.
                boolean inUnread = false;
                if (dingListItemVOList != null) {
                    for (DingListItemVO itemVO : dingListItemVOList) {
                        inUnread |= TextUtils.equals(msg.dingId, itemVO.messageId);
                    }
                }
                markItem(msg, dingListItemVOList, 1);
                // Example: with unread position 5 and a matching unread item, 4 is stored and
                // passed to tab 1.
                if (inUnread && tabLayoutRef.get() != null) {
                    // Pre-decrement: position drops by one when an unread item matched, and the
                    // new value is passed.
                    tabLayoutRef.get().scrollToTab(1, --unreadDingList.position);
                }
            }

            // Removing from the unread page can empty it, so the tip is recomputed.
            if (viewRef.get() != null) {
                viewRef.get().destroy();
            }
        }

        /**
         * Walks the list with an iterator while index tracks the current item's position. Each
         * match is flagged recalled. On page 0 the row is notified as changed, on page 1 it is
         * removed from the list and the adapter, and any other page index only sets the flag.
         */
        private void markItem(DingIdTask msg, List<DingListItemVO> dingListItemVOList,
                int pageIndex) {
            if (!CollectionUtils.isEmpty(dingListItemVOList)) {
                int index = -1;
                Iterator<DingListItemVO> itemVOIterator = dingListItemVOList.iterator();
                while (itemVOIterator.hasNext()) {
                    DingListItemVO dingListItemVO = itemVOIterator.next();
                    index++;
                    if (TextUtils.equals(msg.dingId, dingListItemVO.messageId)) {
                        dingListItemVO.recalled = true;
                        if (pagerAdapterRef.get() != null) {
                            SparseArray<TaurusPageableRecyclerView> sparseArray = pagerAdapterRef.get()
                                    .getRecyclerViews();
                            // keyAt(pageIndex) picks the pageIndex-th stored key. With pages 0 to
                            // 2 all stored, that key equals the page index.
                            RecyclerView.Adapter  adapter = sparseArray.get(sparseArray.keyAt(pageIndex)).getAdapter();
                            if (adapter != null){
                                if (pageIndex == 0){
                                    adapter.notifyItemChanged(index);
                                }else if (pageIndex == 1){
                                    // The removal goes through the iterator, so the loop can go on
                                    // over the same list without a
                                    // ConcurrentModificationException.
                                    itemVOIterator.remove();
                                    adapter.notifyItemRemoved(index);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null list counts as size 0. Both checks use Objects.equals on the whole item, and DiffUtil
     * asks about contents only for pairs it already found the same, so it never reports a change.
     * An item that no longer equals its old version shows up as a removal plus an insertion.
     */
    static class DingListDiffCallback extends DiffUtil.Callback {

        private final List<DingListItemVO> oldItems;
        private final List<DingListItemVO> newItems;

        public DingListDiffCallback(List<DingListItemVO> oldList, List<DingListItemVO> newList) {
            oldItems = oldList;
            newItems = newList;
        }

        @Override
        public int getOldListSize() {
            return oldItems == null ? 0 : oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems == null ? 0 : newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DingListItemVO oldItem = oldItems.get(oldItemPosition);
            DingListItemVO newItem = newItems.get(newItemPosition);
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            DingListItemVO oldItem = oldItems.get(oldItemPosition);
            DingListItemVO newItem = newItems.get(newItemPosition);
            return Objects.equals(oldItem, newItem);
        }

    }

    /**
     * Builds one pageable RecyclerView per tab and records it by position in recyclerViews, so
     * setModel, updateTab and the event listener can reach each page's adapter.
     */
    static class DingListPagerAdapter extends PagerAdapter {
        private List<DingTab> tabLists;
        /**
         * Keys are page positions. The view and the listener read page adapters from here by
         * position.
         */
        private SparseArray<TaurusPageableRecyclerView> recyclerViews = new SparseArray<>(3);
        private DingListComponentPresenter presenter;

        public DingListPagerAdapter(List<DingTab> dingListVOList) {
            this.tabLists = dingListVOList;
        }

        public void setPresenter(DingListComponentPresenter dingListComponentPresenter) {
            presenter = dingListComponentPresenter;
        }

        public SparseArray<TaurusPageableRecyclerView> getRecyclerViews() {
            return recyclerViews;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            TaurusPageableRecyclerView recyclerView = new TaurusPageableRecyclerView(container.getContext());
            // With the decoration's order (top, bottom, left, right), 16dp goes to top, left and
            // right, and 0 goes to the bottom.
            int paddingPx = DisplayUtils2.dipToPx(container.getContext(), 16.0F);
            recyclerView.addItemDecoration(new MarginItemDecoration(paddingPx,0,paddingPx,paddingPx));


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

            // The page adapter takes the tab's items at creation. For placeholder tabs this is
            // null until setTabLists supplies the model lists.
            DingListViewAdapter adapter = new DingListViewAdapter(tabLists.get(position).items);
            recyclerView.setAdapter(adapter);
            recyclerViews.put(position, recyclerView);

            setLoadMoreListener(recyclerView, position);

            container.addView(recyclerView);
            return recyclerView;
        }

        /**
         * Each page asks for more items relative to a cursor taken from its own tab's current
         * items.
         */
        private void setLoadMoreListener(TaurusPageableRecyclerView recyclerView, int position) {
            recyclerView.setOnFetchListener((downOrUp, recyclerView1) -> {
                if (presenter != null) {
                    boolean isUp = TextUtils.equals("up",downOrUp);
                    List<DingListItemVO> dingListItemVOList = tabLists.get(position).items;
                    // With a missing or empty list there is no cursor, so no request is sent and
                    // paging stays on.
                    if (dingListItemVOList == null || dingListItemVOList.size()<=0){
                        return;
                    }
                    // "up" uses the first item as the cursor and any other direction uses the
                    // last. Example: with 30 items and "down" the cursor is index 29.
                    DingListItemVO cursor = null;
                    if (isUp){
                        cursor = tabLists.get(position).items.get(0);
                    }else {
                        int index = dingListItemVOList.size()-1;
                        cursor = tabLists.get(position).items.get(index);
                    }

                    // Paging stays off until updateTab turns it back on when the next model
                    // arrives.
                    recyclerView.setPageable(false);

                    // The tab id picks the request. Ids other than the three listed send nothing.
                    switch (tabLists.get(position).id) {
                        case "all":
                            presenter.getAllDingList(cursor,isUp?"up":"down");
                            break;
                        case "unread":
                            presenter.getUnreadDingList(cursor,isUp?"up":"down");
                            break;
                        case "sent":
                            presenter.getSentDingList(cursor,isUp?"up":"down");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabLists.get(position).name;
        }

        @Override
        public int getCount() {
            return tabLists == null ? 0 : tabLists.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object returned by instantiateItem is the RecyclerView itself, so identity
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Replaces the tab list and pushes each tab's items into the page adapter at the same
         * index. A RecyclerView must already be recorded for every index.
         */
        public void setTabLists(List<DingTab> dingListVOList) {
            this.tabLists = dingListVOList;
            for (int i = 0; i < dingListVOList.size(); i++) {
                (((DingListViewAdapter) recyclerViews.get(i).getAdapter())).setItems(dingListVOList.get(i).items);
            }
        }

    }
}
