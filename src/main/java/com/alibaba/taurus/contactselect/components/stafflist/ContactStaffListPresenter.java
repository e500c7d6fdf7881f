/*
 * Loads pages of staff through a StaffPageLoader built from the page bundle, pushes them to the
 * view and keeps the select-all checkbox in step with the shared selection. onStart must run
 * first, because it sets the external params, the selection view model and the loader that
 * loadMore, selectAllStaffs and cancelSelectAllStaffs use. selectAllStaffs loads staff through
 * loadMore and records them in allStaffs. Until it succeeds, checkSelectAll does nothing. Failures
 * of ordinary page loads unmount and destroy the view, while select-all failures go to the
 * caller's callback.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.EncryptCallback;
import unnamed.ContactSelectRegistry;
import unnamed.ErrorResult;
import unnamed.ListUtils;
import unnamed.StaffPageData;
import unnamed.StaffPageLoader;
import unnamed.ValueHolder2;

public class ContactStaffListPresenter extends BaseComponentPresenter<ContactStaffListView> {

    private Context mContext;
    private StaffPageLoader contactStaffListModel;
    private ContactSelectExternalParams selectExternalParams;
    private ContactSelectViewModel contactSelectViewModel;
    private List<Staff> allStaffs;


    public ContactStaffListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(Bundle pageParam) {
        // Falls back to 0 when the bundle has no tenantId.
        long tenantId = pageParam.getLong("tenantId", 0);
        String orgCode = pageParam.getString("orgCode");
        selectExternalParams = (ContactSelectExternalParams) pageParam.getSerializable("contactSelectExternalParams");
        observeSelectedStaff(pageParam);
        // The visibility flags are passed negated, so needStaffPropertyVisibility true passes
        // false here; maxSelectCount is passed through as is.
        contactStaffListModel = new StaffPageLoader(tenantId, orgCode, selectExternalParams.maxSelectCount, !selectExternalParams.needStaffPropertyVisibility, !selectExternalParams.needContactNodeVisibility);
        ContactStaffListView staffListView = getView();
        if (staffListView != null) {
            staffListView.mount();
        }
        // true makes loadDataImpl call refresh instead of loadPage.
        loadDataImpl(true);
    }

    private void observeSelectedStaff(Bundle pageParam) {
        String key = pageParam.getString("contactSelectViewModel");
         contactSelectViewModel = ContactSelectRegistry.getInstance().
                getContactSelectViewModel(key);
        // The cast requires the context to be a LifecycleOwner. Each selection change repaints the
        // selected rows and rechecks the select-all box.
        contactSelectViewModel.getContactSelectData().observe((LifecycleOwner) mContext, new Observer<List<ContactSelectModel>>() {
            @Override
            public void onChanged(List<ContactSelectModel> contactSelectModels) {
                if (getView() != null) {
                    getView().showSelectedContacts(contactSelectModels);
                    checkSelectAll(contactSelectModels);
                }
            }
        });
    }

    /**
     * Example: allStaffs A, B, C; selected A and B; C's account id is in requiredStaffList.
     * removeAll leaves C, the iterator drops C, so the box is checked. Without the required list,
     * the box stays unchecked.
     */
    private void checkSelectAll(List<ContactSelectModel> contactSelectModels) {
        if (allStaffs != null) {
            List<Staff> allData = new ArrayList<>(allStaffs);
            List<Staff> selectedStaff = getStaffList(contactSelectModels);
            // Relies on Staff equality to match selected staff against the loaded list.
            allData.removeAll(selectedStaff);
            if (allData.size() == 0) {
                getView().setSelectAllChecked(true);
            } else {
                // required staff are not counted as unselected
                if (!ListUtils.isNullOrEmpty(selectExternalParams.requiredStaffList)) {
                    Iterator iterator = allData.iterator();
                    while (iterator.hasNext()) {
                        Staff staff = (Staff)iterator.next();
                        // requiredStaffList holds account ids as strings, so the numeric id is
                        // converted before the lookup.
                        if (selectExternalParams.requiredStaffList.contains(String.valueOf(staff.getAccountId()))) {
                            iterator.remove();
                        }
                    }
                    getView().setSelectAllChecked(allData.size() == 0);
                } else {
                    getView().setSelectAllChecked(false);
                }
            }
        }
    }

    private List<Staff> getStaffList(List<ContactSelectModel> contactSelectModels) {
        List<Staff> staffList = new ArrayList<>();
        // Models with no staff are skipped, so only staff entries are compared.
        for (ContactSelectModel contactSelectModel:contactSelectModels) {
            if (contactSelectModel.getStaff() != null) {
                staffList.add(contactSelectModel.getStaff());
            }
        }
        return staffList;
    }

    public void loadMore() {
        loadDataImpl(false);
    }

    private void loadDataImpl(boolean isReLoad) {
        EncryptCallback<StaffPageData> callBack = new EncryptCallback<StaffPageData>() {
            @Override
            public void onFailure(ErrorResult result) {
                // Routes the failure into onError, which tears down the view.
                onError((ErrorResult) result);
            }

            @Override
            public void onSuccess(StaffPageData staffPage) {
                ContactStaffListView targetView = getView();
                if (targetView != null) {
                    // Unmounts before rendering, both here and in onError.
                    targetView.unmount();
                    targetView.showPage(staffPage);
                }
            }

            public void onError(ErrorResult errorResult) {
                ContactStaffListView targetView = getView();
                if (targetView != null) {
                    targetView.unmount();
                    // destroy is overridden by the view to show its error view, which offers a
                    // retry.
                    targetView.destroy();
                }
            }

        };
        if (isReLoad) {
            contactStaffListModel.refresh(callBack);
        } else {
            contactStaffListModel.loadPage(callBack);
        }
    }

    public void selectAllStaffs(ApiCallback callBack) {
        // Loads through loadMore rather than loadPage; the result is treated as the full staff
        // list for select-all.
        contactStaffListModel.loadMore(new EncryptCallback<StaffPageData>() {
            @Override
            public void onSuccess(StaffPageData staffPage) {
                ContactStaffListView targetView = getView();
                if (targetView != null) {
                    targetView.showPage(staffPage);
                }
                if (callBack != null) {
                    // The caller gets no data, only the signal that the load succeeded.
                    callBack.onSuccess(null);
                }
                ValueHolder2<List<Staff>> data = new ValueHolder2("EVENT_STAFF_SELECT_ALL");
                data.value = staffPage.staffs;
                // Must be set before checkSelectAll below, which does nothing while allStaffs is
                // null.
                allStaffs = staffPage.staffs;
                dispatchEvent(data);
                checkSelectAll(contactSelectViewModel.getContactSelectData().getValue());

            }

            @Override
            public void onFailure(ErrorResult result) {
                onError((ErrorResult) result);
            }

            public void onError(ErrorResult errorResult) {
                if (callBack != null) {
                    callBack.onFailure(errorResult);
                }
            }
        });
    }

    public void cancelSelectAllStaffs(ApiCallback callBack) {
        // Uses the loader's cached data, so cancelling makes no fresh page request. allStaffs is
        // left as it was.
        contactStaffListModel.getCachedData(new EncryptCallback<StaffPageData>() {
            @Override
            public void onSuccess(StaffPageData staffPage) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
                ValueHolder2<List<Staff>> data = new ValueHolder2("EVENT_STAFF_CANCEL_SELECT_ALL");
                data.value = staffPage.staffs;
                // The event carries the cached staff so listeners can deselect them.
                dispatchEvent(data);
            }

            @Override
            public void onFailure(ErrorResult result) {
                onError((ErrorResult) result);
            }

            public void onError(ErrorResult errorResult) {
                if (callBack != null) {
                    callBack.onFailure(errorResult);
                }
            }
        });
    }

}
