package com.alibaba.wukong.im

/**
 * 结构化消息体
 */
interface StructContent : MessageContent {

    /**
     * 获取结构体中文本块列表
     *
     * @return 文本块列表
     */
    fun texts(): List<MessageContent.TextContent>

}
