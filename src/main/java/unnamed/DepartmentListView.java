/*
 * Shows a selectable, paged list of departments inside the contact picker, with an optional
 * select-all row and a watermark. The view reads picker options from the activity's intent, hands
 * list data to an OrganizationAdapter, and forwards retries, load-more and select-all to the
 * presenter stored by setPresenter, whose results come back through renderPage and the selection
 * setters. setPresenter must run before the user can trigger any of these actions, because the
 * listeners and toggleSelectAll call the stored presenter.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.contactselect.components.departmentlist.ContactDepartmentListPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListView extends BaseComponentView<OrganizationPage, ContactDepartmentListPresenter> implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private TaurusPageableRecyclerView recyclerView;
    private TaurusEmptyView emptyView;
    private OrganizationAdapter adapter;
    private View selectAllView;
    private View watermarkView;
    private ImageView selectAllCheckbox;

    private ProgressDialogHelper loadingIndicator;

    /**
     * Becomes true only once the presenter reports select-all succeeded, and false as soon as the
     * user undoes it; toggleSelectAll branches on it.
     */
    private volatile boolean allSelected;

    private ContactDepartmentListPresenter presenter;

    /**
     * Copied from the last rendered page and used to switch off paging before the next load-more
     * request.
     */
    private boolean hasMore = true;

    private ContactSelectExternalParams externalParams;

    public DepartmentListView(Activity context) {
        super(context);
        this.activity = context;

        initViews();
    }

    private void initViews() {
        // The launching intent must carry these options; they are dereferenced below without a
        // null check.
        externalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        contentView = LayoutInflater.from(activity).inflate(R.layout.contact_staff_department_list_view, null);
        emptyView = contentView.findViewById(R.id.contact_staff_department_error_view);
        this.recyclerView = contentView.findViewById(R.id.contact_staff_department_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new OrganizationAdapter(null, externalParams);
        this.recyclerView.setAdapter(adapter);

        //全选
        this.selectAllView = contentView.findViewById(R.id.contact_select_all_view);
        this.selectAllCheckbox = contentView.findViewById(R.id.contact_select_all_checkbox);
        this.selectAllView.setOnClickListener(this);

        this.watermarkView = contentView.findViewById(R.id.contact_staff_department_watermark);

        // Select-all is offered only when organizations are selectable and multiple choice is
        // allowed.
        if(!externalParams.enableSelectOrg || !externalParams.supportMultiChoose){
            selectAllView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中模型
     */
    public void setSelectedModels(List<ContactSelectModel> contactSelectModels){
        // Only models holding an organization reach the adapter, but the count passed is that of
        // every selected model, staff and conversations included.
        List<Organization>  organizationList = new ArrayList<>();
        for(ContactSelectModel contactSelectModel : contactSelectModels){
            if(contactSelectModel.getOrganization() != null){
                organizationList.add(contactSelectModel.getOrganization());
            }
        }
        adapter.setOrganizationsWithSelection(organizationList, contactSelectModels.size());
    }

    public void setSelectAllChecked(boolean check){
        selectAllCheckbox.setSelected(check);
    }

    @Override
    public void setPresenter(ContactDepartmentListPresenter presenter) {
        this.presenter = presenter;

        // Retrying from the empty view restarts the presenter with the same intent extras the
        // screen was opened with.
        this.emptyView.setOnResetClickListener(view -> this.presenter.onStart(activity.getIntent().getExtras()));

        this.recyclerView.setOnLoadMoreListener(loadMoreView -> {
            // hasMore still reflects the last rendered page here, so paging is switched off before
            // asking the presenter when that page was the final one.
            this.recyclerView.setPageable(hasMore);
            this.presenter.loadMore();
        });
    }

    public void renderPage(OrganizationPage result) {
        hasMore = result.hasMore;
        this.emptyView.setVisibility(View.GONE);
        recyclerView.setEnd(!result.hasMore);
        // The adapter's organizations are replaced rather than appended to, so the page must
        // already contain every entry to show.
        this.adapter.setOrganizations(result.organizations);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getContentView() {
        // Posting defers drawing the watermark until the view's message queue runs, and the
        // finishing check skips it if the activity is closing by then.
        watermarkView.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    DingGuardManager.getInstance().drawWaterMark(activity, watermarkView, "contactDetail");
                }
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(selectAllView)) {
            toggleSelectAll();
        }
    }

    //全部选择
    private void toggleSelectAll() {
        if (!allSelected) {
            // The checkbox is ticked before the request and unticked again in onFailure; a dialog
            // still showing from an earlier tap is dismissed first so only one is on screen.
            selectAllCheckbox.setSelected(true);
            if (loadingIndicator == null) {
                loadingIndicator = new ProgressDialogHelper();
            }

            if (loadingIndicator.isShowing()) {
                loadingIndicator.dismiss();
            }

            loadingIndicator.show(activity, activity.getResources().getString(R.string.selecting_all));
            presenter.selectAllDepartments(new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    allSelected = true;
                    loadingIndicator.dismiss();
                    adapter.selectAll(true);
                }

                @Override
                public void onFailure(Object o) {
                    loadingIndicator.dismiss();
                    selectAllCheckbox.setSelected(false);
                }
            });
        } else {
            // Undoing select-all does not wait for the presenter: the flag, checkbox and adapter
            // are cleared at once and no callback is passed.
            allSelected = false;
            presenter.cancelSelectAllDepartments(null);
            selectAllCheckbox.setSelected(false);
            adapter.selectAll(false);
        }
    }

    public void setAdapterClickListener(OrganizationAdapter.OnDepartmentClickListener onDepartmentClickListener){
        adapter.setDepartmentClickListener(onDepartmentClickListener);
    }


    public void setAdapterRemoveListener(OrganizationAdapter.OnDepartmentLowerLevelClickListener onDepartmentLowerLevelClickListener){
        adapter.setDepartmentLowerLevelClickListener(onDepartmentLowerLevelClickListener);
    }
}
