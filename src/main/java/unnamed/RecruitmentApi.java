package unnamed;

import java.util.List;

/**
 *  hr接口调用入口
 *
 */

public interface RecruitmentApi {

    /**
     * 获取用户的应聘状态，列表接口
     */
    void fetchUserStatus(RecruitmentRequestUserList userObjectList, DataListener2<List<RecruitUserStatus>> apiEventListener);

}
