package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

/**
 * The name comes back through the callback, not as a return value.
 */
interface SendNameAppender {

    /**
     * 给指定会话生成发送名称
     *
     * @param conversation 会话实体
     * @param callback 返回在这个会话发送的人名称
     */
    fun getSendName(conversation: Conversation, callback: Callback<String>)
}
