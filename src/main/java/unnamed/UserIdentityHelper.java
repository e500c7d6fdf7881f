/*
 * Static helpers that read identity values for users and conversations from contact profile data,
 * returning null when a needed source is missing.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class UserIdentityHelper {

    /**
     * 从用户资料的扩展信息中读取 outerId
     */
    @Nullable
    public static String getOuterId(long uid) {
        // Returns null when there is no profile, the extension is empty, parsing fails (the error
        // is printed) or the JSON has no outerId key.
        UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfile(uid);
        String ext = null;
        if (profileObject != null) {
            ext = profileObject.extension;
        }
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(ext)) {
            try {
                jsonObject = JSON.parseObject(ext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            return (String)jsonObject.get("outerId");
        } else {
            return null;
        }
    }

    @Nullable
    public static String getConversationId(Conversation conversation) {
        if (conversation != null) {
            return conversation.conversationId();
        } else {
            return null;
        }
    }

    /**
     * 获取当前用户在指定组织下的员工工号
     */
    @Nullable
    public static String getCurrentStaffId(long oid) {
        UserProfileExtensionObject extensionObject = ContactInterface.getInterfaceImpl()
                .getCurrentUserProfileExtentionObject();
        List<OrgEmployeeExtensionObject> orgEmployees = null;
        if (extensionObject != null) {
            orgEmployees = extensionObject.orgEmployees;
        }
        String staffId = null;
        if (orgEmployees != null && orgEmployees.size() > 0) {
            // The loop does not stop at a match, so if several entries share the org id the last
            // one's staff id wins; with no match the result stays null.
            for (OrgEmployeeExtensionObject orgE : orgEmployees) {
                if (orgE != null && oid == orgE.orgId) {
                    staffId = orgE.orgStaffId;
                }
            }
        }
        return staffId;
    }

    /**
     * Returns whatever ConversationUtils.getCorpIdFromOrgId gives for orgId; nothing else is
     * looked up.
     */
    public static String getStaffId(long orgId) {
        return ConversationUtils.getCorpIdFromOrgId(orgId);
    }
}
