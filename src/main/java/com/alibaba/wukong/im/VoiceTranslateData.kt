/*
 * Serializable mutable holder of content text, a finished flag and a Long version; the fixed
 * serialVersionUID keeps stored forms readable.
 */
package com.alibaba.wukong.im

import java.io.Serializable

class VoiceTranslateData : Serializable {
    var finished = false
    var content: String? = null
    var version: Long = 0

    companion object {
        private const val serialVersionUID = 7113016418373461228L
    }
}
