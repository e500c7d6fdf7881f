/*
 * Declares a BaseHolder subclass typed by a member enum of four constants coded 1 to 4.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 群成员change跳转事件
 */
public class MemberEvent extends BaseHolder<MemberEvent.MemberEventType> {

    /**
     * Codes follow declaration order, so ADD_MEMBERS, declared last, holds 4, and no two constants
     * share a code.
     */
    public enum MemberEventType {
        /**
         * 邀请群成员
         */
        INVITE_MEMBERS(1),

        /**
         * 删除群成员
         */
        DELETE_MEMBERS(2),

        /**
         * 打开特别关心列表
         */
        OPEN_SPECIAL_CONCERN_LIST(3),

        /**
         * 添加群成员
         */
        ADD_MEMBERS(4);

        int type;

        public final int typeValue() {
            return this.type;
        }

        MemberEventType(int type) {
            this.type = type;
        }
    }
}
