/*
 * Declares a BaseHolder subclass typed by a robot enum of four constants coded 1 to 4.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 机器人跳转事件
 */
public class RobotEvent extends BaseHolder<RobotEvent.RobotEventType> {
    public enum RobotEventType {
        /**
         * 打开聊天机器人
         */
        OPEN_CHAT_ROBOT(1),

        /**
         * 打开聊天机器人商店
         */
        OPEN_CHAT_STORE(2),

        /**
         * 打开机器人资料卡
         */
        OPEN_ROBOT_PROFILE(3),

        /**
         * 打开机器人关系页面
         */
        OPEN_ROBOT_RELATION(4);

        int type;

        /**
         * Returns the code set at declaration: OPEN_ROBOT_RELATION has ordinal 3 and gives 4, and
         * no two constants in this enum share a code.
         */
        public final int typeValue() {
            return this.type;
        }

        RobotEventType(int type) {
            this.type = type;
        }
    }
}
