/*
 * Runs the combined staff-and-organization search behind the search view and feeds the results
 * back to it. onStart reads the tenant, the filter lists and the external parameters from the
 * start bundle and builds the search manager, so it has to run before any search call.
 * complexSearch fetches both result kinds together, and each load-more method refreshes one kind.
 * All three write into one shared result object and redraw the whole view from it. Every
 * subscription is kept in a composite that onDestroy disposes.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.ArrayList;

import unnamed.LogUtil;
import unnamed.ContactSearchManager;
import unnamed.ContactComplexSearchVO;
import unnamed.ContactComplexSearchView;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 联系人搜索
 */

public class ContactComplexSearchPresenter extends BaseComponentPresenter<ContactComplexSearchView> {
    private static final String TAG = "ContactComplexSearchPre";
    /**
     * Shared by all three search methods, so a load-more keeps the other kind's results from the
     * last search; loading more staff leaves the organization list as it was.
     */
    private ContactComplexSearchVO contactComplexSearchVO = new ContactComplexSearchVO();
    private ContactSearchManager contactComplexSearchModel;
    private long tenantId;
    private ArrayList<String> orgTypes = null;
    private ArrayList<String> relateOrgCodes = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onStart(Bundle params) {
        // 获取租户Id
        tenantId = params.getLong("tenantId", 0L);
        // 组织搜索过滤的组织类型
        orgTypes = params.getStringArrayList("orgTypes");
        // 搜索关联的组织编码
        relateOrgCodes = params.getStringArrayList("relateOrgCodes");

        ContactSelectExternalParams contactSelectExternalParams = (ContactSelectExternalParams) params
                .getSerializable("contactSelectExternalParams");

        contactComplexSearchModel = new ContactSearchManager(contactSelectExternalParams, relateOrgCodes);
    }

    // 综合搜索组织和人员
    public void complexSearch(String keyword) {
        if (getView() != null) {
            // mount is called before the request, and unmount is called only once results arrive.
            getView().mount();
        }

        // zip waits until both searches have emitted and pairs their first results into one
        // object. An error from either stream goes to the error handler, and no result is shown.
        Disposable job = Observable.zip(contactComplexSearchModel.searchStaff(keyword, tenantId), contactComplexSearchModel.searchOrganizations(keyword, tenantId, orgTypes, relateOrgCodes),
                (staffResult, organizationResult) -> {
                    contactComplexSearchVO.staff = staffResult;
                    contactComplexSearchVO.organization = organizationResult;
                    return contactComplexSearchVO;
                }).subscribe(contactComplexSearchVO -> {
            if (getView() != null) {
                getView().unmount();
                getView().showSearchResult(contactComplexSearchVO);
            }
        }, throwable -> {
            LogUtil.logException("ContactSelect", TAG, "complexSearch:", throwable);
            if (getView() != null) {
                getView().showSearchError();
            }
        });
        compositeDisposable.add(job);
    }

    //综合搜索加页码的人员搜索
    public void loadMoreStaffSearchResult(String keyword) {

        Disposable job = contactComplexSearchModel.loadMoreStaff(keyword, tenantId).subscribe(staffSearchResult -> {
            if (getView() != null) {
                contactComplexSearchVO.staff = staffSearchResult;
                getView().showSearchResult(contactComplexSearchVO);
            }
        }, throwable -> {
            // Load-more failures are only logged; unlike complexSearch, the view is not switched
            // to an error state.
            LogUtil.logException("ContactSelect", TAG, "loadMoreStaffSearchResult:", throwable);
        });

        compositeDisposable.add(job);
    }

    //综合搜索加页码的组织搜索
    public void loadMoreOrganizationSearchResult(String keyword) {

        Disposable job = contactComplexSearchModel.loadMoreOrganizations(keyword, tenantId, orgTypes, relateOrgCodes).subscribe(organizationSearchResult -> {
            if (getView() != null) {
                contactComplexSearchVO.organization = organizationSearchResult;
                getView().showSearchResult(contactComplexSearchVO);
            }
        }, throwable -> LogUtil.logException("ContactSelect", TAG, "loadMoreOrganizationSearchResult:", throwable));

        compositeDisposable.add(job);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the composite stops pending searches from calling back into the view after
        // destruction.
        compositeDisposable.dispose();
    }
}
