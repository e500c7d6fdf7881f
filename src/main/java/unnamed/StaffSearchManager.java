/*
 * Searches a tenant's staff by name keyword in pages of 20 and keeps a per-user search history in
 * encrypted key-value storage. searchStaff and loadMoreStaff share the private search method,
 * which moves a shared pageIndex and fills the one SearchResultData object handed to every
 * callback. History is stored as a JSON array under the key contactSearchParams in a storage
 * module named by the user code. It is read on the IO executor and delivered on the main handler.
 * saveSearchHistory reads the existing history through loadSearchHistory, merges in the new entry
 * and writes back at most 20 entries.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @DESC: 员工搜索管理
 */
public class StaffSearchManager {

    private ContactService staffRepo;
    private String userCode;
    private final boolean disableStaffPropertyVisibility;
    private final boolean disableContactNodeVisibility;
    private int pageIndex = 1;
    /**
     * Shared by searches and history loads. Callbacks receive this same instance, so its staffs,
     * historyList, keyword and hasMore reflect the most recent completed call of each kind.
     */
    private SearchResultData searchResult;
    /**
     * Used only to fill the isPicker value in error traces.
     */
    private boolean selectMode;
    private StorageFactory storageFactory;

    public StaffSearchManager(String userCode, boolean disableStaffPropertyVisibility, boolean disableContactNodeVisibility, boolean selectMode) {
        this.userCode = userCode;
        this.disableStaffPropertyVisibility = disableStaffPropertyVisibility;
        this.disableContactNodeVisibility = disableContactNodeVisibility;
        this.selectMode = selectMode;
        this.storageFactory = ServiceLocator.getService(StorageFactory.class);
        this.staffRepo = ServiceLocator.getService(ContactService.class);
        searchResult = new SearchResultData();
        searchResult.staffs = new ArrayList<>();
        searchResult.historyList = new ArrayList<>();
    }

    /**
     * 加载历史搜索记录
     */
    public void loadSearchHistory(EncryptCallback<SearchResultData> callBack) {
        // Without a callback, nothing is read at all.
        if(callBack==null){
            return;
        }
        // The storage read and JSON parsing run on the IO executor. Results are posted to the main
        // handler, so the shared historyList is changed and callbacks run there.
        TaskExecutor.getInstance().getIoExecutor().execute(() -> {
            String userSearch = storageFactory.create(new StorageConfig.Builder()
                    .setModuleName(userCode).setVisible(false).setEncrypted(true).build())
                    .getString("contactSearchParams", "");
            // An empty stored value is reported as a failure with code "0", and saveSearchHistory
            // relies on that failure to start a new history list.
            if (StringUtils2.isEmpty(userSearch)) {
                TaskExecutor.getMainHandler().post(() -> {
                    callBack.onFailure(new ErrorResult("0","not search history found!"));
                });
            } else {
                List<HistorySearchModel> searchList = JSON.parseArray(userSearch, HistorySearchModel.class);
                // Sorting uses HistorySearchModel's natural order, and saveSearchHistory keeps the
                // first 20 entries in that order.
                Collections.sort(searchList);
                TaskExecutor.getMainHandler().post(() -> {
                    // Replaces the list rather than appending to it, so repeated loads do not
                    // duplicate entries.
                    searchResult.historyList.clear();
                    searchResult.historyList.addAll(searchList);
                    callBack.onSuccess(searchResult);
                });
            }
        });
    }

    /**
     * 清除搜索记录
     */
    public void clearSearchHistory(String userCode) {
        // Uses the userCode argument, not the field, to choose the storage module. It writes an
        // empty string under the key that loadSearchHistory reads.
        storageFactory.create(new StorageConfig.Builder()
                .setModuleName(userCode).setVisible(false).setEncrypted(true).build())
                .putString("contactSearchParams", "");
    }

    /**
     * 搜索员工
     */
    public void searchStaff(String keyword, long tenantId, String orgCode, EncryptCallback<SearchResultData> callback) {
        search(keyword, tenantId, orgCode, false, callback);
    }

    /**
     * 公共方法：搜索、加载搜索更多
     */
    private void search(String keyword, long tenantId, String orgCode, final boolean isLoadMore, final EncryptCallback<SearchResultData> callback) {
        // A null callback returns before pageIndex changes.
        if(callback ==null){
            return;
        }
        // A new search restarts at page 1, while load-more advances before querying, for example
        // from 2 to 3.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // Keyword and orgCode are applied per call, and the visibility flags come from the
        // constructor.
        StaffQuery condition = new StaffQuery.StaffQueryBuilder()
                .setTenantId(tenantId).setNameKeywords(keyword).addRelateOrgCode(orgCode)
                .setNeedDetail(false)
                .setDisableVisibility(disableStaffPropertyVisibility)
                .setDisableOrgVisibility(disableContactNodeVisibility)
                .setNeedOrgInfo(true)
                .build();
        staffRepo.queryStaffPage(condition, pageIndex, 20, new EncryptCallback<PageResult<Staff>>() {
            @Override
            public void onFailure(ErrorResult error) {
                // Rolls back the load-more advance so that a retry asks for the same page; a
                // failed request for page 3 leaves pageIndex at 2.
                if (isLoadMore) {
                    pageIndex--;
                }
                handleError(error);
            }

            public void handleError(ErrorResult baseErrorMessage) {
                // Reports the failure, with the keyword and selection mode from buildSearchArgs,
                // before passing it on.
                TraceHelper.traceError("contact", "search_inunit", baseErrorMessage.errorCode,
                        baseErrorMessage.errorMsg, buildSearchArgs(keyword));
                callback.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PageResult<Staff> result) {
                // Each successful response sets keyword, even when the page is empty, so it names
                // the last search that succeeded.
                searchResult.keyword = keyword;
                List<Staff> staffs = result.getList();
                if (!isLoadMore) {
                    searchResult.staffs.clear();
                }
                // hasMore follows the page size when the page has entries; an empty page means
                // there are no more pages.
                if (staffs != null && staffs.size() > 0) {
                    // Staff already in the list from earlier pages are removed first, so each
                    // appears once, at its newest position.
                    searchResult.staffs.removeAll(staffs);
                    searchResult.staffs.addAll(staffs);
                    searchResult.hasMore = staffs.size() >= 20;
                    callback.onSuccess(searchResult);
                } else {
                    searchResult.hasMore = false;
                    callback.onSuccess(searchResult);
                }
            }

        });
    }

    /**
     * Capacity 2 fits the two entries; isPicker carries selectMode as "true" or "false".
     */
    private Map<String, String> buildSearchArgs(String keyword) {
        Map<String, String> map = new HashMap<>(2);
        map.put("isPicker", Boolean.toString(selectMode));
        map.put("nameKeywords", keyword);
        return map;
    }

    /**
     * 加载下一页
     */
    public void loadMoreStaff(String keyword, long tenantId, String orgCode, EncryptCallback<SearchResultData> callback) {
        search(keyword, tenantId, orgCode, true, callback);
    }

    /**
     * 保存搜索历史
     */
    public void saveSearchHistory(String keyword, List<Staff> staffList) {
        // Null or empty results save nothing, so searches without matches leave the history
        // unchanged.
        if (staffList == null || staffList.size() <= 0) {
            return;
        }
        HistorySearchModel historySearchModel = new HistorySearchModel();
        // Only a single result whose name equals the keyword is stored as that person, with
        // avatar; any other outcome stores the bare keyword. For example, keyword "Ann" with one
        // result named "Ann" keeps the avatar, while two results store just "Ann".
        if (staffList.size() == 1) {
            if (TextUtils.equals(keyword, staffList.get(0).getName())) {
                Staff staff = staffList.get(0);
                historySearchModel.setName(staff.getName());
                historySearchModel.setAvatar(staff.getAvatar());
                historySearchModel.setHasAvatar(true);
                historySearchModel.setTimestamp(System.currentTimeMillis());
            } else {
                historySearchModel.setHasAvatar(false);
                historySearchModel.setName(keyword);
                historySearchModel.setTimestamp(System.currentTimeMillis());
            }
        } else {
            historySearchModel.setHasAvatar(false);
            historySearchModel.setName(keyword);
            historySearchModel.setTimestamp(System.currentTimeMillis());
        }
        // History is read asynchronously, so the write happens later, inside one of these
        // callbacks on the main handler.
        loadSearchHistory(new EncryptCallback<SearchResultData>() {
            @Override
            public void onFailure(ErrorResult error) {
                handleError(error);
            }

            public void handleError(ErrorResult baseErrorMessage) {
                // With no stored history, the new list holds just this entry.
                KeyValueStore spStorage = storageFactory.create(new StorageConfig.Builder()
                        .setModuleName(userCode).setVisible(false).setEncrypted(true).build());
                List<HistorySearchModel> historySearchModels = new ArrayList<>();
                historySearchModels.add(historySearchModel);
                spStorage.putString("contactSearchParams", JSON.toJSONString(historySearchModels));
            }

            @Override
            public void onSuccess(SearchResultData searchResultData) {
                // Removing before adding leaves at most one entry equal to the new one under
                // HistorySearchModel equality. Because searchResultData is the manager's own
                // searchResult, the entry also appears in its historyList.
                searchResultData.historyList.remove(historySearchModel);
                searchResultData.historyList.add(historySearchModel);
                Collections.sort(searchResultData.historyList);
                KeyValueStore spStorage = storageFactory.create(new StorageConfig.Builder()
                        .setModuleName(userCode).setVisible(false).setEncrypted(true).build());
                // Only the first 20 entries after sorting are written; 21 entries lose the last
                // one in sort order. The in-memory historyList keeps all of them.
                if (searchResultData.historyList.size() > 20) {
                    spStorage.putString("contactSearchParams", JSON.toJSONString(searchResultData.historyList.subList(0, 20)));
                } else {
                    spStorage.putString("contactSearchParams", JSON.toJSONString(searchResultData.historyList));
                }
            }
        });

    }
}
