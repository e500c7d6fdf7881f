/*
 * Base single plugin for conversation creation. The default returns the given extension map
 * unchanged, so subclasses override it to add entries.
 */
package unnamed;

import com.alibaba.wukong.im.CreateConversationParams;

import java.util.HashMap;

/**
 * 会话扩展字段
 */
public abstract class ConversationExtensionPlugin implements SinglePlugin {
    public HashMap<String, String> extendConversation(CreateConversationParams createConversationParams,
                                                      HashMap<String, String> extension) {
        return extension;
    }
}
