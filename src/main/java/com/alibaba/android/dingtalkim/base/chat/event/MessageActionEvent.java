/*
 * Declares a BaseHolder subclass for actions on chat messages. It is typed by an enum of 45
 * constants whose codes run from 0 to 100 with gaps, and each code is read through typeValue().
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 消息相关action事件
 */
public class MessageActionEvent extends BaseHolder<MessageActionEvent.MessageActionEventType> {

    public enum MessageActionEventType {
        /**
         * UNKNOWN carries 0, and every other constant has a positive code.
         */
        UNKNOWN(0),
        COPY(1),
        DELETE(2),
        FORWARD(3),
        RESEND(4),
        DING(5),
        MORE(6),
        //保存到空间
        SAVE_SPACE(7),
        // 撤回消息
        RECALL(8),
        //收藏消息
        FAVORITE(9),
        // 收藏表情
        FAVORITE_EMOTION(10),
        // 消息翻译
        TRANSLATE(11),
        // 语音转文字
        VOICE_TRANSLATE_SHOW(12),
        VOICE_TRANSLATE_HIDE(13),
        DING_PEG(14),
        // 空间链接
        SPACE_LINK_SHARE(15),
        // 屏蔽
        SHIELD(16),
        // 消息回复
        REPLY(17),

        // 创建群提醒
        CREATE_REMIND(18),

        // 更新群提醒
        UPDATE_REMIND(19),

        // 打印
        PRINT(20),

        // 复制链接
        COPY_LINK(22),

        // 编辑图片
        EDIT_PIC(24),

        // 设置主题
        SET_THEME(25),

        // 转发到空间
        FORWARD_SPACE(26),

        // 消息已读未读红点点击
        CLICK_UNREAD(27),

        // 打开URL
        OPEN_SCHEME(28),

        // 链接卡片点击
        CLICK_LINK_CARD(29),

        // 聊天历史记录
        CLICK_CHAT_HISTORY(30),

        // 群账单点击
        CLICK_GROUP_BILL(31),

        // 全屏阅读
        FULL_SCREEN_TEXT(32),

        // 点赞
        PRAISE(33),

        // 评论
        COMMENT(34),

        // 设置权限
        SET_PERMISSION(35),

        // 在线编辑
        ONLINE_EDIT(36),
        // 打开目录
        OPEN_DIRECTORY(37),

        /**
         * Codes jump from 37 to 40 here, and no constant in this enum uses 21, 23, 38 or 39.
         */
        COMBO_BATCH_FORWARD(40), //合并转发消息到聊天

        COMBO_MERGE_FORWARD(41), //合并转发

        COMBO_TASK(42),     //以任务形式发送

        COMBO_MAIL(43),     //以邮件发送

        COMBO_FAVORITE(44), //收藏消息

        COMBO_DINGDRIVE(45), //保存到钉盘

        COMBO_DELETE(46),   //删除消息

        /**
         * UI_DESTROY comes next with code 100, so nothing in this enum uses 48 to 99.
         */
        CLICK_MSG(47),      // 点击消息主体

        // 当前页面已退出
        UI_DESTROY(100);


        int type;

        MessageActionEventType(int type) {
            this.type = type;
        }

        /**
         * Returns the declared code, which stops matching ordinal() after PRINT(20): COPY_LINK has
         * ordinal 21 but code 22, and UI_DESTROY has ordinal 44 but code 100.
         */
        public final int typeValue() {
            return type;
        }

    }
}
