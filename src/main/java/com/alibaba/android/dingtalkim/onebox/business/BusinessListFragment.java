/*
 * Lists business items for a set of contact uids in one org, driven by fragment arguments that may
 * be passed again through refreshArguments. A cloud setting caps the allowed member and uid
 * counts; above the cap, an empty view stating the limit replaces the list. Within the cap, paging
 * is reset and the first page is loaded, which replaces the adapter items and fills the total
 * line, while scroll-triggered pages append. The server page supplies the cursor and hasMore flag.
 * Results and empty states report a count through dataFetchProgressCallback.
 */
package com.alibaba.android.dingtalkim.onebox.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.fragments.ArgumentsRefreshableFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ImUtils2;
import unnamed.BusinessItemAdapter;
import unnamed.BusinessItemPage;
import unnamed.CloudSettingManager2;
import unnamed.DataListener2;
import unnamed.DateFormatUtils;
import unnamed.NumberParser;
import unnamed.OneboxApi;
import unnamed.SerializationUtils;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class BusinessListFragment extends ArgumentsRefreshableFragment {

	private int maxCount = 50;
	private View emptyView;
	private TextView emptyDesView;
	private View businessContainer;
	private TextView totalDesView;

	private ListView listView;
	private View footerView;
	private BusinessItemAdapter adapter;
	private int firstVisibleIndex;
	private int visibleItemCount;
	private int totalItemCount;
	private int lastLoadedTotal = -1;
	protected boolean hasMore = true;
	private long nextCreateTime = Long.MAX_VALUE;
	private List<Long> uidList = new ArrayList<Long>();
	private long orgId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle == null) {
			getActivity().finish();
		} else {
			// The cloud setting overrides the default of 50, and any parsed value of zero or below
			// restores 50.
			maxCount = NumberParser.parseInt(CloudSettingManager2.getInstance().getValue("dt_function", "ext_org_contact_count"));
			if (maxCount <= 0) {
				maxCount = 50;
			}
			// initViews must run before refreshArguments, which writes to the views it looks up.
			initViews();
			refreshArguments(bundle);
		}
	}

	@Override
	public int getLayoutId() {
		return AppResources11.layout.activity_business_list_all;
	}

	@Override
	public void refreshArguments(Bundle arguments) {
		if (arguments != null) {
			int totalMembers = arguments.getInt("conversation_total_members_count");

			// The member count from the arguments is checked first, then the uid list size. Either
			// one above maxCount shows the over-limit text with the limit filled in. Example:
			// maxCount 50 with 60 members shows the text without reading uids. A missing member
			// count reads as 0.
			if (totalMembers > maxCount) {
				emptyView.setVisibility(View.VISIBLE);
				businessContainer.setVisibility(View.GONE);
				emptyDesView.setText(String.format(getString(AppResources11.string.dt_externalcontact_orgs_over_limit_AT), String.valueOf(maxCount)));
			} else {

				// uidList is cleared and refilled in place, and the same list is sent with every
				// page request.
				uidList.clear();
				List<Long> uids = ImUtils2.toLongList(arguments.getLongArray("uid_list"));
				if (null != uids) {
					uidList.addAll(uids);
				}
				orgId = arguments.getLong("org_id", 0);

				if (uidList.size() > maxCount) {
					emptyView.setVisibility(View.VISIBLE);
					businessContainer.setVisibility(View.GONE);
					emptyDesView.setText(String.format(getString(AppResources11.string.dt_externalcontact_orgs_over_limit_AT), String.valueOf(maxCount)));
				} else {
					emptyView.setVisibility(View.GONE);
					businessContainer.setVisibility(View.VISIBLE);
					// Shows 0 and 0 until the first page supplies the real figures.
					totalDesView.setText(String.format(getString(AppResources11.string.dt_contact_business_total_des_at2), String.valueOf(0), String.valueOf(0)));

					// Paging state is reset so a refresh starts again from the first page instead
					// of continuing the previous cursor.
					nextCreateTime = Long.MAX_VALUE;
					hasMore = true;
					lastLoadedTotal = -1;
					loadBusinessItems(false);
				}
			}
		}
	}

	private void initViews() {
		emptyView = rootView.findViewById(AppResources11.id.ll_empty_not_support);
		emptyDesView = (TextView) rootView.findViewById(AppResources11.id.tv_empty_des);

		businessContainer = rootView.findViewById(AppResources11.id.ll_business);

		totalDesView = (TextView) rootView.findViewById(AppResources11.id.tv_total_des);

		listView = (ListView) rootView.findViewById(AppResources11.id.list_business);

		footerView = LayoutInflater.from(getActivity()).inflate(AppResources11.layout.footer_loading_view, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		adapter = new BusinessItemAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);

		// Uses the same trigger as the activity's list: the last visible row within 100 rows of
		// the end, a new total, and no load in flight.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!hasMore) {
					return;
				}
				int currentIndex = firstVisibleIndex + visibleItemCount;
				if (visibleItemCount > 0 && currentIndex > totalItemCount - 100 && totalItemCount != lastLoadedTotal
						&& footerView.getVisibility() != View.VISIBLE) {
					lastLoadedTotal = totalItemCount;
					loadBusinessItems(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				BusinessListFragment.this.visibleItemCount = visibleItemCount;
				BusinessListFragment.this.firstVisibleIndex = firstVisibleItem;
				BusinessListFragment.this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * Requests 20 items for uidList in orgId from nextCreateTime. loadNext chooses whether results
	 * append to the list or replace it.
	 */
	private void loadBusinessItems(final boolean loadNext) {
		footerView.setVisibility(View.VISIBLE);

		DataListener2<BusinessItemPage> apiEventListener = new DataListener2<BusinessItemPage>() {
			@Override
			public void onDataReceived(BusinessItemPage businessListObject) {
				footerView.setVisibility(View.GONE);

				if (businessListObject == null) {
					showEmpty(BusinessListFragment.this.getString(AppResources11.string.dt_im_business_item_none));
				} else {
					// Both the cursor and hasMore come from the server page, not from the items.
					nextCreateTime = businessListObject.getCursor();
					hasMore = businessListObject.getHasMore();

					if (businessListObject.getItems() != null && !businessListObject.getItems().isEmpty()) {
						if (loadNext) {
							adapter.appendItems(businessListObject.getItems());
						} else {
							// On a first load the total line shows the server's total count and
							// the days since the first item's createAt, and the items replace the
							// adapter contents.
							totalDesView.setText(String.format(BusinessListFragment.this.getString(AppResources11.string.dt_contact_business_total_des_at2),
									String.valueOf(businessListObject.getTotalCount()),
									String.valueOf(DateFormatUtils.daysSince(businessListObject.getFirstItemCreateAt(), true))));

							adapter.setItems(businessListObject.getItems());
						}

						// The callback receives the server total after every non-empty page, first
						// or later.
						if (BusinessListFragment.this.dataFetchProgressCallback != null) {
							BusinessListFragment.this.dataFetchProgressCallback.onResult(businessListObject.getTotalCount(), null);
						}

					} else {
						// An empty page only switches views if nothing is loaded yet, as showEmpty
						// checks the adapter.
						showEmpty(BusinessListFragment.this.getString(AppResources11.string.dt_im_business_item_none));
					}
				}
			}

			@Override
			public void onProgress(Object o, int i) {

			}

			@Override
			public void onException(String errorCode, String errorMsg) {
				footerView.setVisibility(View.GONE);
				lastLoadedTotal = -1;
				ToastUtils5.showError(errorCode, errorMsg);

				showEmpty(BusinessListFragment.this.getString(AppResources11.string.dt_im_business_item_none));
				TraceLogger2.log("im", null, TextHelper.concat("getBusinessItemsByOpenIds: ", errorCode, errorMsg));
			}
		};
		apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, getActivity());
		OneboxApi.getInstance().getBusinessItemsByOpenIds(uidList, orgId, nextCreateTime, 20, apiEventListener);
	}

	/**
	 * Switches to the empty view only when the adapter holds no rows, so a failed or empty later
	 * page leaves loaded items visible. Only in that case is 0 reported to
	 * dataFetchProgressCallback.
	 */
	private void showEmpty(String des) {
		if (adapter == null || adapter.getCount() <= 0) {
			businessContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyDesView.setText(des);

			if (BusinessListFragment.this.dataFetchProgressCallback != null) {
				BusinessListFragment.this.dataFetchProgressCallback.onResult(0, null);
			}
		}
	}

}
