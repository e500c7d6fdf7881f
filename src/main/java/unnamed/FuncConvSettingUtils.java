/*
 * Decides whether a single chat's settings must be hidden by turning its conversation id into a
 * uid and looking that uid up in a blacklist. The blacklist is parsed lazily from the cloud
 * setting "dt_functional_conv_setting" in module "dt_user" and kept in one shared static list.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能性会话通用setting设置拦截工具类
 *
 */
public class FuncConvSettingUtils {

    /**
     * Shared uid cache for all callers; copy-on-write, so contains() and iteration need no lock.
     */
    private static List<Long> blacklistUids = new CopyOnWriteArrayList<>();

    /**
     * 判断是否在功能会话的设置黑名单内，即不允许有其他setting设置
     *
     * @param conversation 单聊会话对象
     * @return true-在黑名单内，禁止设置；false-未在黑名单内，允许设置
     */
    public static boolean isInFuncBlacklist(Conversation conversation) {
        if(conversation == null){
            return false;
        }
        long singleUid = ConversationUtils.getUidFromCid(conversation.conversationId());
        return getBlacklistUids().contains(singleUid);
    }

    /**
     * 获取功能型会话的设置黑名单
     *
     * @return 功能型会话的设置黑名单
     */
    private static List<Long> getBlacklistUids() {
        // An empty list counts as not loaded, so the setting is read and parsed again on each call
        // until at least one positive uid has been stored.
        if (blacklistUids.size() > 0) {
            return blacklistUids;
        }

        String funcConfig = CloudSettingManager2.getInstance().getValue("dt_user",
                "dt_functional_conv_setting");
        if (!TextUtils.isEmpty(funcConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(funcConfig);
                JSONArray jsonArray = jsonObject.optJSONArray("show_setting_blacklist");
                blacklistUids.clear();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        long uid = jsonArray.optLong(i);
                        // Zero, negative and non-numeric entries are dropped, since optLong gives
                        // 0 for the last: [123, "x", -5] keeps only 123.
                        if (uid > 0) {
                            blacklistUids.add(uid);
                        }
                    }
                }
            } catch (JSONException e) {
                TraceLogger2.logError("im", null, TextHelper.concat("getFuncUidsSettingsBlacklist failed, error=", e.getMessage()));
            }
        }
        return blacklistUids;
    }
}
