/*
 * Contract for fetching a department group's members by organization and department id, delivered
 * asynchronously to a listener.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.DeptGroupMemberObject;

/**
 * 获取部门群成员信息
 *
 */
public interface DeptGroupMemberProvider {

    void fetchDeptGroupMember(long orgId, long deptId, DataListener2<DeptGroupMemberObject> listener);
}
