/*
 * Adds an "im" business-type tag to authentication parameter maps and extension maps, gated by a
 * remote boolean config that is read once and then cached. buildAuthInfo has ImMessageHelper build
 * the base params from the message serialized as JSON, then inserts the tag. The other two helpers
 * hand out or apply the same tag to maps supplied by the caller.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImAuthHelper {

    /**
     * Read-only map holding the single bizType entry. It is returned directly by
     * getBizTypeExtension, so a put on it throws UnsupportedOperationException.
     */
    private static Map<String, String> bizTypeExtension = null;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("bizType", "im");
        bizTypeExtension = Collections.unmodifiableMap(map);
    }

    /**
     * Boxed so that null means "not read yet". After the first call, the config value (default
     * true) is cached and never read again.
     */
    private static Boolean bizTypeEnabled = null;
    public static boolean isBizTypeTagEnabled() {
        if (null == bizTypeEnabled) {
            ConfigInterface configInterface = ConfigInterface.getInstance();
            bizTypeEnabled = configInterface.getBoolean(ConfigKey.IM_BIZ_TYPE_TAG_ENABLE, true);
        }

        return bizTypeEnabled;
    }

    /**
     * 构建鉴权参数
     */
    public static Map<String, String> buildAuthInfo(Message entity, final String bizKey, Map<String, String> extension) {
        ImMessageHelper messageHelper = ImMessageHelper.instance;
        Map<String, String> authInfoMap = messageHelper.buildAuthParams(
                "IM",
                messageHelper.messageToJson(entity),
                bizKey,
                extension);

        if (ImAuthHelper.isBizTypeTagEnabled()) {
            // This mutates the map returned by buildAuthParams, so that map must be writable.
            authInfoMap.put("bizType", "im");
        }

        return authInfoMap;
    }

    public static Map<String, String> getBizTypeExtension() {
        if (ImAuthHelper.isBizTypeTagEnabled()) {
            return bizTypeExtension;
        }

        // Returns null, not an empty map, when tagging is off, so callers must handle null.
        return null;
    }

    public static void addBizTypeExtension(Map<String, String> map) {
        // Any exception from put, such as one thrown by an unmodifiable map, is swallowed and
        // leaves the map unchanged.
        try {
            if (null != map) {
                if (ImAuthHelper.isBizTypeTagEnabled()) {
                    map.put("bizType", "im");
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
