/*
 * Shows a three-tab contact search (all, staff, organizations) and fills the tabs from a combined
 * search result. Text typed in the search widget goes to the presenter, which answers through
 * showSearchResult or showSearchError. The result's staff and organizations are copied into three
 * shared SearchResultData lists, and the all-tab list holds both kinds. SearchPagerAdapter builds
 * one paged RecyclerView per tab, keeps it by index and pushes list changes to its adapter; the
 * staff and organization pages ask the presenter for more when they reach the end. Selected
 * contacts come from a view model looked up through intent extras, and the required and disabled
 * lists are refilled in place so that adapters holding them see each change.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.ui.widget.slidingtab.SlidingTabLayout;
import com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchPresenter;
import com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchResultAdapter;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactComplexSearchView extends BaseComponentView<ContactComplexSearchVO, ContactComplexSearchPresenter> {

    /**
     * These indexes double as ViewPager positions, as indexes into searchResults and as keys in
     * the adapter's page map, so they must stay 0, 1 and 2 in the order of the titles built in
     * initSearchResults.
     */
    private static int TAB_ALL = 0;
    private static int TAB_STAFF = 1;
    private static int TAB_ORGANIZATION = 2;

    private Activity activity;
    private ContactComplexSearchPresenter presenter;
    private ContactSelectViewModel viewModel;

    private View rootView;
    private ContactSearchWidget searchWidget;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TaurusEmptyView emptyView;
    private TextView emptyTip;
    private View watermarkView;

    /**
     * Contacts currently selected, as last delivered by the view model; this is null until the
     * first delivery, and after that the same list object is reused.
     */
    private List<ContactSelectModel> allContacts;
    /**
     * The required and disabled lists are recomputed for every search result from the all-tab list
     * and are shared by reference with each page adapter.
     */
    private List<ContactSelectModel> requiredContacts = new ArrayList<>();
    private List<ContactSelectModel> disabledContacts = new ArrayList<>();
    /**
     * Holds one entry per tab, indexed by the TAB_ constants, and is built in initParams before
     * the pager exists.
     */
    private List<SearchResultData> searchResults;
    private SearchPagerAdapter pagerAdapter;
    private ContactSelectExternalParams externalParams;
    private ContactStaffSearchListAdapter.OnStaffOperateListener staffOperateListener;
    private OnContactSelectListener contactSelectListener;
    private ContactComplexSearchResultAdapter.OnMoreContactClickListener departmentLevelListener;

    public ContactComplexSearchView(Activity activity) {
        super(activity);
        this.activity = activity;
        // initParams must run first because it builds searchResults, which sets the offscreen
        // limit and feeds the pager adapter below.
        initParams();
        rootView = LayoutInflater.from(activity).inflate(R.layout.contact_complex_search_view, null);
        searchWidget = rootView.findViewById(R.id.contact_complex_search_widget);
        tabLayout = rootView.findViewById(R.id.contact_complex_search_tab_layout);
        viewPager = rootView.findViewById(R.id.contact_complex_search_viewpager);
        emptyView = rootView.findViewById(R.id.contact_complex_search_empty_view);
        emptyTip = rootView.findViewById(R.id.contact_complex_search_empty_tip);

        // The offscreen limit equals the page count, so once a page is created it is kept alive
        // across tab switches along with its paging state.
        viewPager.setOffscreenPageLimit(searchResults.size());
        pagerAdapter = new SearchPagerAdapter(searchResults);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        emptyView.setOnResetClickListener((view) -> {
            // Retries the search with the current trimmed text; an empty or blank query does
            // nothing.
            if (!StringUtils2.isEmpty(searchWidget.getSearchText().trim())) {
                presenter.complexSearch(searchWidget.getSearchText().trim());
            }
        });
        watermarkView = rootView.findViewById(R.id.contact_complex_search_watermark);

        searchWidget.setOnActionButtonClickListener((view) -> {
            // Cancelling is not handled here but sent to the presenter as an event carrying this
            // key.
            ValueHolder2 event = new ValueHolder2<>("EVENT_CANCEL_SEARCH");
            presenter.dispatchEvent(event);
        });
        searchWidget.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the keyboard search action with non-blank text is consumed: it hides the
            // keyboard, searches and returns true. Any other action, or blank text, returns false
            // so the widget's default handling runs.
            if (!StringUtils2.isEmpty(searchWidget.getSearchText().trim())) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    presenter.complexSearch(searchWidget.getSearchText().trim());
                    return true;
                }
            }
            return false;
        });
        searchWidget.setOnSearchEditTextChangeListener((s, start, before, count) -> {
            // Clearing the text empties all three lists in place and pushes them to the created
            // pages, so stale results disappear; typing text does not start a search by itself.
            if (TextUtils.isEmpty(s)) {
                for (SearchResultData searchResultData : searchResults) {
                    searchResultData.contacts.clear();
                }
                emptyTip.setVisibility(View.GONE);
                pagerAdapter.setSearchResults(searchResults);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The empty tip depends on the selected tab, so it is checked again on every tab
                // switch.
                updateEmptyTip();
            }
        });

        observeContactData();

    }

    private void initParams() {
        // Both extras come from the starting intent; the view-model key is used to find the shared
        // selection state in the registry.
        externalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        String viewModelKey = activity.getIntent().getStringExtra("contactSelectViewModel");
        viewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(viewModelKey);
        initSearchResults();
        // This listener goes to the all-tab adapter: type 0 jumps to the organization tab and type
        // 1 to the staff tab, both animated, and other values are ignored. It reads viewPager only
        // when it is called, so it does not matter that the field is assigned after initParams
        // returns.
        departmentLevelListener = (type) -> {
            if (type == 0) {
                viewPager.setCurrentItem(TAB_ORGANIZATION, true);
            } else if (type == 1) {
                viewPager.setCurrentItem(TAB_STAFF, true);
            }
        };
    }

    private void observeContactData() {
        // The activity is cast to LifecycleOwner, so the host activity must implement it; the
        // observation is bound to that lifecycle.
        viewModel.getContactSelectData().observe((LifecycleOwner) activity, (chainContactSelectModels) -> {
            if (allContacts == null) {
                allContacts = new ArrayList<>();
            }
            // The list is cleared and refilled rather than replaced, so adapters that were given
            // this list keep seeing the current selections.
            allContacts.clear();
            allContacts.addAll(chainContactSelectModels);

            //将选中结果同步到已创建的各个搜索结果列表
            for (int i = 0; i < searchResults.size(); i++) {
                // Pages that are not instantiated yet return null and are skipped.
                TaurusPageableRecyclerView recyclerView = pagerAdapter.getPageView(i);
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof ContactSelectBaseAdapter) {
                        ((ContactSelectBaseAdapter) adapter).setSelectedContacts(allContacts, chainContactSelectModels.size());
                    }
                }
            }
        });
    }

    private void initSearchResults() {
        // Titles come from string resources in tab order, so index i here matches the TAB_
        // constant for that page; each list starts empty.
        searchResults = new ArrayList<>(3);
        List<String> pageTitles = Arrays.asList(new String[]{
                activity.getString(R.string.search_all),
                activity.getString(R.string.search_staff),
                activity.getString(R.string.search_org)
        });
        for (int i = 0; i < pageTitles.size(); i++) {
            SearchResultData searchResultData = new SearchResultData(pageTitles.get(i), new ArrayList<>(0));
            searchResults.add(searchResultData);
        }
    }

    @Override
    public void setPresenter(ContactComplexSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public View getContentView() {
        // This is posted so it runs after layout, and it is skipped if the activity is finishing
        // by then. The watermark height is the screen height minus 197dp in pixels.
        watermarkView.post(() -> {
            if (activity != null && !activity.isFinishing()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) watermarkView.getLayoutParams();
                layoutParams.height = DisplayUtils2.getScreenHeight() - DisplayUtils2.dp2px(activity, 197.0F);
                DingGuardManager.getInstance().drawWaterMark(activity, watermarkView, "contactDetail");
            }
        });
        return rootView;
    }

    public void showSearchResult(ContactComplexSearchVO searchVO) {
        unmount();
        emptyView.setVisibility(View.GONE);
        // The three lists are cleared in place because SearchResultData and the adapters hold
        // these same list objects; each call replaces what was shown rather than adding to it.
        searchResults.get(TAB_ALL).contacts.clear();
        searchResults.get(TAB_STAFF).contacts.clear();
        searchResults.get(TAB_ORGANIZATION).contacts.clear();
        // Paging is switched back on for the staff and organization tabs once a result arrives.
        for (int tab : new int[]{TAB_STAFF, TAB_ORGANIZATION}) {
            TaurusPageableRecyclerView pageView = pagerAdapter.getPageView(tab);
            if (pageView != null) {
                pageView.setPageable(true);
            }
        }

        // A null wrapper or a null list leaves that tab empty and leaves its page's load-end flag
        // unchanged.
        if (searchVO.staff != null && searchVO.staff.staffList != null) {
            TaurusPageableRecyclerView recyclerView = pagerAdapter.getPageView(TAB_STAFF);
            if (recyclerView != null) {
                // Only the staff and organization pages take a load-end flag from the response;
                // the all tab is never given one here.
                recyclerView.setDownsideLoadEnd(searchVO.staff.downsideLoadEnd);
            }
            for (Staff staff : searchVO.staff.staffList) {
                // One model object is shared by the all tab and the staff tab. For example, 2
                // staff and 1 organization give the all tab 3 entries (staff first), the staff tab
                // 2 and the organization tab 1.
                ContactSelectModel contactSelectModel = new ContactSelectModel(staff);
                searchResults.get(TAB_ALL).contacts.add(contactSelectModel);
                searchResults.get(TAB_STAFF).contacts.add(contactSelectModel);
            }
        }
        if (searchVO.organization != null && searchVO.organization.organizations != null) {
            TaurusPageableRecyclerView recyclerView = pagerAdapter.getPageView(TAB_ORGANIZATION);
            if (recyclerView != null) {
                recyclerView.setDownsideLoadEnd(searchVO.organization.downsideLoadEnd);
            }
            for (Organization organization : searchVO.organization.organizations) {
                ContactSelectModel contactSelectModel = new ContactSelectModel(organization);
                searchResults.get(TAB_ALL).contacts.add(contactSelectModel);
                searchResults.get(TAB_ORGANIZATION).contacts.add(contactSelectModel);
            }
        }
        // The required and disabled lists are derived from the all-tab list, which holds
        // everything in this result. This happens before the adapters are refreshed, so they bind
        // with the current flags.
        updateRequiredContacts(searchResults.get(TAB_ALL).contacts);
        updateDisabledContacts(searchResults.get(TAB_ALL).contacts);
        pagerAdapter.setSearchResults(searchResults);
        updateEmptyTip();
    }

    /**
     * Staff are matched by account id and organizations by code, each converted to a string and
     * looked up in the external required lists; a model with neither is skipped.
     */
    private void updateRequiredContacts(List<ContactSelectModel> allContacts) {
        requiredContacts.clear();
        for (ContactSelectModel contactSelectModel : allContacts) {
            if (contactSelectModel.getStaff() != null) {
                if (externalParams.requiredStaffList.contains(String.valueOf(contactSelectModel.getStaff().getAccountId()))) {
                    requiredContacts.add(contactSelectModel);
                }
            } else if (contactSelectModel.getOrganization() != null) {
                if (externalParams.requiredOrgList.contains(String.valueOf(contactSelectModel.getOrganization().getCode()))) {
                    requiredContacts.add(contactSelectModel);
                }
            }
        }
    }

    /**
     * Uses the same matching as updateRequiredContacts, but against the external disable lists.
     */
    private void updateDisabledContacts(List<ContactSelectModel> allContacts) {
        disabledContacts.clear();
        for (ContactSelectModel contactSelectModel : allContacts) {
            if (contactSelectModel.getStaff() != null) {
                if (externalParams.disableStaffList.contains(String.valueOf(contactSelectModel.getStaff().getAccountId()))) {
                    disabledContacts.add(contactSelectModel);
                }
            } else if (contactSelectModel.getOrganization() != null) {
                if (externalParams.disableOrgList.contains(String.valueOf(contactSelectModel.getOrganization().getCode()))) {
                    disabledContacts.add(contactSelectModel);
                }
            }
        }
    }

    /**
     * The current tab is found by comparing titles, so tab titles must be distinct. With a
     * non-blank query and no entries on that tab, the tip shows the query in the formatted message
     * and the error view is hidden; otherwise the tip is hidden. For example, query "li" with two
     * staff and no organizations shows the tip only on the organization tab.
     */
    private void updateEmptyTip() {
        for (SearchResultData searchResultData : searchResults) {
            if (TextUtils.equals(searchResultData.title, pagerAdapter.getPageTitle(viewPager.getCurrentItem()))) {
                if (CollectionUtils4.isEmpty(searchResultData.contacts)
                        && !TextUtils.isEmpty(searchWidget.getSearchText().trim())) {
                    emptyTip.setText(
                            String.format(activity.getString(R.string.search_empty_result_tip_format
                            ), searchWidget.getSearchText().trim()));
                    emptyTip.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A failed search shows the empty view, whose reset button runs the search again.
     */
    public void showSearchError() {
        emptyTip.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setStaffOperateListener(ContactStaffSearchListAdapter.OnStaffOperateListener staffOperateListener) {
        this.staffOperateListener = staffOperateListener;
    }

    public void setContactSelectListener(OnContactSelectListener contactSelectListener) {
        this.contactSelectListener = contactSelectListener;
    }

    private void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public interface OnContactSelectListener {
        void onContactSelected(View view, ContactSelectModel model, boolean isSelected);
    }

    /**
     * Holds a tab's title and the list shown on that tab; the outer view keeps this list object
     * and changes it in place.
     */
    static class SearchResultData {
        String title;
        List<ContactSelectModel> contacts;

        SearchResultData(String title, List<ContactSelectModel> contacts) {
            this.title = title;
            this.contacts = contacts;
        }
    }

    /**
     * It is an inner class so that page setup can read the outer view's presenter, listeners,
     * shared lists and search widget.
     */
    class SearchPagerAdapter extends PagerAdapter {

        private List<SearchResultData> pageData;
        /**
         * Maps tab index to created page; getPageView returns null for a tab that has not been
         * instantiated.
         */
        private SparseArray<TaurusPageableRecyclerView> pageViews;

        private SearchPagerAdapter(List<SearchResultData> data) {
            pageData = data;
            pageViews = new SparseArray<>(3);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TaurusPageableRecyclerView recyclerView = new TaurusPageableRecyclerView(container.getContext());
            // The upside end is marked done at creation; only the downside end is updated later
            // from search results.
            recyclerView.setUpsideLoadEnd(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Any position other than 0 or 1 builds the organization page.
            if (position == TAB_ALL) {
                setupSearchResultPage(recyclerView);
                pageViews.put(TAB_ALL, recyclerView);
            } else if (position == TAB_STAFF) {
                setupStaffPage(recyclerView);
                pageViews.put(TAB_STAFF, recyclerView);
            } else {
                setupOrganizationPage(recyclerView);
                pageViews.put(TAB_ORGANIZATION, recyclerView);
            }
            container.addView(recyclerView);
            return recyclerView;
        }

        private void setupSearchResultPage(TaurusPageableRecyclerView recyclerView) {
            ContactComplexSearchResultAdapter searchResultAdapter = new ContactComplexSearchResultAdapter(pageData.get(TAB_ALL).contacts,
                    allContacts, requiredContacts, disabledContacts, externalParams);
            searchResultAdapter.setContactSelectListener(contactSelectListener);
            searchResultAdapter.setStaffOperateListener(staffOperateListener);
            // Only the all tab's adapter gets departmentLevelListener, so its more-contact clicks
            // switch to a single-type tab.
            searchResultAdapter.setOnMoreContactClickListener(departmentLevelListener);
            recyclerView.setAdapter(searchResultAdapter);
        }

        private void setupStaffPage(TaurusPageableRecyclerView recyclerView) {
            // The staff and organization adapters are also handed the all-tab list;
            // StaffSearchResultAdapter keeps only the staff entries from it.
            StaffSearchResultAdapter staffSearchResultAdapter = new StaffSearchResultAdapter(pageData.get(TAB_ALL).contacts,
                    allContacts, requiredContacts, disabledContacts, externalParams);
            recyclerView.setOnFetchListener((fetchType, currentRecyclerView) -> {
                // Paging is turned off before asking for more, so a second fetch is not started
                // while one is pending; showSearchResult turns it back on.
                recyclerView.setPageable(false);
                presenter.loadMoreStaffSearchResult(searchWidget.getSearchText().trim());
            });
            staffSearchResultAdapter.setContactSelectListener(contactSelectListener);
            staffSearchResultAdapter.setStaffOperateListener(staffOperateListener);
            recyclerView.setAdapter(staffSearchResultAdapter);
        }

        private void setupOrganizationPage(TaurusPageableRecyclerView recyclerView) {
            OrganizationSelectAdapter organizationSelectAdapter = new OrganizationSelectAdapter(pageData.get(TAB_ALL).contacts,
                    allContacts, requiredContacts, disabledContacts, externalParams);
            recyclerView.setOnFetchListener((fetchType, currentRecyclerView) -> {
                recyclerView.setPageable(false);
                presenter.loadMoreOrganizationSearchResult(searchWidget.getSearchText().trim());
            });
            organizationSelectAdapter.setContactSelectListener(contactSelectListener);
            recyclerView.setAdapter(organizationSelectAdapter);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is removed from the container but stays in pageViews.
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // updateEmptyTip uses this to identify the current tab.
            return pageData.get(position).title;
        }

        @Override
        public int getCount() {
            return pageData == null ? 0 : pageData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        public void setSearchResults(List<SearchResultData> searchResults) {
            // Replaces the held list, then gives each created page's adapter the list at the same
            // index; pages not yet created are skipped and read pageData when they are built.
            pageData = searchResults;
            for (int i = 0; i < ContactComplexSearchView.this.searchResults.size(); i++) {
                TaurusPageableRecyclerView recyclerView = getPageView(i);
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof ContactSelectBaseAdapter) {
                        ((ContactSelectBaseAdapter) adapter).updateData(searchResults.get(i).contacts);
                    }
                }
            }
        }

        @Nullable
        public TaurusPageableRecyclerView getPageView(int pageIndex) {
            return pageViews.get(pageIndex);
        }
    }

}
