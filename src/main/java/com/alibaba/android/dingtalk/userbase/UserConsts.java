/*
 * Holds an enum of six entry sources, each bound in declaration order to a fixed int from 0 to 5
 * that getValue returns.
 */
package com.alibaba.android.dingtalk.userbase;

public class UserConsts {
    /**
     * 用于表示从不同地方进入本地联系人页时的来源
     */
    public enum LocalContactJumpSource {
        DEFAULT(0),
        CALL_LOG(1),
        CONTACT_FRAGMENT(2),
        ADD_FRIEND(3),
        WORK_CHOOSE(4),
        COMMUNICATION_CHOOSE(5);

        int mValue;

        LocalContactJumpSource(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
