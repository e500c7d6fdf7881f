package com.alibaba.wukong.im

/**
 * An implementation rewrites the message content in place and reports the outcome as a ResultCode
 * value.
 */
interface EncryptHelper {
    /**
     * Only codes 1 and 3 are defined here, and no constant has the value 2.
     */
    object ResultCode {
        const val SUCCESS = 1
        const val FAILURE_TEMPORARILY = 3
    }

    /**
     * @param message
     * The content of this message should be replaced before return
     * @return The result code of this operation
     */
    fun encrypt(message: com.alibaba.wukong.im.Message): Int

    /**
     * @param message
     * The content of this message should be replaced before return
     * @return The result code of this operation
     */
    fun decrypt(message: com.alibaba.wukong.im.Message): Int
}
