/*
 * Declares calls that create and update group notices and set a member flag, each reporting
 * through DataListener2.
 */
package unnamed;

import java.util.List;

public interface GroupSettingService {

    void createGroupNotice(String cid, String content, List<String> picMediaIds, int atType, DataListener2<String> callback);

    void setMemberFlag(String cid, long memberId, DataListener2<Boolean> callback);

    void updateGroupNotice(String noticeId, String content, DataListener2<Boolean> callback);

}
