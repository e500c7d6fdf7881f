package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.CorpUser;
import unnamed.InterfaceFactory;

/**
 * Base for name lookup. Every method here returns a fixed default, and getInterfaceImpl asks
 * InterfaceFactory for the instance to use.
 */
public class NameInterface extends ComponentBase {

    /**
     * get impl object
     */
    public static NameInterface getInterfaceImpl() {
        return  InterfaceFactory.getInstance().createInstance(NameInterface.class);
    }

    public NameInterface() {
    }

    public NameInterface(boolean hasImpl) {
        // The flag goes unchanged to ComponentBase.
        super(hasImpl);
    }

    /**
     * Get Name to display on the UI according to the provided NAME_SCHEME.
     * 得出要显示的名字
     * <p>
     * This default implementation reports an exception through the callback.
     * </p>
     * @param cid cid of a conversation
     * @param orgId id of an organization
     * @param uid Alibaba Wukong uid
     * @param schemeType type of a name parts
     * @param callback receives the name, may be null
     */
    public void getNameToShow(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME schemeType, Callback<CorpUser> callback) {
        // A null callback is accepted, and the call then does nothing. Otherwise the callback
        // always fails, so callers must treat this as a miss.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * return name from cache, return null if not exist in cache.
     *
     * @param cid cid of a conversation
     * @param orgId id of an organization
     * @param uid the uid of a user
     * @param schemeType the NAME_SCHEME of a uid
     * @return name
     */
    public CorpUser getNameToShowFromCache(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME schemeType) {
        // Always null in this class, so callers need a fallback such as the async getNameToShow.
        return null;
    }

    /**
     * Get Name to display on the UI according to the provided NAME_SCHEME.
     * <p>
     * This default implementation reports an exception through the callback.
     * </p>
     *
     * @param cid cid of a conversation
     * @param orgId id of an organization
     * @param uid Alibaba Wukong uid
     * @param schemeType type of a name parts
     * @param callback receives the name, may be null
     */
    @Deprecated
    public void getNameToShowAsync(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME schemeType, Callback<CorpUser> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Get Names to display on the UI according to the provided NAME_SCHEME.
     * 得出要显示的名字
     * <p>
     * This default implementation reports an exception through the callback.
     * </p>
     * @param cid cid of a conversation
     * @param orgId id of an organization
     * @param uids Alibaba Wukong uids
     * @param schemeType type of a name parts
     * @param callback receives the names, may be null
     */
    public void getNameToShow(String cid, long orgId, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME schemeType, Callback<List<CorpUser>> callback) {
        if (callback != null) {
            // The list form follows the same rule: the whole batch fails at once and no partial
            // list is delivered.
            callback.onException("", "");
        }
    }

    /**
     * Get display name from the given name parts.
     *
     * @param alias the alias
     * @param nick the nick
     * @param orgUserName the user name in the org
     * @param orgNickName the nick name in the org
     * @return the display name
     */
    public String getDisplayName(String alias, String nick, String orgUserName, String orgNickName) {
        // Null here whatever the input, so callers must check the result before using it.
        return null;
    }
}
