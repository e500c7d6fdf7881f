/*
 * A follow relation to one openId under a tag, with its FollowStatus and last modification time.
 * FollowStatus decodes the raw Long codes.
 */
package com.alibaba.wukong.im

import java.io.Serializable

interface Follow : Serializable {
    //关注的Id
    val openId: Long
    //关注标签
    val tag: Long
    //关注状态
    val status: FollowStatus

    //最后修改时间
    val lastModify: Long

    enum class FollowStatus(val status: Long) {
        FOLLOWING(0),   //正在关注
        FOLLOWER(1),    //关注者
        BOTHWAY_FOLLOW(2),//双向关注
        STRANGE(-1);//陌生人

        companion object {
            /**
             * Linear scan over the values. Any code with no match, for example 5, falls back to
             * STRANGE, the same as -1.
             */
            fun fromValue(value: Long): FollowStatus {
                for (follow in FollowStatus.values()) {
                    if (follow.status == value) {
                        return follow
                    }
                }

                return STRANGE
            }
        }
    }
}
