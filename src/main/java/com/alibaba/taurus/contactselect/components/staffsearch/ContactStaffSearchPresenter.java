/*
 * Drives the staff search view through a StaffSearchManager. onStart reads the user code, tenant,
 * organization code and external params from the bundle, builds the manager and loads the search
 * history. onStart must run first, since every other method uses the manager it creates. Search
 * and load-more call mount before the request and unmount in both callbacks. Each callback fetches
 * the view again and skips all UI work if it is null.
 */
package com.alibaba.taurus.contactselect.components.staffsearch;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.Arrays;

import unnamed.EncryptCallback;
import unnamed.ContactStaffSearchView;
import unnamed.ErrorResult;
import unnamed.SearchResultData;
import unnamed.StaffSearchManager;

/**
 * 类描述:人员搜索表示层
 */
public class ContactStaffSearchPresenter extends BaseComponentPresenter<ContactStaffSearchView> {
    private String userCode;
    private long tenantId;
    private String organizationCode;

    private ContactStaffSearchView mView;
    private StaffSearchManager contactStaffSearchModel;

    @Override
    public void onStart(Bundle data) {
        userCode = data.getString("staffCode");
        // The tenant id falls back to 0 when the bundle lacks it.
        tenantId = data.getLong("tenantId", 0L);
        organizationCode = data.getString("orgCode");
        ContactSelectExternalParams params = (ContactSelectExternalParams) data.getSerializable(
                "contactSelectExternalParams");
        // Both visibility flags are passed negated: needStaffPropertyVisibility true becomes false
        // for the manager, and the same holds for the node flag.
        contactStaffSearchModel = new StaffSearchManager(userCode, !params.needStaffPropertyVisibility, !params.needContactNodeVisibility, params.isSelectMode);
        getSearchHistoryList();
    }

    @Override
    public void onDestroy() {
    }

    public void getSearchHistoryList() {
        contactStaffSearchModel.loadSearchHistory(new EncryptCallback<SearchResultData>() {
            @Override
            public void onSuccess(SearchResultData result) {
                // The view is fetched inside the callback because it may be gone by the time the
                // response arrives.
                mView = getView();
                if (mView != null) {
                    mView.showHistoryTags(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                mView = getView();
                if (mView != null) {
                    // On failure the history tags are shown with null.
                    mView.showHistoryTags(null);
                }
            }
        });
    }

    public void clearSearchHistory() {
        // Uses the user code stored in onStart.
        contactStaffSearchModel.clearSearchHistory(userCode);
    }

    public void searchStaff(String key) {
        mView = getView();
        if (mView != null) {
            mView.mount();
        }
        contactStaffSearchModel.searchStaff(key, tenantId, organizationCode, new EncryptCallback<SearchResultData>() {
            @Override
            public void onSuccess(SearchResultData result) {
                mView = getView();
                if (mView != null) {
                    mView.unmount();
                    mView.showSearchResult(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                mView = getView();
                if (mView != null) {
                    mView.unmount();
                    // A failed first search also destroys the view, while a failed load-more below
                    // only unmounts.
                    mView.destroy();
                }
            }
        });
    }

    public void loadMoreSearchResult(String key) {
        mView = getView();
        if (mView != null) {
            mView.mount();
        }
        contactStaffSearchModel.loadMoreStaff(key, tenantId, organizationCode, new EncryptCallback<SearchResultData>() {
            @Override
            public void onSuccess(SearchResultData result) {
                mView = getView();
                if (mView != null) {
                    mView.unmount();
                    mView.showSearchResult(result);
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                mView = getView();
                if (mView != null) {
                    mView.unmount();
                }
            }
        });
    }

    public void saveSearchHistory(String key, Staff staff) {
        // Wraps the single staff in a one-element list for the manager.
        contactStaffSearchModel.saveSearchHistory(key, Arrays.asList(staff));
    }
}
