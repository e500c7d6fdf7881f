/*
 * Describes one user entry in a status request: company id, uid and last known version. Static
 * converters build the service model; a null entry maps to null, and a null or empty list maps to
 * null. List conversion drops null elements, so a list of only nulls gives an empty model list.
 */
package unnamed;

import com.alibaba.android.dingtalkim.recruitment.model.RecruimentRequestUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求的用户信息模型
 *
 */
public class RecruitmentRequestUser {

    public String corpId;

    public long uid;

    public String version;

    public static RecruimentRequestUserModel toRequestModel(RecruitmentRequestUser object) {
        if (object == null) {
            return null;
        }

        RecruimentRequestUserModel model = new RecruimentRequestUserModel();

        model.corpId = object.corpId;
        model.uid = object.uid;
        model.version = object.version;

        return model;
    }

    public static List<RecruimentRequestUserModel> toRequestModelList(List<RecruitmentRequestUser> objectList) {
        if (objectList == null || objectList.isEmpty()) {
            return null;
        }

        List<RecruimentRequestUserModel> modelList = new ArrayList<>();
        for (RecruitmentRequestUser object : objectList) {
            RecruimentRequestUserModel model = toRequestModel(object);
            if (model != null) {
                modelList.add(model);
            }
        }

        return modelList;
    }

}
