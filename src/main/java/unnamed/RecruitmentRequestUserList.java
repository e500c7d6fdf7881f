/*
 * Describes one batch request: the role and the users to query. toRequestListModel converts it to
 * the service model and returns null when the object or its user list is null or empty.
 */
package unnamed;

import com.alibaba.android.dingtalkim.recruitment.model.RecruimentRequestUserListModel;

import java.util.List;

public class RecruitmentRequestUserList {

    public int role; // 应聘的角色

    public List<RecruitmentRequestUser> userList; // 要查询的用户列表


    public static RecruimentRequestUserListModel toRequestListModel(RecruitmentRequestUserList objectList) {
        if (objectList == null || objectList.userList == null || objectList.userList.isEmpty()) {
            return null;
        }

        RecruimentRequestUserListModel model = new RecruimentRequestUserListModel();

        model.role = objectList.role;
        // If every element is null, the model gets an empty list rather than null.
        model.userList = RecruitmentRequestUser.toRequestModelList(objectList.userList);

        return model;
    }


}
