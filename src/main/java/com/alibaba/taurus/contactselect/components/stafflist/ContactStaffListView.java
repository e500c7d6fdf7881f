/*
 * Renders the staff list for contact selection and handles the select-all row. The constructor
 * reads external params from the intent, then inflates a layout with a pageable recycler, an error
 * view, a select-all row and a watermark. setPresenter wires retry and paging to the presenter.
 * showPage and destroy switch between the list and the error view. selectingAll records whether a
 * select-all has succeeded: the first click loads all staff behind a progress dialog, the next
 * click cancels it, and unchecking any staff in select mode clears it.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.DingGuardManager;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceIds8;
import unnamed.StaffPageData;
import unnamed.StaffSelectAdapter;
import unnamed.StaffSelectAdapter.OnStaffClickListener;

public class ContactStaffListView extends BaseComponentView<StaffPageData, ContactStaffListPresenter> implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private TaurusPageableRecyclerView recyclerView;
    private StaffSelectAdapter staffAdapter;
    private TaurusEmptyView errorView;
    private ContactStaffListPresenter staffPresenter;
    private View watermarkView;
    private View selectAllView;
    private ProgressDialogHelper loadingDialog;
    private ImageView selectAllCheckbox;
    private volatile boolean selectingAll;
    private ContactSelectExternalParams externalParams;

    public ContactStaffListView(Context context) {
        super(context);
        activity = (Activity)context;
        // Must run before initViews, which passes externalParams to the adapter and uses it for
        // the select-all row's visibility.
        readExternalParams();
        initViews();
    }

    private void readExternalParams() {
        externalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");
    }

    private void initViews() {
        rootView = LayoutInflater.from(this.activity).inflate(ResourceIds8.layout.contact_staff_department_list_view, null);
        errorView = (TaurusEmptyView) this.rootView.findViewById(ResourceIds8.id.contact_staff_department_error_view);
        recyclerView = (TaurusPageableRecyclerView) rootView.findViewById(ResourceIds8.id.contact_staff_department_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        staffAdapter = new StaffSelectAdapter(null, externalParams);
        recyclerView.setAdapter(staffAdapter);
        selectAllView = rootView.findViewById(ResourceIds8.id.contact_select_all_view);
        selectAllCheckbox = (ImageView) rootView.findViewById(ResourceIds8.id.contact_select_all_checkbox);
        selectAllView.setOnClickListener(this);
        // The row shows only when both multi-choose and staff selection are enabled.
        selectAllView.setVisibility(externalParams.supportMultiChoose && externalParams.enableSelectStaff ? View.VISIBLE : View.GONE);
        watermarkView = rootView.findViewById(ResourceIds8.id.contact_staff_department_watermark);
    }

    protected void showSelectedContacts(List<ContactSelectModel> contactSelectModels) {
        // The count passed is the size of the whole model list, including entries without a staff.
        staffAdapter.setSelection(getSelectedAccountIds(contactSelectModels), contactSelectModels.size());
    }

    protected void setSelectAllChecked(boolean checked) {
        selectAllCheckbox.setSelected(checked);
    }

    @Override
    public void setPresenter(ContactStaffListPresenter presenter) {
        this.staffPresenter = presenter;
        errorView.setOnResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-runs the whole start sequence, with the activity's intent extras as the
                // page bundle.
                staffPresenter.onStart(activity.getIntent().getExtras());
            }
        });

        recyclerView.setOnLoadMoreListener(new TaurusPageableRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(TaurusPageableRecyclerView view) {
                // Paging is switched off while a page loads; showPage switches it back on
                // according to hasMore.
                recyclerView.setPageable(false);
                staffPresenter.loadMore();
            }
        });
    }

    public void showPage(StaffPageData staffPage) {
        // hasMore false disables paging and marks the list as ended.
        recyclerView.setPageable(staffPage.hasMore);
        errorView.setVisibility(View.GONE);
        recyclerView.setEnd(!staffPage.hasMore);
        staffAdapter.setStaffList(staffPage.staffs);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stays visible until a later showPage hides it.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getContentView() {
        // The watermark is drawn after the view is posted, and skipped if the activity is
        // finishing by then.
        watermarkView.post(() -> {
            if (activity != null && !activity.isFinishing()) {
                DingGuardManager.getInstance().drawWaterMark(activity, watermarkView, "contactDetail");
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(selectAllView)) {
            toggleSelectAll();
        }
    }

    private void toggleSelectAll() {
        if (!selectingAll) {
            // The box is checked before the load finishes and unchecked again on failure.
            selectAllCheckbox.setSelected(true);
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialogHelper();
            }
            // An already showing dialog is dismissed first, so only one is shown.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show(activity, activity.getResources().getString(ResourceIds8.string.selecting_all));
            staffPresenter.selectAllStaffs(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The flag turns true only after success, so a click while loading takes this
                    // branch again.
                    selectingAll = true;
                    loadingDialog.dismiss();
                    staffAdapter.selectAll(true);
                }

                @Override
                public void onFailure(Object error) {
                    loadingDialog.dismiss();
                    selectAllCheckbox.setSelected(false);
                }
            });
        } else {
            selectingAll = false;
            // Passes a null callback, so a cancel failure has no effect on this view.
            staffPresenter.cancelSelectAllStaffs(null);
            selectAllCheckbox.setSelected(false);
            staffAdapter.selectAll(false);
        }
    }

    public void setOnStaffClickListener(OnStaffClickListener onClickListener) {
        staffAdapter.setOnStaffClickListener(new OnStaffClickListener() {
            @Override
            public void onStaffClick(View view, Staff staff, boolean selected) {
                // In select mode, deselecting any staff ends select-all, so the next row click
                // selects all again.
                if (externalParams.isSelectMode && !selected) {
                    selectingAll = false;
                    selectAllCheckbox.setSelected(false);
                }
                if (onClickListener != null) {
                    onClickListener.onStaffClick(view, staff, selected);
                }
            }
        });
    }

    private List<String> getSelectedAccountIds(List<ContactSelectModel> contactSelectModels) {
        List<String> selectedAccountIds;
        if (contactSelectModels == null) {
            // A null list gives an empty id list, so every row shows as unselected.
            selectedAccountIds = new ArrayList<>(0);
        } else {
            selectedAccountIds = new ArrayList<>(contactSelectModels.size());
            for (ContactSelectModel selectModel:contactSelectModels) {
                if (selectModel.getStaff() != null) {
                    // Ids are kept as strings, the same form used for requiredStaffList in the
                    // presenter.
                    selectedAccountIds.add(String.valueOf(selectModel.getStaff().getAccountId()));
                }
            }
        }

        return selectedAccountIds;
    }

    public void setMultiSelectMode(boolean isMultiSelectMode) {
        staffAdapter.setMultiChoose(isMultiSelectMode);
    }
}
