/*
 * Names each native operation that the search H5 container can invoke through
 * SearchInterface.onJSCallNative, pairing every constant with a fixed camelCase string. The base
 * onJSCallNative ignores the id and reports an exception through the callback, so these ids only
 * take effect in an overriding implementation.
 */
package com.alibaba.android.dingtalk.search.base;

public enum SearchJSCallNativeMethodId {

    SEARCH_LOCAL_DING("searchLocalDing"),
    SEARCH_LOCAL_ALIAS("searchLocalAlias"),
    SEARCH_LOCAL_SINGLE_CHAT_USER("searchLocalSingleChatUser"),
    SEARCH_LOCAL_FRIEND("searchLocalFriend"),
    SEARCH_LOCAL_MESSAGE("searchLocalMessage"),
    SEARCH_LOCAL_GROUP("searchLocalGroup"),
    SEARCH_LOCAL_FUNCTION("searchLocalFunction"),
    SEARCH_LOCAL_RECOMMEND_USER("searchLocalRecommendUser"),
    SEARCH_LOCAL_RECOMMEND_GROUP("searchLocalRecommendGroup"),// 搜索推荐群
    SEARCH_LOCAL_MERGED_MESSAGE("searchLocalMergedMessage"),// 本地搜索合并转发消息
    SEARCH_LOCAL_ADDRESS_BOOK_FRIEND("searchLocalAddressBookFriend"),// 搜索通讯录好友

    BATCH_GET_PROFILE("batchGetProfile"),
    BATCH_GET_MESSAGE("batchGetMessage"),
    BATCH_GET_CONVERSATION("batchGetConversation"),
    BATCH_GET_USER_ALIAS("batchGetUserAlias"),
    BATCH_DETECT_SEARCH_LEVEL("batchDetectSearchLevel"),

    GET_VALUE_BY_KEY_FOR_ORG("getValueByKeyForOrg"),
    GET_CLOUD_SETTINGS("getCloudSettings"),
    GET_MY_SIMPLE_INFO("getMySimpleInfo"),

    OPEN_SPEC_SEARCH_PAGE("openSpecSearchPage"),
    ACTIVE_CONV("activeConv"),

    OPEN_CALL_SELECT("openCallSelect"),
    NOTIFY_SEARCH_CLICK_ACTION("notifySearchClickAction"),

    OPEN_PUBLIC_GROUP("openPublicGroup");

    /**
     * Set once by the constructor and not reassigned anywhere in this enum.
     */
    private String mValue;

    SearchJSCallNativeMethodId(String value) {
        mValue = value;
    }

    /**
     * Returns the string from the declaration, e.g. SEARCH_LOCAL_DING gives "searchLocalDing".
     */
    public String getValue() {
        return mValue;
    }
}
