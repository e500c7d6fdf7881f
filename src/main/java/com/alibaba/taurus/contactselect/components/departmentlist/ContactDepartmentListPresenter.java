/*
 * Drives a paged department list for contact selection. onStart reads the tenant id, org code and
 * external params from the bundle, builds an OrganizationPager, observes the shared selection view
 * model and requests the first page. loadMore fetches later pages. selectAllDepartments and
 * cancelSelectAllDepartments ask the pager for data and dispatch events carrying its
 * organizations. allOrganizations is set only by a successful select-all, and checkSelectAll
 * compares it against the live selection to check or clear the view's select-all box.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CollectionUtils4;
import unnamed.ContactSelectRegistry;
import unnamed.DepartmentListView;
import unnamed.ErrorResult;
import unnamed.OrganizationAdapter;
import unnamed.OrganizationPage;
import unnamed.OrganizationPager;
import unnamed.ValueHolder2;

public class ContactDepartmentListPresenter extends BaseComponentPresenter<DepartmentListView> implements OrganizationAdapter.OnDepartmentClickListener, OrganizationAdapter.OnDepartmentLowerLevelClickListener {

    private Activity mContext;

    /**
     * Created in onStart, so loadMore, selectAllDepartments and cancelSelectAllDepartments all
     * need onStart to have run first.
     */
    private OrganizationPager mContactDepartmentListModel;

    private String mOrgCode;

    /**
     * Stays null until selectAllDepartments succeeds, and while it is null checkSelectAll changes
     * nothing.
     */
    private List<Organization> allOrganizations; //所有组织列表

    /**
     * Looked up from ContactSelectRegistry by the bundle key; it is both observed for changes and
     * read directly after a select-all.
     */
    private ContactSelectViewModel contactSelectViewModel;//全局已选择组织

    private ContactSelectExternalParams selectExternalParams;

    /**
     * Falls back to 0 when the bundle has no tenantId entry.
     */
    private long mTenantId;

    public ContactDepartmentListPresenter(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onStart(Bundle params) {
        this.mTenantId = params.getLong("tenantId", 0L);
        this.mOrgCode = params.getString("orgCode");
        // The next line dereferences this value, so the bundle must contain
        // contactSelectExternalParams or onStart throws a NullPointerException.
        this.selectExternalParams = (ContactSelectExternalParams) params.getSerializable("contactSelectExternalParams");
        mContactDepartmentListModel = new OrganizationPager(!selectExternalParams.needStaffPropertyVisibility);
        // The cast of mContext inside requires the Activity passed to the constructor to also be a
        // LifecycleOwner.
        observeSelectedDepartments(params);
        DepartmentListView contactDepartmentListView = getView();
        if (contactDepartmentListView != null) {
            // This mount is paired with the unmount in both the success and failure callbacks of
            // loadDataImpl.
            contactDepartmentListView.mount();
        }
        loadDataImpl(true);

        if (getView() != null) {
            getView().setAdapterClickListener((OrganizationAdapter.OnDepartmentClickListener) this);
            getView().setAdapterRemoveListener((OrganizationAdapter.OnDepartmentLowerLevelClickListener) this);
        }

    }

    private void observeSelectedDepartments(Bundle params){
        String contactSelectViewModelKey = params.getString("contactSelectViewModel");
        contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(contactSelectViewModelKey);
        // The observer is tied to the Activity's lifecycle. Each selection change pushes the list
        // into the view and re-evaluates the select-all box.
        contactSelectViewModel.getContactSelectData().observe((LifecycleOwner)mContext, new Observer<List<ContactSelectModel>>() {
            @Override
            public void onChanged(@Nullable List<ContactSelectModel> contactSelectModels) {
                if (getView() != null) {
                    getView().setSelectedModels(contactSelectModels);
                    checkSelectAll(contactSelectModels);
                }
            }
        });
    }

    /**
     * 过滤allOrganizations和contactSelectModels中相同的
     * 如果allOrganizations的余项为空，判定为全选
     */
    private void checkSelectAll(List<ContactSelectModel> contactSelectModels) {
        // Before a successful select-all there is nothing to compare against, so the box keeps its
        // current state.
        if(allOrganizations!=null){
            List<Organization> allOrgsCopy = new ArrayList<>(allOrganizations);
            List<Organization> selectedOrgs = getOrganizations(contactSelectModels);
            // removeAll matches by Organization equality, leaving only unselected organizations;
            // with all = {A, B, C} and selected = {A, C}, the remainder is {B}.
            allOrgsCopy.removeAll(selectedOrgs);
            if (allOrgsCopy.size() == 0) {
                if (getView() != null) {
                    getView().setSelectAllChecked(true);
                }
            } else {
                //如果requiredOrgList不为空，在已选择的基础上排除包含在requiredOrgList里的值，若为空处理为全选
                if(!CollectionUtils4.isEmpty(selectExternalParams.requiredOrgList)) {
                    for(Iterator<Organization> it = allOrgsCopy.iterator();it.hasNext();){
                        String code = String.valueOf(it.next().getCode());
                        // requiredOrgList holds code strings, hence the String.valueOf conversion.
                        // With remainder {B} and B's code in the list, the remainder empties and
                        // the box is checked.
                        if(selectExternalParams.requiredOrgList.contains(code)) {
                            it.remove();
                        }
                    }
                    if (getView() != null) {
                        getView().setSelectAllChecked(allOrgsCopy.size() == 0);
                    }
                } else {
                    if (getView() != null) {
                        getView().setSelectAllChecked(false);
                    }
                }
            }
        }
    }

    private List<Organization> getOrganizations(List<ContactSelectModel> models) {
        List<Organization> organizations = new ArrayList<>();
        // Iterates the list directly, so it must be non-null; models without an organization are
        // skipped.
        for(ContactSelectModel model : models) {
            if(model.getOrganization()!=null) {
                organizations.add(model.getOrganization());
            }
        }
        return organizations;
    }

    public void loadMore() {
        loadDataImpl(false);
    }

    private void loadDataImpl(boolean isReLoad) {
        // Both load paths share this callback. On success the view is unmounted and the page
        // rendered; on failure the view is unmounted and then destroyed.
        ApiCallback<OrganizationPage> callBack = new ApiCallback<OrganizationPage>() {
            @Override
            public void onSuccess(OrganizationPage result) {
                DepartmentListView contactDepartmentListView = getView();
                if (contactDepartmentListView != null) {
                    contactDepartmentListView.unmount();
                    contactDepartmentListView.renderPage(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                DepartmentListView contactDepartmentListView = getView();
                if (contactDepartmentListView != null) {
                    contactDepartmentListView.unmount();
                    contactDepartmentListView.destroy();
                }
            }
        };
        // true calls refresh; false calls loadNextPage.
        if (isReLoad) {
            mContactDepartmentListModel.refresh(mTenantId, mOrgCode, callBack);
        } else {
            mContactDepartmentListModel.loadNextPage(mTenantId, mOrgCode, callBack);
        }
    }

    /**
     *全选
     */
    public void selectAllDepartments(final ApiCallback callBack) {
        // Select-all fetches through loadNextPage, not refresh, renders the returned page, then
        // records its organizations.
        mContactDepartmentListModel.loadNextPage(mTenantId, mOrgCode, new ApiCallback<OrganizationPage> () {
            @Override
            public void onSuccess(OrganizationPage result) {
                //更新UI
                DepartmentListView contactDepartmentListView = getView();
                if(contactDepartmentListView!=null){
                    contactDepartmentListView.renderPage(result);
                }
                if(callBack!=null) {
                    // The caller gets null rather than the page; the organizations travel in the
                    // dispatched event instead.
                    callBack.onSuccess(null);
                }
                ValueHolder2 event = new ValueHolder2<>("EVENT_DEPARTMENT_SELECT_ALL");
                event.value = result.organizations;
                // This must be assigned before checkSelectAll below, or the first select-all would
                // find the field still null and skip the check.
                allOrganizations = result.organizations;
                dispatchEvent(event);
                // Reads the current selection directly instead of waiting for the observer, which
                // only fires on later changes.
                checkSelectAll(contactSelectViewModel.getContactSelectData().getValue());
            }

            @Override
            public void onFailure(ErrorResult error) {
                if(callBack!=null) {
                    callBack.onFailure(error);
                }
            }
        }
    );
    }

    public void cancelSelectAllDepartments(final ApiCallback<Void> callBack) {
        // Uses deliver instead of a fetch. Unlike select-all, nothing is re-rendered and
        // allOrganizations is left unchanged.
        mContactDepartmentListModel.deliver(new ApiCallback<OrganizationPage>() {
            @Override
            public void onSuccess(OrganizationPage result) {
                //更新UI
                if(callBack!=null) {
                    callBack.onSuccess(null);
                }
                ValueHolder2 event = new ValueHolder2<>("EVENT_DEPARTMENT_CANCEL_SELECT_ALL");
                event.value = result.organizations;
                dispatchEvent(event);
            }

            @Override
            public void onFailure(ErrorResult error) {
                if(callBack!=null) {
                    callBack.onFailure(error);
                }
            }
        });
    }

    @Override
    public void onDepartmentClick(View view, Organization organization, boolean checked) {
        // The event carries the clicked organization in value and the checkbox state in checked.
        ValueHolder2 event = new ValueHolder2<>("EVENT_DEPARTMENT_CLICK");
        event.value = organization;
        event.checked = checked;
        dispatchEvent(event);

    }

    @Override
    public void onDepartmentLowerLevelClick(View view, Organization organization) {
        // Only the organization is sent here; a lower-level click has no checked state.
        ValueHolder2 event = new ValueHolder2<>("EVENT_DEPARTMENT_LOWER_LEVEL_CLICK");
        event.value = organization;
        dispatchEvent(event);
    }

}
