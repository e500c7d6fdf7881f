/*
 * Read-only Boolean switches that each implementing class supplies. No defaults are given here, so
 * every implementer must decide all nine values.
 */
package com.alibaba.wukong.im

interface WuKongFeatureInterface {
    val isDeleteMsgUseDrop: Boolean
    val isDbOperateOpt: Boolean
    val isSyncMinCreateTimeSave2DB: Boolean
    val isSupportTooLong2NotShowLastMsg: Boolean
    val isReadMsgV2: Boolean
    val isSingleChatDBWeakDepend: Boolean
    val isRetryInsertMsgToDb: Boolean
    val isResetUnreadCountWhenNonLastMsg: Boolean
    val isUserConversationCacheV2: Boolean
}
