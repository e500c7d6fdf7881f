/*
 * Declares a single-method plugin: given a message, it returns the business fields to write back
 * (id, tag, text, extra) and a mode saying which of them apply.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

import unnamed.SinglePlugin;

public interface MessagesBizInfoPlugin extends SinglePlugin {

    public static class MsgBizUpdateInfo {
        /**
         * Each mode carries a fixed int: tag only is 0, text only is 1 and all fields is 2.
         */
        public static enum MsgUpdateMode {
            UPDATE_BIZ_TAG(0),
            UPDATE_BIZ_TEXT(1),
            UPDATE_ALL(2);

            private final int value;

            private MsgUpdateMode(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public String bizId;
        public String bizTag;
        public String bizText;
        public String bizExtra;
        public MsgUpdateMode updateMode;
    }

    public MsgBizUpdateInfo getUpdateInfo(Message msg);
}
