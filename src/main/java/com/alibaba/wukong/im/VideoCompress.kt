/*
 * Compresses a message's video and answers plain or encrypted video content through a Callback.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

interface VideoCompress {
    fun compress(message: Message, callback: Callback<MessageContent.CommonVideoContent>)

    fun compressEncryptVideo(message: Message, callback: Callback<MessageContent.EncryptCommonVideoContent>)
}
