/*
 * Answers two message-style gates: one is delegated to the IM interface implementation, and the
 * other reads a feature switch once per current user id and memoizes the result in the static
 * cache.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;

import com.alibaba.android.dingtalkim.base.IMInterface;

public class DingMsgStyleGate {
    // Feature flag result cached per user id
    static LongSparseArray<Boolean> msgToDingStyleCache = new LongSparseArray<>();

    public DingMsgStyleGate() {
    }

    public static boolean isDingCardV2Enabled() {
        return IMInterface.getInterfaceImpl().dingCardV2();
    }

    /**
     * The current user id keys the cache, so each account gets its own answer. The first call for
     * an id queries the switch, stores the result and logs it.
     */
    public static boolean isMsgToDingNewStyle() {
        long uid = UserProfileManager.getInstance().getCurrentUserId();
        if (msgToDingStyleCache.get(uid) == null) {
            String[] strArr = new String[2];
            strArr[0] = "[DingGrayUtil] isMsgToDingNewStyle msgToDingNewStyleFeatureOn=";
            boolean msgToDingNewStyleFeatureOn = FeatureSwitch2.getInstance().isFeatureEnabled("f_ding_msg_to_ding_new_style");
            // Nothing here removes entries, so a later switch change is not seen for an id that is
            // already cached.
            msgToDingStyleCache.put(uid, Boolean.valueOf(msgToDingNewStyleFeatureOn));
            strArr[1] = String.valueOf(msgToDingNewStyleFeatureOn);
            TraceLogger2.logError("ding", null, TextHelper.concat(strArr));
        }
        // This reads the cache again after the fill step. The stored Boolean comes from
        // Boolean.valueOf and is never null.
        if (msgToDingStyleCache.get(uid) != null) {
            return msgToDingStyleCache.get(uid).booleanValue();
        }
        return false;
    }
}
