/*
 * Single-method contract taking a conversation id, text and mention map.
 */
package unnamed;

import java.util.Map;

public interface InputTextSenderApi {

    void sendInputText(String cid, String content, Map<Long, String> atUsers);


}
