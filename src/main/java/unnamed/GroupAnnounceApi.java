package unnamed;

import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendResult;

/**
 * group announcement related operations
 */
public interface GroupAnnounceApi{
    /**
     * send group announcement
     */
    void sendAnnouncement(String cid,String content,DataListener2<GroupAnnounceSendResult> listener);

    /**
     * fetch group announcement
     */
    void fetchAnnouncement(String cid,DataListener2<GroupAnnounceModel> listener);

    /**
     * delete group announcement
     */
    void deleteAnnouncement(String cid,DataListener2<Void> listener);

}
