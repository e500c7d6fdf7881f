/*
 * Serves staff, organization, administrative-area and business-line lookups. Staff are read from
 * StaffCacheManager, the query calls go to a shared StaffLoader, and every other call builds a
 * NetworkRequest against the base URL read from config at construction and sends it through
 * RequestSender. Responses are parsed with fastjson into model objects and handed to the caller's
 * ApiCallback. Staff results are keyed through KeyUtils and written to the cache before the caller
 * hears of them. Whole-list methods walk pages of 100 until a short page arrives, and id lookups
 * go out in batches of 99, each step chained from the previous response.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.base.BaseBizPageResultResponse;
import com.alibaba.dinggov.bundle.base.BaseBizServiceResponse;
import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

public class StaffRemoteService implements OrganizationStaffApi {
    /**
     * Base URL for every request built in this class, read once in the constructor from the
     * environment config by getUrl(2); all network methods depend on it being set.
     */
    private final String appCode;
    /**
     * Static, so it is shared by all instances: each constructor call replaces it, and queryStaff
     * and queryStaffs use whichever loader was created last.
     */
    private static StaffLoader staffLoader;

    /**
     * Must run before any other method is used, because it creates the shared StaffLoader and
     * resolves appCode from the ConfigProvider registered with ServiceLocator.
     */
    public StaffRemoteService(){
        staffLoader = new StaffLoader();
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        appCode = configService.getEnvConfig().getUrl(2);
    }

    /**
     * The current employee code is the session's user id, so getCurrentStaff looks the session
     * user up in the cache under that id.
     */
    private String getCurrentEmployeeCode(){
        return SessionManager.getInstance().getUserId();
    }

    /**
     * Reads only the local cache and sends no request; the result is whatever StaffCacheManager
     * holds for the session user.
     */
    @Override
    public Staff getCurrentStaff(){
        return StaffCacheManager.getInstance().getStaff(getCurrentEmployeeCode());
    }

    /**
     * Cache-only lookup by staff code with no network call, so an uncached code gives whatever
     * StaffCacheManager returns for a miss.
     */
    @Override
    public Staff getStaff(String staffCode){
        return StaffCacheManager.getInstance().getStaff(staffCode);
    }

    /**
     * Same as getStaff for a list of codes, again without touching the network.
     */
    @Override
    public List<Staff> getStaffs(List<String> legacyCodes){
        return StaffCacheManager.getInstance().getStaffs(legacyCodes);
    }

    /**********获取员工详情**********/
    @Override
    public void queryStaff(@NonNull final StaffDetailQuery condition,
                             final ApiCallback<Staff> callBack){
        // Delegates to the static StaffLoader; unlike requestStaff, no request handle comes back
        // to the caller.
        staffLoader.getStaff(condition, callBack);
    }

	/**********获取员工列表**********/
	@Override
	public void queryStaffs(@NonNull final StaffQuery condition, final ApiCallback<List<Staff>> callBack){
        // Delegates the list query to the static StaffLoader, with no handle returned.
        staffLoader.getStaffs(condition, callBack);
    }

    /**********获取员工详情**********/
    @Override
    public RequestHandle requestStaff(@NonNull final StaffDetailQuery condition,
                             final ApiCallback<Staff> callBack){
        // Sends one lookup for a single staff and returns the handle from RequestSender.send. On
        // success, the first organization of each position is flagged as a leaf, and the staff
        // gets a cache key built from the condition and its account id. The staff is then stored
        // in StaffCacheManager before callBack.onSuccess runs, so code reading the cache from the
        // callback sees the new entry.
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder().setBaseUrl(appCode);

        // Identifier precedence: account id first, then legacy code, then org code. For example, a
        // condition holding both account id 42 and a legacy code sends only accountId=42, to the
        // by-account-id path.
        if(condition.getAccountId() != null){
            builder.setPath("/rpc/fusion/getGovEmployeeAccountByAccountId");
            builder.addParam("accountId",String.valueOf(condition.getAccountId()));
        }
        else if(!TextUtils.isEmpty(condition.getLegacyCode())){
            builder.setPath("/rpc/fusion/getGovEmployeeAccountByEmployeeCode");
            builder.addParam("employeeCode",condition.getLegacyCode());
        }
        else if(!TextUtils.isEmpty(condition.getOrgCode())){
            // The org code goes to the employee-code path, but under the accountName parameter.
            builder.setPath("/rpc/fusion/getGovEmployeeAccountByEmployeeCode");
            builder.addParam("accountName",condition.getOrgCode());
        }
        else {
            // With no identifier at all, the request carries only the tenant and flag parameters
            // added below.
            builder.setPath("/rpc/fusion/getGovEmployeeAccountByEmployeeCode");
        }

        // An explicit tenant id on the condition wins; otherwise the session realm id is sent as
        // the tenant.
        builder.addParam("tenantId",condition.getTenantId()!=null?condition.getTenantId().toString():SessionManager.getInstance().getRealmId());
        // The disable parameters are the negation of the condition's visibility flags, so
        // isVisibility() true sends disableVisibility=false.
        builder.addParam("needEmployeePositionLines", Boolean.toString(condition.isOrgInfo()))
                .addParam("needBaseProperties", Boolean.toString(condition.isDetail()))
                .addParam("disableVisibility", Boolean.toString(!condition.isVisibility()))
                .addParam("disableOrganizationVisibility", Boolean.toString(!condition.isOrganizationVisibility()));

        // Wraps the caller's callback so the staff can be post-processed and cached first. A null
        // callBack is tolerated: the request still runs and still fills the cache.
        ApiCallback<Staff> innerCallBack = new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }
            public void notifyError(ErrorResult baseErrorMessage) {
                if(callBack != null) {
                    callBack.onFailure(baseErrorMessage);
                }
            }

            @Override
            public void onSuccess(Staff staff) {

                // A null staff skips both processing and caching, but is still passed to
                // onSuccess.
                if(staff != null) {
                    if (staff.employeePositionLines != null) {
                        for (Job job : staff.employeePositionLines) {
                            // Only the first organization in each position's organization line is
                            // marked as a leaf. Positions with no line, no organization list or an
                            // empty list are left untouched.
                            if (job.organizationLine != null && job.organizationLine.organizations != null && job.organizationLine.organizations.size() > 0) {
                                job.organizationLine.organizations.get(0).leaf = true;
                            }
                        }
                    }

                    // The key is set before putStaff, so the cached entry already carries it.
                    staff.key = KeyUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                    StaffCacheManager.getInstance().putStaff(staff, true);
                }
                if(callBack != null){
                    callBack.onSuccess(staff);
                }
            }
        };

        // ResponseCallback2 receives the inner callback rather than callBack, so the
        // post-processing above runs on every successful response.
        return networkService.send(builder.build(), new ResponseCallback2(innerCallBack));
    }

	/**********获取员工列表**********/
	@Override
	public RequestHandle requestStaffs(@NonNull final StaffQuery condition, final ApiCallback<List<Staff>> callBack){
        // A single accumulator is shared by every batch. The batch helpers append to it and report
        // it whole once the last batch arrives.
        List<Staff> staffList = new ArrayList<Staff>();

        // Account ids take precedence over legacy codes. When both are null, nothing is sent and
        // callBack is never called.
        if(condition.getAccountIds() != null){
            fetchStaffsByAccountIds(condition.getTenantId()!=null?condition.getTenantId().toString():SessionManager.getInstance().getRealmId(), condition.getAccountIds(), condition.isOrgInfo(), condition.isDetail(), condition.isVisibility(), condition.isOrganizationVisibility(), staffList, new ApiCallback<List<Staff>>() {
                @Override
                public void onFailure(ErrorResult o) {
                    notifyError(o);
                }

                public void notifyError(ErrorResult baseErrorMessage) {
                    if (callBack != null) {
                        callBack.onFailure(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(List<Staff> staffs) {
                    // A null or empty result is passed on without touching the cache.
                    if (staffs != null && staffs.size() > 0) {
                        for(Staff staff : staffs) {
                            // Keys are assigned only after all batches have completed, so every
                            // staff in the merged list has one before the single bulk putStaffs.
                            staff.key = KeyUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                        }

                        StaffCacheManager.getInstance().putStaffs(staffs, true);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(staffs);
                    }
                }
            });
        }
        else if(condition.getLegacyCodes() != null) {
            // Same flow as the account-id branch, except that the batches go to the employee-code
            // endpoint.
            fetchStaffsByEmployeeCodes(condition.getTenantId()!=null?condition.getTenantId().toString():SessionManager.getInstance().getRealmId(), condition.getLegacyCodes(), condition.isOrgInfo(), condition.isDetail(), condition.isVisibility(), condition.isOrganizationVisibility(), staffList, new ApiCallback<List<Staff>>() {
                @Override
                public void onFailure(ErrorResult o) {
                    notifyError(o);
                }

                public void notifyError(ErrorResult baseErrorMessage) {
                    if (callBack != null) {
                        callBack.onFailure(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(List<Staff> staffs) {
                    if (staffs != null && staffs.size() > 0) {
                        for(Staff staff : staffs) {
                            staff.key = KeyUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                        }

                        StaffCacheManager.getInstance().putStaffs(staffs, true);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(staffs);
                    }
                }
            });
        }

        // Always returns null. Results reach the caller only through callBack, and no handle is
        // available for the batched sends.
        return null;
    }

    /**
     * Fetches one page of sub-divisions under areaCode, reading the response as a plain
     * JSONObject. The success flag decides between onSuccess with a PagedResult and onFailure
     * carrying responseCode and responseMessage. The page number in the result comes from the
     * response's currentPage, not from pageNum. callBack is invoked without a null check, so a
     * callback is required.
     */
    public void fetchAreaPage(long tenantId, String areaCode, int pageNum, int pageSize, final ApiCallback<PagedResult<Area>> callBack){
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder =
                new NetworkRequest.NetworkRequestBuilder()
                        .setBaseUrl(appCode)
                        .setPath("/rpc/vds/pageSubDivisions")
                        .addParam("tenantId", Long.toString(tenantId))
                        .addParam("divisionCode", areaCode)
                        .addParam("pageNo", Integer.toString(pageNum))
                        .addParam("pageSize", Integer.toString(pageSize))
                        .addParam("returnTotalSize", Boolean.TRUE.toString());

        networkService.send(builder.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // getBooleanValue reads a missing success key as false, so such a response is
                // reported through onFailure.
                boolean isSuccess = jsonObject.getBooleanValue("success");
                if (isSuccess) {
                    PagedResult<Area> pageResult = new PagedResult<Area>();
                    pageResult.setTotalSize(jsonObject.getIntValue("totalSize"));
                    pageResult.setPageSize(jsonObject.getIntValue("pageSize"));
                    pageResult.setPageNum(jsonObject.getIntValue("currentPage"));
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<Area> areaList = new ArrayList<Area>();
                    // The null check sits in the loop condition, so a missing data array gives an
                    // empty list rather than an exception.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Each element is turned back into text and parsed as an Area. Unlike the
                        // organization and staff parses, no SupportNonPublicField feature is
                        // passed.
                        areaList.add(JSON.parseObject(jsonObject2.toJSONString(), Area.class));
                    }
                    pageResult.setList(areaList);
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onFailure(new ErrorResult(jsonObject.getString("responseCode"), jsonObject.getString("responseMessage")));
                }
            }

            public void notifyError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }
        });
    }

    /**
     * Same request shape and parsing as fetchAreaPage, against the business-strip endpoint with
     * businessStripCode, producing BusinessLine items. callBack must not be null.
     */
    public void fetchBusinessLinePage(long tenantId, String bizCode, int pageNum, int pageSize, final ApiCallback<PagedResult<BusinessLine>> callBack){
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder =
                new NetworkRequest.NetworkRequestBuilder()
                        .setBaseUrl(appCode)
                        .setPath("/rpc/vds/pageSubBusinessStrips")
                        .addParam("tenantId", Long.toString(tenantId))
                        .addParam("businessStripCode", bizCode)
                        .addParam("pageNo", Integer.toString(pageNum))
                        .addParam("pageSize", Integer.toString(pageSize))
                        .addParam("returnTotalSize", Boolean.TRUE.toString());

        networkService.send(builder.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                boolean isSuccess = jsonObject.getBooleanValue("success");
                if (isSuccess) {
                    PagedResult<BusinessLine> pageResult = new PagedResult<BusinessLine>();
                    pageResult.setTotalSize(jsonObject.getIntValue("totalSize"));
                    pageResult.setPageSize(jsonObject.getIntValue("pageSize"));
                    pageResult.setPageNum(jsonObject.getIntValue("currentPage"));
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<BusinessLine> businessLines = new ArrayList<BusinessLine>();
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // Parsed without SupportNonPublicField, as in the area page.
                        businessLines.add(JSON.parseObject(jsonObject2.toJSONString(), BusinessLine.class));
                    }
                    pageResult.setList(businessLines);
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onFailure(new ErrorResult(jsonObject.getString("responseCode"), jsonObject.getString("responseMessage")));
                }
            }

            public void notifyError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }
        });
    }

    /**
     * Pages the sub-organizations of orgCode, also asking the server for the leaf flag, and
     * returns the handle from send. Parsing passes SupportNonPublicField, so fastjson may also
     * fill non-public Organization fields.
     */
    @Override
    public RequestHandle searchOrganizations(long tenantId, String orgCode, int pageNum, int pageSize, final ApiCallback<PagedResult<Organization>> callBack){
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder =
                new NetworkRequest.NetworkRequestBuilder()
                        .setBaseUrl(appCode)
                        .setPath("/rpc/fusion/organization/pageSubGovOrganizations")
                        .addParam("tenantId", Long.toString(tenantId))
                        .addParam("organizationCode", orgCode)
                        .addParam("pageNo", Integer.toString(pageNum))
                        .addParam("pageSize", Integer.toString(pageSize))
                        .addParam("needIsLeaf", Boolean.TRUE.toString())
                        .addParam("returnTotalSize", Boolean.TRUE.toString());
		// The returned handle is ignored by the recursive list pager in fetchOrganizationsPage.
		return networkService.send(builder.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                boolean isSuccess = jsonObject.getBooleanValue("success");
                if (isSuccess) {
                    PagedResult<Organization> pageResult = new PagedResult<Organization>();
                    pageResult.setTotalSize(jsonObject.getIntValue("totalSize"));
                    pageResult.setPageSize(jsonObject.getIntValue("pageSize"));
                    pageResult.setPageNum(jsonObject.getIntValue("currentPage"));
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // As in the area and business-line pages, a missing data array yields an
                    // empty page.
                    List<Organization> orgList = new ArrayList<Organization>(jsonArray == null?0:jsonArray.size());
                    if (jsonArray != null){
                    	for (int i = 0; i < jsonArray.size(); i++) {
	                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
	                        orgList.add(JSON.parseObject(jsonObject2.toJSONString(), Organization.class, Feature.SupportNonPublicField));
	                    }
                    }
                    
                    pageResult.setList(orgList);
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onFailure(new ErrorResult(jsonObject.getString("responseCode"), jsonObject.getString("responseMessage")));
                }
            }

            public void notifyError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }
        });
    }

    /**
     * Keyword search over staff, one page per call. The response arrives already typed as
     * BaseBizPageResultResponse, so the paging fields are read directly. tenantId is added as null
     * when the condition has none, with no fallback to the session realm as in requestStaff. Every
     * parsed staff is keyed from the condition and passed to cacheStaffs before callBack sees the
     * page.
     */
    @Override
    public void queryStaffPage(OrgSearchParams condition, int pageNum, int pageSize, final ApiCallback<PagedResult<Staff>> callBack){
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder =
                new NetworkRequest.NetworkRequestBuilder()
                        .setBaseUrl(appCode)
                        .setPath("/rpc/fusion/pageSearchGovEmployeeAccount");


        builder.addParam("needEmployeePositionLines",Boolean.valueOf(condition.isNeedOrgInfo()).toString())
                .addParam("needBaseProperties", Boolean.valueOf(condition.isNeedDetail()).toString())
                .addParam("tenantId",condition.getTenantId()==null?null:condition.getTenantId().toString())
                .addParam("nameKeywords", condition.getNameKeywords())
                .addParam("propertyValueKeywords", condition.getPropertyKeywords())
                .addParam("pageNo",Integer.toString(pageNum))
                .addParam("pageSize",Integer.toString(pageSize))
                .addParam("returnTotalSize",Boolean.TRUE.toString())
                .addParam("disableVisibility", Boolean.toString(!condition.isNeedVisibility()))
                .addParam("disableOrganizationVisibility", Boolean.toString(!condition.isNeedOrgVisibility()));

        // Each list is sent as a repeated parameter, one entry per code, and null or empty lists
        // add nothing. The mapping is: owner org codes to inDivisionCodes, area codes to
        // cascadeDivisionCodes, org codes to inBusinessStripCodes, relate org codes to
        // cascadeBusinessStripCodes, business line codes to inOrganizationCodes, and relate area
        // codes to cascadeOrganizationCodes.
        if(condition.getOwnerOrgCodes() != null && condition.getOwnerOrgCodes().size() > 0){
            for(String orgCode : condition.getOwnerOrgCodes()){
                builder.addParam(new String("inDivisionCodes"), orgCode);
            }
        }

        if(condition.getAreaCodes() != null && condition.getAreaCodes().size() > 0){
            for(String areaCode : condition.getAreaCodes()){
                builder.addParam(new String("cascadeDivisionCodes"), areaCode);
            }
        }

        if(condition.getOrgCodes() != null && condition.getOrgCodes().size() > 0){
            for(String bizCode : condition.getOrgCodes()){
                builder.addParam(new String("inBusinessStripCodes"), bizCode);
            }
        }

        if(condition.getRelateOrgCodes() != null && condition.getRelateOrgCodes().size() > 0){
            for(String bizCode : condition.getRelateOrgCodes()){
                builder.addParam(new String("cascadeBusinessStripCodes"), bizCode);
            }
        }

        if(condition.getBusinessLineCodes() != null && condition.getBusinessLineCodes().size() > 0){
            for(String lineCode : condition.getBusinessLineCodes()){
                builder.addParam(new String("inOrganizationCodes"), lineCode);
            }
        }

        if(condition.getRelateAreaCodes() != null && condition.getRelateAreaCodes().size() > 0){
            for(String lineCode : condition.getRelateAreaCodes()){
                builder.addParam(new String("cascadeOrganizationCodes"), lineCode);
            }
        }

        networkService.send(builder.build(), new ApiCallback<BaseBizPageResultResponse<JSONObject>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(BaseBizPageResultResponse<JSONObject> jsonObjectBaseBizPageResultResponse) {
                // A false success flag yields onFailure with the server's code and message;
                // nothing is cached in that case.
                if (jsonObjectBaseBizPageResultResponse.success) {
                    PagedResult<Staff> pageResult = new PagedResult<Staff>();
                    pageResult.setPageNum(jsonObjectBaseBizPageResultResponse.currentPage);
                    pageResult.setPageSize(jsonObjectBaseBizPageResultResponse.pageSize);
                    pageResult.setTotalSize(jsonObjectBaseBizPageResultResponse.totalSize);
                    List<Staff> staffList = new ArrayList<Staff>();

                    if (jsonObjectBaseBizPageResultResponse.data != null){
                        int length = jsonObjectBaseBizPageResultResponse.data.size();
                        for (int i = 0; i < length; i++) {
                            staffList.add(JSON.parseObject(jsonObjectBaseBizPageResultResponse.data.get(i).toJSONString(), Staff.class, Feature.SupportNonPublicField));
                        }
                    }

                    pageResult.setList(staffList);

                    // The list was already attached to pageResult. Because it is the same object,
                    // the caller receives the keyed staff.
                    for(Staff staff : staffList){
                        staff.key = KeyUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                    }

                    // cacheStaffs is called even for an empty page.
                    StaffCacheManager.getInstance().cacheStaffs(staffList);
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onFailure(new ErrorResult(jsonObjectBaseBizPageResultResponse.responseCode, jsonObjectBaseBizPageResultResponse.responseMessage));
                }
            }
        });
    }

	/**********获取行政区划列表**********/
    @Override
    public void listAreas(long tenantId, String areaCode, ApiCallback<List<Area>> callBack){
        // Collects every sub-division of areaCode by starting at page 1 with page size 100 and
        // letting fetchAreasPage follow on.
        List<Area> areaList = new ArrayList<Area>();

        fetchAreasPage(tenantId, areaCode, 1, 100, areaList, callBack);
    }

    /**
     * Recursive pager: each page is appended to the shared areaList, and the next page is
     * requested from inside the callback, so pages run strictly one after another. It stops when
     * the reported pageSize exceeds the items received. With 230 areas and size 100, pages 1 and 2
     * bring 100 each and page 3 brings 30, so 100 > 30 ends the walk with 230 items. With exactly
     * 200 areas, page 3 brings 0 and ends it. A failure on any page reports only the error, and
     * the areas already gathered are not passed on.
     */
    private void fetchAreasPage(final long tenantId, final String areaCode, final int pageNum, final int pageSize,  final List<Area> areaList, final ApiCallback<List<Area>> callBack){
        fetchAreaPage(tenantId, areaCode, pageNum, pageSize, new ApiCallback<PagedResult<Area>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult baseErrorMessage){
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PagedResult<Area> areaPageResult) {
                areaList.addAll(areaPageResult.getList());
                // The test uses the pageSize echoed in the response, not the pageSize that was
                // requested.
                if(areaPageResult.getPageSize() > areaPageResult.getList().size()){
                    callBack.onSuccess(areaList);
                } else {
                    fetchAreasPage(tenantId, areaCode, pageNum + 1, pageSize, areaList, callBack);
                }
            }
        });
    }

	/**********获取业务条线列表**********/
    @Override
    public void listBusinessLines(long tenantId, String bizCode, ApiCallback<List<BusinessLine>> callBack){
        // Starts the business-line walk at page 1 with page size 100.
        List<BusinessLine> businessLineList = new ArrayList<>();

        fetchBusinessLinesPage(tenantId, bizCode, 1, 100, businessLineList, callBack);
    }

    /**
     * Same recursive paging as fetchAreasPage, over fetchBusinessLinePage. The accumulator
     * parameter is named areaList but holds business lines.
     */
    private void fetchBusinessLinesPage(final long tenantId, final String bizCode, final int pageNum, final int pageSize,  final List<BusinessLine> areaList, final ApiCallback<List<BusinessLine>> callBack){
        fetchBusinessLinePage(tenantId, bizCode, pageNum, pageSize, new ApiCallback<PagedResult<BusinessLine>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult baseErrorMessage){
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PagedResult<BusinessLine> areaPageResult) {
                areaList.addAll(areaPageResult.getList());
                if (areaPageResult.getPageSize() > areaPageResult.getList().size()) {
                    callBack.onSuccess(areaList);
                } else {
                    fetchBusinessLinesPage(tenantId, bizCode, pageNum + 1, pageSize, areaList, callBack);
                }
            }
        });
    }

	/**********获取组织列表**********/
    @Override
    public void listSubOrganizations(long tenantId, String orgCode, ApiCallback<List<Organization>> callBack){
        // Starts the sub-organization walk at page 1 with page size 100.
        List<Organization> organizationList = new ArrayList<>();

        fetchOrganizationsPage(tenantId, orgCode, 1, 100, organizationList, callBack);
    }

    /**
     * Same recursive paging, over searchOrganizations. The RequestHandle returned for each page is
     * discarded, so the walk cannot be cancelled through it.
     */
    private void fetchOrganizationsPage(final long tenantId, final String orgCode, final int pageNum, final int pageSize,  final List<Organization> areaList, final ApiCallback<List<Organization>> callBack){
        searchOrganizations(tenantId, orgCode, pageNum, pageSize, new ApiCallback<PagedResult<Organization>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult baseErrorMessage){
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PagedResult<Organization> areaPageResult) {
                areaList.addAll(areaPageResult.getList());
                if (areaPageResult.getPageSize() > areaPageResult.getList().size()) {
                    callBack.onSuccess(areaList);
                } else {
                    fetchOrganizationsPage(tenantId, orgCode, pageNum + 1, pageSize, areaList, callBack);
                }
            }
        });
    }

    /**
     * Lists property values for one employee. Type personal selects the employee property
     * endpoint; any other type, including null, selects the position endpoint and adds the
     * organization code. Each requested property code is sent as a repeated propertyCodes
     * parameter, and with no codes no filter parameter is added. callBack goes to
     * ResponseCallback2 as is, with no post-processing and no caching.
     */
    @Override
    public void queryProperties(SensitiveDataRequestCondition condition, final ApiCallback<List<Property>> callBack){
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder().setBaseUrl(appCode);

        builder.addParam("tenantId",Long.toString(condition.getTenantId())).addParam("employeeCode",condition.getStaffCode());

        if("personal".equals(condition.getType())){
            builder.setPath("/rpc/fusion/listGovEmployeePropertyValues");
        }
        else {
            builder.setPath("/rpc/fusion/listGovEmployeePositionPropertyValues");
            builder.addParam("organizationCode",condition.getOrgCode());
        }

        if(condition.getCodes() != null && condition.getCodes().size() > 0){
            for(String code : condition.getCodes()){
                builder.addParam("propertyCodes", code);
            }
        }

        networkService.send(builder.build(), new ResponseCallback2(callBack));
    }

	/**********获取组织列表**********/
    @Override
    public void queryOrganizations(OrgQuery condition, int pageNum, int pageSize, final ApiCallback<PagedResult<Organization>> callBack){
        // Organization search, one page per call, built like queryStaffPage but with
        // organization-specific flags. The condition's page token is sent as the status parameter.
        // Results are not cached, and returnTotalSize is not requested.
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);

        NetworkRequest.NetworkRequestBuilder builder =
                new NetworkRequest.NetworkRequestBuilder()
                        .setBaseUrl(appCode)
                        .setPath("/rpc/fusion/organization/pageSearchGovOrganization");

        builder.addParam("tenantId",condition.getTenantId()==null?null:condition.getTenantId().toString())
                .addParam("nameKeywords", condition.getNameKeywords())
                .addParam("needBaseProperties", Boolean.valueOf(condition.isBaseInfo()).toString())
                .addParam("status", condition.getPageToken())
                .addParam("needIsLeaf", Boolean.valueOf(condition.isLeaf()).toString())
                .addParam("needSupervisor", Boolean.valueOf(condition.isSupervisor()).toString())
                .addParam("needOrganizationNameLine", Boolean.valueOf(condition.isOrgNameLine()).toString())
                .addParam("needOrganizationLine", Boolean.valueOf(condition.isOrgLine()).toString())
                .addParam("needCascadeOrganizationEmployeeCount", Boolean.valueOf(condition.isRelateOrgStaffCount()).toString())
                .addParam("disableOrganizationVisibility", Boolean.valueOf(!condition.isVisibility()).toString());

        // Repeated filters, with null or empty lists skipped. The mapping is: org ids to
        // inDivisionCodes, relate area codes to cascadeDivisionCodes, parent org codes to
        // inBusinessStripCodes, relate business line codes to cascadeBusinessStripCodes, excluded
        // codes to inOrganizationCodes, relate org codes to cascadeOrganizationCodes, and org
        // types to govOrganizationTypes.
        if(condition.getOrgIds() != null && condition.getOrgIds().size() > 0){
            for(String orgCode : condition.getOrgIds()){
                builder.addParam(new String("inDivisionCodes"), orgCode);
            }
        }

        if(condition.getRelateAreaCodes() != null && condition.getRelateAreaCodes().size() > 0){
            for(String areaCode : condition.getRelateAreaCodes()){
                builder.addParam(new String("cascadeDivisionCodes"), areaCode);
            }
        }

        if(condition.getParentOrgCodes() != null && condition.getParentOrgCodes().size() > 0){
            for(String bizCode : condition.getParentOrgCodes()){
                builder.addParam(new String("inBusinessStripCodes"), bizCode);
            }
        }

        if(condition.getRelateBusinessLineCodes() != null && condition.getRelateBusinessLineCodes().size() > 0){
            for(String bizCode : condition.getRelateBusinessLineCodes()){
                builder.addParam(new String("cascadeBusinessStripCodes"), bizCode);
            }
        }

        if(condition.getExcludedCodes() != null && condition.getExcludedCodes().size() > 0){
            for(String lineCode : condition.getExcludedCodes()){
                builder.addParam(new String("inOrganizationCodes"), lineCode);
            }
        }

        if(condition.getRelateOrgCodes() != null && condition.getRelateOrgCodes().size() > 0){
            for(String lineCode : condition.getRelateOrgCodes()){
                builder.addParam(new String("cascadeOrganizationCodes"), lineCode);
            }
        }

        if(condition.getOrgTypes() != null && condition.getOrgTypes().size() > 0){
            for(String orgType : condition.getOrgTypes()){
                builder.addParam(new String("govOrganizationTypes"), orgType);
            }
        }

        builder.addParam("pageNo",Integer.toString(pageNum));
        builder.addParam("pageSize",Integer.toString(pageSize));

        networkService.send(builder.build(), new ApiCallback<BaseBizPageResultResponse<JSONObject>>() {
            @Override
            public void onFailure(ErrorResult o) {
                notifyError(o);
            }

            public void notifyError(ErrorResult baseErrorMessage) {
                callBack.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(BaseBizPageResultResponse<JSONObject> jsonObjectBaseBizPageResultResponse) {
                if (jsonObjectBaseBizPageResultResponse.success) {
                    PagedResult<Organization> pageResult = new PagedResult<Organization>();
                    pageResult.setPageNum(jsonObjectBaseBizPageResultResponse.currentPage);
                    pageResult.setPageSize(jsonObjectBaseBizPageResultResponse.pageSize);
                    pageResult.setTotalSize(jsonObjectBaseBizPageResultResponse.totalSize);
                    List<Organization> orgList = new ArrayList<>();

                    if (jsonObjectBaseBizPageResultResponse.data != null) {
                        int length = jsonObjectBaseBizPageResultResponse.data.size();
                        for (int i = 0; i < length; i++) {
                            orgList.add(JSON.parseObject(jsonObjectBaseBizPageResultResponse.data.get(i).toJSONString(), Organization.class, Feature.SupportNonPublicField));
                        }
                    }

                    pageResult.setList(orgList);
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onFailure(new ErrorResult(jsonObjectBaseBizPageResultResponse.responseCode, jsonObjectBaseBizPageResultResponse.responseMessage));
                }
            }
        });
    }

    /**
     * Batched lookup by account id that appends results to staffList. A null list fails at once
     * with an empty ErrorResult. An empty list succeeds at once with staffList unchanged and sends
     * no request. On a later batch, the recursion never passes an empty tail.
     */
    private void fetchStaffsByAccountIds(String tenantId, List<Long> accountIds, boolean needOrgInfo, boolean needDetail, boolean needVisibility, boolean needOrgVisibility, final List<Staff> staffList, final ApiCallback<List<Staff>> callBack){
        if(accountIds == null){
            callBack.onFailure(new ErrorResult());
        }
        else if(accountIds.size() == 0){
            callBack.onSuccess(staffList);
        }
        else {
            RequestSender networkService = ServiceLocator.getService(RequestSender.class);

            NetworkRequest.NetworkRequestBuilder builder =
                    new NetworkRequest.NetworkRequestBuilder()
                            .setBaseUrl(appCode)
                            .setPath("/rpc/fusion/listGovEmployeeAccountByAccountIds");
            builder.addParam("tenantId",tenantId).addParam("needEmployeePositionLines",Boolean.valueOf(needOrgInfo).toString())
                    .addParam("needBaseProperties",Boolean.valueOf(needDetail).toString())
                    .addParam("disableVisibility", Boolean.toString(!needVisibility))
                    .addParam("disableOrganizationVisibility", Boolean.toString(!needOrgVisibility));

            // Request at most 99 ids at a time; the rest are fetched recursively
            int start = 0;
            // With 250 ids, end is 99 and the recursive calls get the remaining 151 and then 52.
            // Three requests are sent, and the third one sees end equal to the list size.
            int end = Math.min(99, accountIds.size());

            // subList is a view over accountIds, so the caller's list must not change structurally
            // while batches are in flight.
            final List<Long> subAccountIds = accountIds.subList(start, end);

            for (Long id : subAccountIds){
                // A null id in the list throws NullPointerException here, before anything is sent.
                builder.addParam(new String("accountIds"), id.toString());
            }

            networkService.send(builder.build(), new ApiCallback<BaseBizServiceResponse<JSONArray>>() {
                @Override
                public void onFailure(ErrorResult o) {
                    notifyError(o);
                }

                public void notifyError(ErrorResult baseErrorMessage) {
                    if(callBack != null) {
                        callBack.onFailure(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(BaseBizServiceResponse<JSONArray> jsonArrayBaseBizServiceResponse) {
                    // On a non-success response, staff gathered from earlier batches stay in
                    // staffList, but only the error is reported.
                    if (jsonArrayBaseBizServiceResponse.success) {
                        List<Staff> result;
                        JSONArray jsonArray = jsonArrayBaseBizServiceResponse.data;
                        if (jsonArray == null){
                            result = new ArrayList<Staff>(0);
                        }
                        else {
                            result = new ArrayList<Staff>(jsonArray.size());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                Staff staff = JSON.parseObject(jsonObject2.toJSONString(), Staff.class, Feature.SupportNonPublicField);
                                result.add(staff);
                            }
                        }
                        // This batch's staff are appended in response order, after those of
                        // earlier batches.
                        staffList.addAll(result);
                        // end equals the list size only on the final batch, because end is min(99,
                        // size).
                        if (end == accountIds.size()) {
                            if (callBack != null) {
                                callBack.onSuccess(staffList);
                            }
                        } else {
                            // The tail subList carries the remaining ids, while the tenant, flags,
                            // accumulator and callback pass through unchanged.
                            fetchStaffsByAccountIds(tenantId, accountIds.subList(end, accountIds.size()), needOrgInfo, needDetail, needVisibility, needOrgVisibility, staffList, callBack);
                        }
                    } else {
                        if (callBack != null){
                            callBack.onFailure(new ErrorResult(jsonArrayBaseBizServiceResponse.responseCode,jsonArrayBaseBizServiceResponse.responseMessage));
                        }
                    }
                }
            });
        }
	}

    /**
     * Same batching as fetchStaffsByAccountIds over employee codes. The codes are sent as repeated
     * employeeCodes parameters to the by-employee-codes endpoint.
     */
    private void fetchStaffsByEmployeeCodes(String tenantId, List<String> staffCodes, boolean needOrgInfo, boolean needDetail, boolean needVisibility, boolean needOrgVisibility, final List<Staff> staffList, final ApiCallback<List<Staff>> callBack){
		if(staffCodes == null){
            callBack.onFailure(new ErrorResult());
        }
        else if(staffCodes.size() == 0){
            callBack.onSuccess(staffList);
        }
        else {
            RequestSender networkService = ServiceLocator.getService(RequestSender.class);

            NetworkRequest.NetworkRequestBuilder builder =
                    new NetworkRequest.NetworkRequestBuilder()
                            .setBaseUrl(appCode)
                            .setPath("/rpc/fusion/listGovEmployeeAccountByEmployeeCodes");
            builder.addParam("tenantId",tenantId).addParam("needEmployeePositionLines",Boolean.valueOf(needOrgInfo).toString())
                    .addParam("needBaseProperties",Boolean.valueOf(needDetail).toString())
                    .addParam("disableVisibility", Boolean.toString(!needVisibility))
                    .addParam("disableOrganizationVisibility", Boolean.toString(!needOrgVisibility));

            // Request at most 99 codes at a time; the rest are fetched recursively
            int start = 0;
            int end = Math.min(99, staffCodes.size());

            final List<String> subStaffCodes = staffCodes.subList(start, end);

            for (String staffCode : subStaffCodes){
                // A null entry in staffCodes throws NullPointerException here.
                builder.addParam(new String("employeeCodes"), staffCode.toString());
            }

            networkService.send(builder.build(), new ApiCallback<BaseBizServiceResponse<JSONArray>>() {
                @Override
                public void onFailure(ErrorResult o) {
                    notifyError(o);
                }

                public void notifyError(ErrorResult baseErrorMessage) {
                    if(callBack != null) {
                        callBack.onFailure(baseErrorMessage);
                    }
                }

                @Override
                public void onSuccess(BaseBizServiceResponse<JSONArray> jsonArrayBaseBizServiceResponse) {
                    if (jsonArrayBaseBizServiceResponse.success) {
                        List<Staff> result = new ArrayList<Staff>();
                        JSONArray jsonArray = jsonArrayBaseBizServiceResponse.data;
                        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            Staff staff = JSON.parseObject(jsonObject2.toJSONString(), Staff.class, Feature.SupportNonPublicField);
                            result.add(staff);
                        }
                        staffList.addAll(result);
                        // A successful response without a data array counts as an empty batch.
                        if (end == staffCodes.size()) {
                            if (callBack != null) {
                                callBack.onSuccess(staffList);
                            }
                        } else {
                            // Recurses on the codes after the first 99, so 150 codes take two
                            // requests, of 99 and 51.
                            fetchStaffsByEmployeeCodes(tenantId, staffCodes.subList(end, staffCodes.size()), needOrgInfo, needDetail, needVisibility, needOrgVisibility, staffList, callBack);
                        }
                    } else {
                        if (callBack != null){
                            callBack.onFailure(new ErrorResult(jsonArrayBaseBizServiceResponse.responseCode,jsonArrayBaseBizServiceResponse.responseMessage));
                        }
                    }
                }
            });
        }
	}

	@Override
	public void getStaffByFlags(boolean needOrgInfo, boolean needDetail, final ApiCallback<Staff> callBack) {
		// The condition carries only the two flags and no identifier, so requestStaff takes its
		// last branch: no identifier parameter, and the session realm as tenant. Caching happens
		// inside requestStaff; this wrapper only forwards the outcome and tolerates a null
		// callBack.
		requestStaff(new StaffDetailQuery.Builder().withOrgInfo(needOrgInfo).withDetail(needDetail).build(), new ApiCallback<Staff>() {
			@Override
			public void onFailure(ErrorResult o) {
				notifyError(o);
			}

			public void notifyError(ErrorResult baseErrorMessage) {
				if(callBack != null){
					callBack.onFailure(baseErrorMessage);
				}
			}

			@Override
			public void onSuccess(Staff staff) {
				if(callBack != null){
					callBack.onSuccess(staff);
				}
			}
		});
	}

	@Override
	public void getStaffById(long id, ApiCallback<Staff> callback) {
		// The session realm id must parse as a long, or NumberFormatException is thrown before any
		// request. Both detail and org info are requested, and the account-id branch of
		// requestStaff is used.
		requestStaff(new StaffDetailQuery.Builder().withTenantId(Long.parseLong(SessionManager.getInstance().getRealmId())).withAccountId(id).withDetail(true).withOrgInfo(true).build(), callback);
	}

	/**********获取员工列表**********/
	@Override
	public void getStaffsByIds(List<Long> ids, ApiCallback<List<Staff>> callback) {
		// Same realm parsing rule as getStaffById. The ids go through requestStaffs' account-id
		// branch, so lists longer than 99 are fetched in several chained batches and reported
		// once.
		requestStaffs(new StaffQuery.Builder().withTenantId(Long.parseLong(SessionManager.getInstance().getRealmId())).withAccountIds(ids).withDetail(true).withOrgInfo(true).build(), callback);
	}
}
