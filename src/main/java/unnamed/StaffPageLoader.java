/*
 * Loads one organisation's staff for a tenant from ContactService in pages of 20 and gathers them
 * into a single StaffPageData that every callback receives. loadPage fetches the page at the
 * current pageIndex, and refresh resets that index to 1 first. loadMore keeps requesting pages
 * until the list reaches maxSelectCount or a short page arrives. pageIndex and pageData are shared
 * by every path, so each call's result depends on the calls made before it. Both query paths build
 * the same StaffQuery from the constructor's settings.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.Random;

/**
 * @DESC: 员工分页加载器
 */
public class StaffPageLoader {

    private ContactService staffRepo;
    /**
     * 1-based page number sent with the next query; it advances only after a full page of 20
     * arrives.
     */
    private int pageIndex = 1;
    private long tenantId;
    private String orgCode;
    private int maxSelectCount;
    private boolean disableStaffPropertiesVisibility;
    private boolean disableContactNodeVisibility;
    /**
     * A single result object reused across calls; callers receive this same instance each time, so
     * later loads change what earlier callers hold.
     */
    private StaffPageData pageData;

    /**
     * 员工页面数据加载构造方法
     */
    public StaffPageLoader(long tenantId, String orgCode, int maxSelectCount,
                           boolean disableStaffPropertiesVisibility,
                           boolean disableContactNodeVisibility) {
        this.tenantId = tenantId;
        this.orgCode = orgCode;
        this.maxSelectCount = maxSelectCount;
        this.disableStaffPropertiesVisibility = disableStaffPropertiesVisibility;
        this.disableContactNodeVisibility = disableContactNodeVisibility;
        staffRepo = ServiceLocator.getService(ContactService.class);
        this.pageData = new StaffPageData();
        pageData.staffs = new ArrayList<>(20);
    }

    /**
     * 加载新的分页数据
     *
     * @param callBack 回调
     */
    public void loadPage(final EncryptCallback<StaffPageData> callBack) {
        // A null callback makes the call a no-op, and no query is sent.
        if (callBack == null) {
            return;
        }
        StaffQuery condition = new StaffQuery.StaffQueryBuilder()
                .setTenantId(tenantId)
                .setNeedDetail(false)
                .setNeedOrgInfo(true)
                .addOrgCode(orgCode)
                .setDisableVisibility(disableStaffPropertiesVisibility)
                .setDisableOrgVisibility(disableContactNodeVisibility)
                .build();
        // The page size is fixed at 20, and handleLoadResult uses the same number to decide
        // hasMore.
        staffRepo.queryStaffPage(condition, pageIndex, 20,
                new EncryptCallback<PageResult<Staff>>() {
                    @Override
                    public void onFailure(ErrorResult error) {
                        handleError(error);
                    }

                    public void handleError(ErrorResult baseErrorMessage) {
                        callBack.onFailure(baseErrorMessage);
                    }

                    @Override
                    public void onSuccess(PageResult<Staff> result) {
                        handleLoadResult(result, callBack);
                    }
                });
    }

    private void handleLoadResult(PageResult<Staff> result, EncryptCallback<StaffPageData> callBack) {
        // Only page 1 resets the list, so calling loadPage again after a full page appends the
        // following page instead of replacing the list.
        if (pageIndex == 1) {
            pageData.staffs.clear();
        }
        // A page of exactly 20 counts as having more, so a last full page is followed by one more
        // request that returns fewer entries or none.
        pageData.hasMore = result.getList().size() >= 20;
        if (pageData.hasMore) {
            pageIndex++;
        }
        // removeAll before addAll drops duplicates by Staff equality and moves re-sent entries to
        // the end. Only the first page clears the list.
        pageData.staffs.removeAll(result.getList());
        pageData.staffs.addAll(result.getList());
        callBack.onSuccess(pageData);
    }

    /**
     * 加载下一页
     *
     * @param callBack 回调
     */
    public void loadMore(final EncryptCallback<StaffPageData> callBack) {
        if (callBack == null) {
            return;
        }
        if (pageData.staffs != null) {
            // Returns the gathered data without querying once the list has reached maxSelectCount
            // or the last page reported no more. For example, with maxSelectCount 50 and 60 staff
            // loaded, no request is sent.
            if (pageData.staffs.size() >= maxSelectCount || !pageData.hasMore) {
                callBack.onSuccess(pageData);
                return;
            }
        }
        StaffQuery condition = new StaffQuery.StaffQueryBuilder()
                .setTenantId(tenantId)
                .setNeedDetail(false)
                .setNeedOrgInfo(true)
                .addOrgCode(orgCode)
                .setDisableVisibility(disableStaffPropertiesVisibility)
                .setDisableOrgVisibility(disableContactNodeVisibility)
                .build();
        // Queries the page at the current pageIndex, which the previous result handler has already
        // moved past the pages loaded so far.
        staffRepo.queryStaffPage(condition, pageIndex, 20, new EncryptCallback<PageResult<Staff>>() {
            @Override
            public void onFailure(ErrorResult error) {
                handleError(error);
            }

            public void handleError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PageResult<Staff> result) {
                handleMoreResult(result, callBack);
            }
        });
    }

    /**
     * Unlike handleLoadResult, this never clears the list, and it advances pageIndex only when it
     * is about to fetch again.
     */
    private void handleMoreResult(PageResult<Staff> result, EncryptCallback<StaffPageData> callBack) {
        Random random = new Random();
        pageData.hasMore = result.getList().size() >= 20;
        pageData.staffs.removeAll(result.getList());
        pageData.staffs.addAll(result.getList());
        // Keeps chaining through loadMore until a short page arrives or the cap is reached. For
        // example, with maxSelectCount 50, pages of 20 and 20 give 40 and continue, and a third
        // page of 7 gives 47 and ends with onSuccess. Because whole pages are added, the list can
        // pass the cap: with maxSelectCount 30, a second page takes it to 40.
        if (pageData.hasMore && pageData.staffs.size() < maxSelectCount) {
            pageIndex++;
            // 随机短暂等待后继续加载下一页
            try {
                // nextInt(100) gives a pause of 0 to 99 ms, taken on the thread that delivered
                // this callback.
                Thread.sleep(random.nextInt(100));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The nested loadMore checks the cap and hasMore again before it sends a query.
            loadMore(callBack);
        } else {
            callBack.onSuccess(pageData);
        }
    }

    /**
     * 当前已加载的数据
     */
    public void getCachedData(EncryptCallback<StaffPageData> callBack) {
        // Returns whatever has been gathered so far without running a query; the list is empty
        // before the first load.
        if (callBack != null) {
            callBack.onSuccess(pageData);
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(EncryptCallback<StaffPageData> callBack) {
        // The page index is reset; the loaded list is replaced when the first page arrives.
        pageIndex = 1;
        loadPage(callBack);
    }

}
