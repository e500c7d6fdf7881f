/*
 * Adds the session's realm id as tenantId to each new conversation's extension map, creating the
 * map when none is given.
 */
package unnamed;

import com.alibaba.wukong.im.CreateConversationParams;

import java.util.HashMap;

/**
 * 说明：创建会话时在扩展信息中添加tenantId
 */
public class TenantExtensionProvider extends ConversationExtensionPlugin {

    @Override
    public HashMap<String, String> extendConversation(CreateConversationParams params, HashMap<String, String> suggestedExtension) {
        if (suggestedExtension == null) {
            suggestedExtension = new HashMap<>(1);
        }
        // put replaces any tenantId already in the suggested map, and the same map is returned.
        suggestedExtension.put("tenantId", SessionManager.getInstance().getRealmId());
        return suggestedExtension;
    }
}
