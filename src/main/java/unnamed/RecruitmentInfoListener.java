/*
 * Receives each finished batch: the returned statuses and the sent uids that the response left
 * out.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface RecruitmentInfoListener {
    /**
     * 人员状态更新
     * updatedUserList 更新的用户状态
     * notUpdatedUidSet 不需要更新的用户uid
     */
    void onUsersUpdated(List<RecruitUserStatus> updatedUserList, Set<Long> notUpdatedUidSet);
}
