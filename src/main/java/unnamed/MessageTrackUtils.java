/*
 * Reports a click to statistics from the JSON string stored under "ut_kvs" in a message's extras.
 * Its "ut_key" field names the event, and the whole object, ut_key included, is passed as the
 * parameter map. Missing extras, empty JSON or an empty key report nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 点击统计日志上报类
 */

public class MessageTrackUtils {

    /**
     * 点击统日志上报(解析扩展字段中的ut_kvs)
     *
     * @param messageExtras 消息的扩展字段
     */
    public static void trackMessageClick(Map<String, String> messageExtras) {
        try {
            if (null != messageExtras) {
                String ut_kvs = messageExtras.get("ut_kvs");
                if (!TextUtils.isEmpty(ut_kvs)) {
                    JSONObject jsonObject = JsonUtils.parseObject(ut_kvs);
                    if (null != jsonObject) {
                        String utKey = jsonObject.getString("ut_key");
                        Map kvs = JSONObject.parseObject(ut_kvs);
                        if (!TextUtils.isEmpty(utKey)) {
                            ArtifactLocator.getStatistics().ctrlClicked(utKey, kvs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged. In debug running mode they are also rethrown to the caller.
            TraceLogger2.logError("im", "MessageTrackUtils", TextHelper.concat("[MessageTrackUtils] trackMessageClick exception:", e.getMessage()));
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
        }
    }

}
