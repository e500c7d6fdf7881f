package com.alibaba.taurus.contactselect;

/**
 *
 * 选人相关常量定义
 */
public class ContactSelectContract {
    /**
     *
     * 聊天类型
     *
     * */
    public @interface ChatType {
        /**
         *
         * 单聊
         *
         */
        int SINGLE = 0;
        /**
         *
         * 群聊
         *
         */
        int GROUP = 1;
    }

}
