package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

/**
 * 组织和人员相关查询
 * */
public interface OrganizationStaffApi {

    /**
     * 查询员工并返回结果列表
     *
     *  @param queryCondition 查询员工条件
     *  @param callback 结果数据回调
     */
    void queryStaffs(@NonNull StaffQuery queryCondition, ApiCallback<List<Staff>> callback);


    /**
     * 查询单个员工
     *
     * @param queryCondition 查询员工条件
     * @param callback 结果数据回调
     */
    void queryStaff(@NonNull StaffDetailQuery queryCondition, ApiCallback<Staff> callback);

    /**
     * 查询指定个人的展示字段
     *
     * @param condition 查询条件
     * @param callback 结果数据回调
     */
    void queryProperties(SensitiveDataRequestCondition condition, ApiCallback<List<Property>> callback);

    /**
     * Paged staff query; results arrive as a PagedResult.
     */
    void queryStaffPage(OrgSearchParams condition, int pageSize, int filterType, ApiCallback<PagedResult<Staff>> callback);

    /**
     * Paged organization query built from an OrgQuery condition, with page size and filter type.
     */
    void queryOrganizations(OrgQuery queryCondition, int pageSize, int filterType, ApiCallback<PagedResult<Organization>> callback);

    /**
     * 按租户ID和父节点路径查询子组织列表
     *
     * @param tenantId     租户ID
     * @param parentOrgCode 父节点路径
     * @param callback     回调函数
     */
    void listSubOrganizations(long tenantId, String parentOrgCode, ApiCallback<List<Organization>> callback);

    /**
     * 根据租户ID和区域路径查询区域列表
     *
     * @param tenantId 租户ID
     * @param parentPath   区域路径
     * @param callback 回调函数
     */
    void listAreas(long tenantId, String parentPath, ApiCallback<List<Area>> callback);

    /**
     * 根据租户ID和管理线路径查询管理线列表
     *
     * @param tenantId 租户ID
     * @param parentPath   管理线路径
     * @param callback 回调函数
     */
    void listBusinessLines(long tenantId, String parentPath, ApiCallback<List<BusinessLine>> callback);

    /**
     * 查询包含关键字的组织
     *
     * @param tenantId        租户ID
     * @param keywords        关键字条件
     * @param scopeLevel      查询范围
     * @param includeManageOrg 是否包含管理线
     * @param callback 回调
     */
    RequestHandle searchOrganizations(long tenantId, String keywords, int scopeLevel, int includeManageOrg,
                                      ApiCallback<PagedResult<Organization>> callback);

    /**
     * 获取当前用户的员工对象
     */
    Staff getCurrentStaff();

    /**
     * 获取指定的员工对象
     *
     * @param workId 员工工号
     */
    Staff getStaff(String workId);

    /**
     * 获取指定的员工对象列表
     *
     * @param workIdList 员工工号
     */
    List<Staff> getStaffs(List<String> workIdList);

    /**
     * Looks up one staff member by numeric id.
     */
    @Deprecated
    void getStaffById(final long id, final ApiCallback<Staff> callback);

    /**
     * Looks up several staff members by numeric ids.
     */
    @Deprecated
    void getStaffsByIds(final List<Long> idList, final ApiCallback<List<Staff>> callback);

    /**
     * The staff member is delivered through the callback; both flags are passed on as given.
     */
    @Deprecated
    void getStaffByFlags(boolean checkCache, final boolean force, final ApiCallback<Staff> callback);

    /**
     * Same parameters as queryStaffs, but returns a RequestHandle for the running request.
     */
    @Deprecated
    RequestHandle requestStaffs(@NonNull StaffQuery queryCondition, ApiCallback<List<Staff>> callback);

    /**
     * Same parameters as queryStaff, but returns a RequestHandle for the running request.
     */
    @Deprecated
    RequestHandle requestStaff(@NonNull StaffDetailQuery queryCondition, ApiCallback<Staff> callback);

}
