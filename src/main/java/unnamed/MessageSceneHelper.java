/*
 * Tags a message with a scene code by merging a single entry into its local extras; a null message
 * or scene leaves it untouched.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageSceneHelper {

    public static void setSceneCode(Message msg, String scene) {
        if (msg == null || scene == null) {
            return;
        }
        Map<String, String> localMap = new HashMap<>(1);
        localMap.put("k_conv_null_scene_code", scene);
        msg.updateLocalExtrasByKeys(localMap);
    }
}
