/*
 * Extracts the approval summary stored in a conversation's extension map. Both overloads require
 * bizType "20" and groupTagConfig "approval" before parsing the "approvalInfo" entry as JSON into
 * an ApprovalMiniInfoObject. The Conversation overload also requires the conversation to be an
 * enterprise group before it reads the map. Either overload returns null when a check fails or the
 * map is absent.
 */
package unnamed;

import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalMiniInfoObject;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

public class ApprovalInfoHelper {
    public static ApprovalMiniInfoObject getApprovalInfo(Conversation conversation){
        ApprovalMiniInfoObject info = null;
        if (ConversationUtils.isEnterpriseGroup(conversation)) {
            final Map<String, String> extension = conversation.extension();
            if (extension != null) {
                String bizType = extension.get("bizType");
                String groupTagConfig = extension.get("groupTagConfig");
                final String NODE_BIZ_TYPE = "20";
                final String NODE_GROUP_TAG_CONFIG = "approval";
                // equals is called on the constants, so a missing bizType or groupTagConfig fails
                // the match instead of throwing.
                if (NODE_BIZ_TYPE.equals(bizType) && NODE_GROUP_TAG_CONFIG.equals(groupTagConfig)) {
                    info = JsonUtils.parse(extension.get("approvalInfo"), ApprovalMiniInfoObject.class);
                }
            }
        }
        return info;
    }

    /**
     * Skips the enterprise-group check; FloatWindowManager's map overload relies on this one.
     */
    public static ApprovalMiniInfoObject getApprovalInfo(Map<String, String> extension){
        ApprovalMiniInfoObject info = null;
        if (extension != null) {
            String bizType = extension.get("bizType");
            String groupTagConfig = extension.get("groupTagConfig");
            final String NODE_BIZ_TYPE = "20";
            final String NODE_GROUP_TAG_CONFIG = "approval";
            if (NODE_BIZ_TYPE.equals(bizType) && NODE_GROUP_TAG_CONFIG.equals(groupTagConfig)) {
                info = JsonUtils.parse(extension.get("approvalInfo"), ApprovalMiniInfoObject.class);
            }
        }
        return info;
    }
}
