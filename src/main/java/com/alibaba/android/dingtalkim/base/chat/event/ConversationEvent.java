/*
 * Declares a BaseHolder subclass typed by a conversation enum of ten constants, coded 1 to 10 in
 * declaration order. Each code is read through typeValue(), and no two of the ten constants share
 * a code.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 群会话相关跳转以及操作事件
 */
public class ConversationEvent extends BaseHolder<ConversationEvent.ConversationEventType> {

    public enum ConversationEventType {
        /**
         * 打开会话图标选择器
         */
        OPEN_CHAT_ICON_CHOOSER(1),

        /**
         * 打开会话背景图选择器
         */
        OPEN_CHAT_BACKGROUND_CHOOSER(2),

        /**
         * 打开群公告
         */
        OPEN_GROUP_ANNOUNCE(3),

        /**
         * 打开群二维码
         */
        OPEN_GROUP_QRCODE(4),

        /**
         * 打开群管理
         */
        OPEN_GROUP_MANAGER(5),

        /**
         * 打开群成员列表
         */
        OPEN_GROUP_MEMBERS(6),

        /**
         * 编辑群昵称
         */
        EDIT_GROUP_NICK(7),

        /**
         * 编辑群名称
         */
        EDIT_GROUP_NAME(8),

        /**
         * 打开分类选择
         */
        OPEN_CATEGORY_PICKER(9),

        /**
         * 打开AI翻译设置
         */
        OPEN_AI_TRANSLATION_SETTING(10);


        /**
         * Here each code is its ordinal plus one: OPEN_AI_TRANSLATION_SETTING has ordinal 9 and
         * holds 10.
         */
        int type;

        public final int typeValue() {
            return this.type;
        }

        /**
         * Each constant passes its code where it is declared, and this constructor only stores it.
         */
        ConversationEventType(int type) {
            this.type = type;
        }
    }
}
