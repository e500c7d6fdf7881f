/*
 * Holds one update of real-time voice recognition text, the type that
 * RealtimeVoiceTranslateListener.onTranslate receives. JvmField exposes each field to Java as a
 * plain field without getters or setters.
 */
package com.alibaba.wukong.im

import java.io.Serializable
import kotlin.jvm.JvmField

class RealTimeVoiceTranslateData : Serializable {

    /**
     * 文本
     */
    @JvmField
    var text: String? = null

    /**
     * 是否句子结尾
     */
    @JvmField
    var isSentenceEnd = false

    /**
     * 识别字段相关，当前语音段落编号
     */
    @JvmField
    var sentenceIndex = 0

    /**
     * 识别字段相关，当前句子开始时间
     */
    @JvmField
    var sentenceBeginTime = 0

    /**
     * 识别字段相关，当前句子累计时间
     */
    @JvmField
    var sentenceTime = 0

    /**
     * 实时语音事务id
     */
    @JvmField
    var transactionId: String? = null

    /**
     * 是否语音翻译结束
     */
    @JvmField
    var isComplete = false

    companion object {
        /**
         * Fixes the serialization version so that stored or sent instances stay readable.
         */
        private val serialVersionUID: Long = -3438131220348385973L
    }
}
