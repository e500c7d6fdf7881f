/*
 * Runs paged contact searches against ContactService, for staff or for organizations depending on
 * the "type" argument, and shows the accumulated hits in a PageableRecyclerView. A search starts
 * from one of three places: onCreateView when the "searchType" argument is "organizations",
 * onResult when the search hub delivers a non-blank keyword, or the empty view's reset button.
 * onLoadMore then continues it page by page. The page counter, hasMore flag and the two result
 * lists are shared between these entry points and the asynchronous callbacks, which append to the
 * lists and advance the page. onCreateView must run first, since every entry point touches the
 * views it looks up.
 */
package com.alibaba.taurus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.activity.ContactSearchAllActivity;
import com.alibaba.taurus.user.kit.adapter.BaseAdapter;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources7;
import unnamed.ContactService;
import unnamed.OrgQuery;
import unnamed.ServiceLocator;
import unnamed.StaffQuery;
import unnamed.ErrorResult;
import unnamed.EncryptCallback;
import unnamed.PageResult;
import unnamed.StringUtils2;
import unnamed.OrgSearchResultAdapter;
import unnamed.StaffAdapter;
import unnamed.TraceUtils;
import unnamed.ContactNavigator;
import unnamed.SearchMessageHub;
import unnamed.ProgressDialogHelper3;

public class ContactSearchFragment extends BaseFragment implements ContactSearchAllActivity.SearchCallback, PageableRecyclerView.OnLoadMoreListener {
    private TextView tipView;
    private TextView emptyText;
    private PageableRecyclerView recyclerView;
    private TaurusEmptyView emptyView;
    private OrgSearchResultAdapter orgAdapter;
    private BaseAdapter<Staff> staffAdapter;
    /**
     * Next 1-based page to request; reset to 1 for each new search and incremented only after a
     * full page of 20 arrives.
     */
    private int page = 1;
    private ProgressDialogHelper3 loadingDialog = new ProgressDialogHelper3();

    private long tenantId;
    private String staffCode;
    private int searchType;
    private String searchTypeName;
    private String notFoundMessage;
    private String nameKeywords;
    private String propertyKeywords;
    private String areaCode;
    private String businessStripCode;
    private List<String> orgCodes = new ArrayList<>();
    private List<String> areaCodes = new ArrayList<>();
    private List<String> businessStripCodes = new ArrayList<>();

    /**
     * Becomes false once a page comes back with fewer than 20 items; onLoadMore then stops issuing
     * requests.
     */
    private boolean hasMore = true;
    /**
     * Result lists handed to the adapters in onCreateView; the callbacks append to them and then
     * call notifyDataSetChanged, and a new search clears them first.
     */
    private List<Staff> staffList = new ArrayList<>();
    private List<Organization> orgList = new ArrayList<>();

    @Override
    public void onResult(String filter) {
        // A non-blank keyword restarts the search from page 1 with empty lists; a blank one only
        // hides the empty views and the list, leaving the old results and the paging state
        // untouched.
        if (!StringUtils2.isBlank(filter)) {
            nameKeywords = filter;
            page = 1;
            if (staffList != null) {
                staffList.clear();
            }
            if (orgList != null) {
                orgList.clear();
            }
            notFoundMessage = "找不到关于“" + nameKeywords + "“";
            search();
        } else {
            hideEmptyViews();
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources7.LayoutRes2.fragment_contact_search, container, false);
        // Stores the hub instance in its static field so onResume and onPause, which run after
        // onCreateView, can register and unregister this fragment.
        SearchMessageHub.instance = SearchMessageHub.getInstance();

        emptyText = view.findViewById(AppResources7.IdRes2.tv_empty);
        emptyText.setVisibility(View.GONE);

        tipView = view.findViewById(AppResources7.IdRes2.tv_tip);
        tipView.setVisibility(View.GONE);

        recyclerView = view.findViewById(AppResources7.IdRes2.recyclerView);
        recyclerView.setOnLoadMoreListener(this);

        emptyView = view.findViewById(AppResources7.IdRes2.viewEmpty);
        // Retry after an empty or failed result: restarts at page 1 with the same criteria,
        // clearing the lists so earlier items are not shown twice.
        emptyView.setOnResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                if (staffList != null) {
                    staffList.clear();
                }
                if (orgList != null) {
                    orgList.clear();
                }
                search();
            }
        });
        // 获取传递值
        if (getArguments() != null) {
            searchType = getArguments().getInt("type");
            staffCode = getArguments().getString("staffCode");
            tenantId = getArguments().getLong("tenantId", 0);
            searchTypeName = getArguments().getString("searchType");
            // In organizations mode the criteria come from the arguments, and the search runs at
            // once with the tip shown. Otherwise only the organization codes are read, and the
            // search waits for a keyword from onResult.
            if (searchTypeName.equals("organizations")) {
                //根据条件搜索
                notFoundMessage = "找不到符合条件的";
                nameKeywords = getArguments().getString("nameKeywords");
                propertyKeywords = getArguments().getString("propertyKeywords");
                areaCodes = getArguments().getStringArrayList("areaCodes");
                businessStripCodes = getArguments().getStringArrayList("businessStripCodes");
                // Only the last code of each list is used as the query's area or business-strip
                // filter; for example, an area list of three codes gives areaCode the third one.
                if (areaCodes != null && areaCodes.size() > 0) {
                    areaCode = areaCodes.get(areaCodes.size() - 1);
                }
                if (businessStripCodes != null && businessStripCodes.size() > 0) {
                    businessStripCode = businessStripCodes.get(businessStripCodes.size() - 1);
                }
                search();
                tipView.setVisibility(View.VISIBLE);
            } else {
                orgCodes = getArguments().getStringArrayList("orgCode");
            }
        }
        // Only one adapter is created, chosen by searchType, and search() dispatches on the same
        // field, so each callback touches only the adapter that exists for its type.
        if (searchType == SearchType.STAFF) {
            staffAdapter = new StaffAdapter(recyclerView);
            staffAdapter.setItems(staffList);
            recyclerView.setAdapter(staffAdapter);
        } else {
            orgAdapter = new OrgSearchResultAdapter(recyclerView);
            orgAdapter.setItems(orgList);
            orgAdapter.setListener(new OrgSearchResultAdapter.OnOrgResultClickListener() {
                @Override
                public void onOrgResultClick(Organization organization) {
                    // openContactPage takes a list, so the clicked organization is wrapped in a
                    // one-element list.
                    ArrayList<Organization> orgData = new ArrayList<>(1);
                    orgData.add(organization);
                    ContactNavigator.openContactPage(getContext(), tenantId, staffCode, orgData);

                }
            });
            recyclerView.setAdapter(orgAdapter);
        }
        return view;
    }


    /**
     * Issues one page request for the current criteria and page; the callback then shows the
     * not-found message, appends the page, or shows the failure view.
     */
    private void search() {
        emptyText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The blocking dialog and the hidden list apply only to a first page; later pages load
        // under the list already shown.
        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            loadingDialog.show(getActivity(), null);
        }

        ContactService service = ServiceLocator.getService(ContactService.class);
        if (searchType == SearchType.STAFF) {
            tipView.setText(AppResources7.StringRes2.search_link);
            // Empty keyword strings are sent as null, while the area and business-strip codes are
            // passed as they are, including null when no code was given.
            StaffQuery query = new StaffQuery.StaffQueryBuilder()
                    .setNameKeywords(TextUtils.isEmpty(nameKeywords) ? null : nameKeywords)
                    .setPropertyKeywords(TextUtils.isEmpty(propertyKeywords) ? null : propertyKeywords)
                    .addRelateAreaCode(areaCode)
                    .addBusinessLineCode(businessStripCode)
                    .addRelateOrgCodes(orgCodes)
                    .setNeedDetail(true)
                    .setNeedOrgInfo(true)
                    .build();
            // The page size is fixed at 20, the same number the callback compares against to
            // detect the last page.
            service.queryStaffPage(query, page, 20, new EncryptCallback<PageResult<Staff>>() {
                @Override
                public void onFailure(ErrorResult baseErrorMessage) {
                    // On failure the list and tip are hidden and the empty view is shown so its
                    // reset button can retry; the query criteria go to TraceUtils along with the
                    // error code and message.
                    loadingDialog.dismiss();
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    Map<String, String> map = new HashMap<>();
                    map.put("isPicker", "false");
                    map.put("nameKeywords", nameKeywords);
                    map.put("propertyValueKeywords", propertyKeywords);
                    map.put("cascadeDivisionCodes", areaCode);
                    map.put("cascadeBusinessStripCodes", businessStripCode);
                    TraceUtils.traceEvent("contact", "cross_search_person", baseErrorMessage.errorCode, baseErrorMessage.errorMsg, map);

                }

                @Override
                public void onSuccess(PageResult<Staff> result) {
                    loadingDialog.dismiss();
                    if (result != null && result.getList() != null) {

                        // A zero-length first page means no match at all: the message uses
                        // notFoundMessage when there is no keyword and names the keyword
                        // otherwise. A zero-length later page falls into the else branch and just
                        // ends paging.
                        if (page == 1 && result.getList().size() == 0) {
                            emptyText.setText(TextUtils.isEmpty(nameKeywords) ? notFoundMessage + "联系人" : "找不到关于" + nameKeywords + "的联系人");
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            staffList.addAll(result.getList());
                            // 不足一页时没有更多数据（状态1），否则可继续加载（状态0）
                            if (result.getList().size() < 20) {
                                staffAdapter.setStatus(1);
                                hasMore = false;
                            } else {
                                staffAdapter.setStatus(0);
                                hasMore = true;
                                page++;
                            }
                            staffAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null result or a null list is treated as a failed search, but it is
                        // not traced.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("搜索失败");
                    }
                }
            });
        } else if (searchType == SearchType.ORG) {
            tipView.setText(AppResources7.StringRes2.unitOrg);
            // Organization queries are limited to these two org types.
            List<String> orgTypes = new ArrayList<>();
            orgTypes.add("GOV_UNIT");
            orgTypes.add("GOV_TEMPORARY");
            OrgQuery query = new OrgQuery.Builder()
                    .withNameKeywords(StringUtils2.isBlank(nameKeywords) ? null : nameKeywords)
                    .addRelateAreaCode(areaCode)
                    .addRelateBusinessLineCode(businessStripCode)
                    .addRelateOrgCodes(orgCodes)
                    .withOrgTypes(orgTypes)
                    .withLeaf(true)
                    .withOrgLine(true)
                    .withOrgNameLine(true)
                    .build();

            // Same paging scheme as the staff branch: 20 items per page, with page advanced only
            // after a full page.
            service.queryOrganizations(query, page, 20, new EncryptCallback<PageResult<Organization>>() {
                @Override
                public void onFailure(ErrorResult baseErrorMessage) {
                    loadingDialog.dismiss();
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    Map<String, String> map = new HashMap<>();
                    map.put("isPicker", "false");
                    map.put("nameKeywords", nameKeywords);
                    map.put("cascadeDivisionCodes", areaCode);
                    map.put("cascadeBusinessStripCodes", businessStripCode);
                    TraceUtils.traceEvent("contact", "cross_search_unit", baseErrorMessage.errorCode, baseErrorMessage.errorMsg, map);
                }

                @Override
                public void onSuccess(PageResult<Organization> result) {
                    loadingDialog.dismiss();
                    if (result != null && result.getList() != null) {
                        if (page == 1 && result.getList().size() == 0) {
                            emptyText.setText(TextUtils.isEmpty(nameKeywords) ? notFoundMessage + "组织/单位" : "找不到关于" + nameKeywords + "的组织/单位");
                            emptyText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            orgList.addAll(result.getList());
                            // 不足一页时没有更多数据（状态1），否则可继续加载（状态0）
                            if (result.getList().size() < 20) {
                                orgAdapter.setStatus(1);
                                hasMore = false;
                            } else {
                                orgAdapter.setStatus(0);
                                hasMore = true;
                                page++;
                            }
                            orgAdapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("搜索失败");
                    }
                }
            });
        }
    }

    private void hideEmptyViews() {
        emptyText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean onLoadMore() {
        if (hasMore) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause, so keywords from the hub
        // reach onResult only while it is resumed.
        SearchMessageHub.instance.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SearchMessageHub.instance.removeListener(this);
    }

    /**
     * Source-only int constants for the "type" argument and the searchType field: STAFF selects
     * the staff query and StaffAdapter, and ORG selects the organization query.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        int STAFF = 0;
        int ORG = 1;
    }
}
