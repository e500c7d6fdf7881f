/*
 * Lists the conversation group kinds, each with a fixed integer code that typeValue returns; the
 * codes are not contiguous, jumping from 4 to 14, 15 and 18.
 */
package com.alibaba.android.dingtalkim.base.conversationfilter;

/**
 * 会话分组
 */
public enum ConversationGroupType {
    /**
     * 未知类型
     */
    UNKOWN(-1),
    /**
     * 内部群
     */
    INTERNAL_CHAT(0),
    /**
     * 全员群
     */
    ALL_MEMBER_CHAT(1),
    /**
     * 部门群
     */
    DEPT_CHAT(2),
    /**
     * 协作群
     */
    COOPERRATION_CHAT(3),
    /**
     * 管理群
     */
    MANAGE_CHAT(4),

    /**
     * 职业群
     */
    PROFESSION(14),

    /**
     * 同专业群
     */
    SPECIAL_PREFESSION(15),

    /**
     * 服务群
     */
    SERVICE_CHAT(18);

    /**
     * Code set once by the constructor, and distinct from ordinal(): SERVICE_CHAT has ordinal 8
     * but code 18, and UNKOWN has ordinal 0 but code -1.
     */
    int type;

    public final int typeValue(){
        return type;
    }

    ConversationGroupType(int type) {
        this.type = type;
    }
}
