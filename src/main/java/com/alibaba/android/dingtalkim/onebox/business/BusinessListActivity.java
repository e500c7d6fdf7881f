/*
 * Shows a paged list of business items for one external contact, under a header with the contact's
 * avatar, names and labels. The contact comes serialized in the launching intent, or else is
 * fetched by org id and staff id; if neither works, the activity finishes. Only after the contact
 * is known does onSwipeEnd build the views and loadBusinessItems request the first page. Later
 * pages load when a scroll stops near the end. nextCreateTime is the cursor, taken from the last
 * received item's createAt, and hasMore turns false once a page comes back short.
 */
package com.alibaba.android.dingtalkim.onebox.business;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.LabelObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.label.ColorLabelTextView;
import com.alibaba.android.dingtalkbase.widgets.views.label.LabelLayout;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;

import java.util.List;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BusinessItemAdapter;
import unnamed.DataListener2;
import unnamed.OneboxApi;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class BusinessListActivity extends DingtalkBaseActivity {

	/**
	 * Page size sent with each request. A page shorter than this ends paging in updatePaging.
	 */
	private static final int PAGING_SIZE = 20;
	private ListView listView;
	private View footerView;
	private BusinessItemAdapter adapter;
	/**
	 * These three hold the latest onScroll values, which onScrollStateChanged reads to decide
	 * whether to load. totalItemCount includes the header and footer rows.
	 */
	private int firstVisibleIndex;
	private int visibleItemCount;
	private int totalItemCount;
	/**
	 * Starts at Long.MAX_VALUE for the first request. After that it holds the createAt of the last
	 * item received.
	 */
	private long nextCreateTime = Long.MAX_VALUE;
	/**
	 * Total row count when the last scroll-triggered load fired, or -1 after a failed load. A new
	 * load needs a different total, so one scroll position cannot request twice.
	 */
	private int lastLoadedTotal = -1;
	protected boolean hasMore = true;

	/**
	 * The contact whose items are listed. The header reads its fields, and loadBusinessItems does
	 * nothing while it is null.
	 */
	private OrgEmployeeExtensionObject employeeInfo;
	private String userName;
	private String mediaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources11.layout.activity_business_list);

		Intent intent = getIntent();
		userName = intent.getStringExtra("user_name");
		mediaId = intent.getStringExtra("media_id");
		employeeInfo = (OrgEmployeeExtensionObject) intent.getSerializableExtra("employee_info");
		if (employeeInfo == null) {
			// orgId defaults to 0, which the check below treats as missing.
			long orgId = intent.getLongExtra("org_id", 0);
			String staffId = intent.getStringExtra("staff_id");

			if (orgId > 0 && !TextUtils.isEmpty(staffId)) {
				ContactInterface.getInterfaceImpl().getExternalContact(orgId, staffId, ArtifactLocator.newCallback(new DataListener2() {
					@Override
					public void onDataReceived(Object object) {
						handleEmployeeInfo((OrgEmployeeExtensionObject) object);
					}

					@Override
					public void onProgress(Object uiCallbackContext, int progress) {
					}

					public void handleEmployeeInfo(OrgEmployeeExtensionObject employeeInfo) {
						if (null != employeeInfo) {
							BusinessListActivity.this.employeeInfo = employeeInfo;
							// The views are built only here, after the contact arrives, because
							// the header needs employeeInfo. onSwipeEnd must also run before
							// loadBusinessItems, which uses footerView.
							BusinessListActivity.this.onSwipeEnd();
							BusinessListActivity.this.loadBusinessItems(false);
						} else {
							// A null contact from the lookup closes the screen instead of showing
							// an empty header.
							BusinessListActivity.this.finish();
						}
					}


					@Override
					public void onException(String errorCode, String reason) {
						ToastUtils5.showError(errorCode, reason);
						BusinessListActivity.this.finish();
					}
				}, DataListener2.class, this));
			} else {
				ToastUtils5.showToast(AppResources11.string.dt_im_trans_to_multiple_error_param_invalid);
				TraceLogger2.log("im", null, "BusinessListActivity orgId or staffId is empty");
				finish();
			}
		} else {
			onSwipeEnd();
			loadBusinessItems(false);

		}
	}

	/**
	 * Builds the list with the contact header, a hidden loading footer, the adapter and the scroll
	 * listener. It must run once, with employeeInfo set, before any load.
	 */
	private void onSwipeEnd() {
		setTitle(AppResources11.string.dt_external_business_list_title);
		listView = (ListView) findViewById(AppResources11.id.list_business);
		// Header and footer are added before setAdapter, as older ListView versions require.
		listView.addHeaderView(registerForwardReceiver());

		footerView = LayoutInflater.from(this).inflate(AppResources11.layout.footer_loading_view, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		adapter = new BusinessItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!hasMore) {
					return;
				}

				int currentIndex = firstVisibleIndex + visibleItemCount;
				// A load fires when the last visible row is within 100 rows of the end, the total
				// differs from the last trigger, and no load is in flight (footer hidden).
				// Example: first 5, visible 10, total 22 gives 15 > -78, so a load fires and
				// records 22. Another stop at total 22 is then ignored until the new page changes
				// the total.
				if (visibleItemCount > 0 && currentIndex > totalItemCount - 100 && totalItemCount != lastLoadedTotal
						&& footerView.getVisibility() != View.VISIBLE) {
					lastLoadedTotal = totalItemCount;
					loadBusinessItems(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				BusinessListActivity.this.visibleItemCount = visibleItemCount;
				BusinessListActivity.this.firstVisibleIndex = firstVisibleItem;
				BusinessListActivity.this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * Inflates the header and fills it from employeeInfo, so employeeInfo must be non-null. The
	 * avatar uses the intent's mediaId when given, otherwise the contact's own avatar media id.
	 */
	private View registerForwardReceiver() {
		final View header = LayoutInflater.from(this).inflate(AppResources11.layout.view_business_list_header, null);
		// 头像
		final AvatarImageView avatarImageView = (AvatarImageView) header.findViewById(AppResources11.id.tv_avatar);
		avatarImageView.setCircleAvatar(employeeInfo.orgUserName, TextUtils.isEmpty(mediaId) ? employeeInfo.orgAvatarMediaId : mediaId,
				null);
		// 主标题
		final String primaryTitle;
		// 附标题
		final String secondTitle;
		// Without an intent user name, the contact's org name leads and the company follows.
		// Otherwise the intent name leads, and the subtitle is the org name, the company, or
		// "orgName(company)" when both exist. Example: userName A, orgUserName B, companyName C
		// gives A over "B(C)". An empty title is hidden by setTextOrHide.
		if (TextUtils.isEmpty(userName)) {
			primaryTitle = employeeInfo.orgUserName;
			secondTitle = employeeInfo.companyName;
		} else if (TextUtils.isEmpty(employeeInfo.companyName)) {
			primaryTitle = userName;
			secondTitle = employeeInfo.orgUserName;
		} else if (TextUtils.isEmpty(employeeInfo.orgUserName)) {
			primaryTitle = userName;
			secondTitle = employeeInfo.companyName;
		} else {
			primaryTitle = userName;
			secondTitle = TextHelper.concat(employeeInfo.orgUserName, "(", employeeInfo.companyName, ")");
		}

		final TextView tvName = (TextView) header.findViewById(AppResources11.id.tv_name);
		setTextOrHide(tvName, primaryTitle);

		final TextView tvCompany = (TextView) header.findViewById(AppResources11.id.tv_desc);
		setTextOrHide(tvCompany, secondTitle);

		LabelLayout labelLayout = (LabelLayout) header.findViewById(AppResources11.id.label_layout);
		bindLabels(labelLayout, employeeInfo.labels);
		return header;
	}

	/**
	 * Requests PAGING_SIZE items for the contact's uid and org starting from nextCreateTime. Every
	 * non-empty result is appended to the adapter.
	 */
	private void loadBusinessItems(final boolean loadNext) {
		if (employeeInfo == null) {
			return;
		}
		// The visible footer marks a load in flight and blocks scroll-triggered loads until a
		// callback hides it again.
		footerView.setVisibility(View.VISIBLE);

		DataListener2 apiEventListener = new DataListener2<List<BusinessItemObject>>() {
			@Override
			public void onProgress(Object param, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				footerView.setVisibility(View.GONE);
				lastLoadedTotal = -1;
				ToastUtils5.showError(code, reason);
			}

			@Override
			public void onDataReceived(List<BusinessItemObject> businessItemObjects) {
				footerView.setVisibility(View.GONE);
				// updatePaging also runs for null or empty results, so such a reply ends paging.
				updatePaging(businessItemObjects);

				if (businessItemObjects != null && businessItemObjects.size() > 0) {
					adapter.appendItems(businessItemObjects);
				}
			}
		};

		apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, BusinessListActivity.this);
		OneboxApi.getInstance().getBusinessItems(employeeInfo.uid, employeeInfo.orgId, nextCreateTime, PAGING_SIZE, apiEventListener);
	}

	/**
	 * Example: 20 items with the last createAt 1000 move the cursor to 1000 and keep hasMore. 7
	 * items also move the cursor but set hasMore false. A null last item leaves the cursor
	 * unchanged.
	 */
	private void updatePaging(List<BusinessItemObject> list) {
		if (list != null && !list.isEmpty()) {
			BusinessItemObject item = list.get(list.size() - 1);
			if (item != null) {
				nextCreateTime = item.createAt;
			}
		}
		if (list == null || list.size() < PAGING_SIZE) {
			hasMore = false;
		}
	}

	/**
	 * Reuses existing children by index, hides surplus ones, and creates styled
	 * ColorLabelTextViews for labels beyond the existing children. Example: 3 children and 2
	 * labels fill two and hide the third; 1 child and 3 labels fill one and add two. Every child
	 * is cast to ColorLabelTextView, and a null label entry hides its slot.
	 */
	private void bindLabels(LabelLayout labelLayout, List<LabelObject> labels) {
		if (labels != null && labels.size() > 0) {
			labelLayout.setVisibility(View.VISIBLE);
			int viewCount = labelLayout.getChildCount();
			int dataCount = labels.size();

			int count = viewCount > dataCount ? viewCount : dataCount;
			int paddingHorizontal = ToastUtils5.dp2px(this, 8);
			for (int i = 0; i < count; i++) {
				LabelObject labelData = i < dataCount ? labels.get(i) : null;
				ColorLabelTextView labelView = i < viewCount ? (ColorLabelTextView) labelLayout.getChildAt(i) : null;

				if (labelData == null && labelView != null) {
					labelView.setVisibility(View.GONE);
				} else if (labelData != null) {
					if (labelView == null) {
						labelView = new ColorLabelTextView(this);
						labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
						labelView.setTypeface(Typeface.DEFAULT_BOLD);
						labelView.setLines(1);
						labelView.setEllipsize(TextUtils.TruncateAt.END);
						labelView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
						labelView.setGravity(Gravity.CENTER_VERTICAL);
						labelView.setMaxWidth(ToastUtils5.dp2px(this, 100));
						labelLayout.addView(labelView);
					}

					labelView.setVisibility(View.VISIBLE);
					labelView.setText(labelData.name);
					labelView.setTextColor(labelData.color);
					labelView.requestLayout();
				}
			}
		} else {
			labelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty text sets GONE, so the view takes no space in the header.
	 */
	private void setTextOrHide(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}
}
