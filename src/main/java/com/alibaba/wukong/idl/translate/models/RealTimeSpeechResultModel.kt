/*
 * Holds one result record (sentence position, text, timing, end and completion flags, and a
 * transaction id); decode sets each property from its @FieldId number.
 */
package com.alibaba.wukong.idl.translate.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class RealTimeSpeechResultModel : Decodable {
    @FieldId(1)
    var sentenceIndex: Int? = null

    @FieldId(2)
    var text: String? = null

    @FieldId(3)
    var isSentenceEnd: Boolean? = null

    @FieldId(4)
    var sentenceTime: Int? = null

    @FieldId(5)
    var sentenceBeginTime: Int? = null

    @FieldId(6)
    var transactionId: String? = null

    @FieldId(7)
    var isComplete: Boolean? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> sentenceIndex = value as Int
            2 -> text = value as String
            3 -> isSentenceEnd = value as Boolean
            4 -> sentenceTime = value as Int
            5 -> sentenceBeginTime = value as Int
            6 -> transactionId = value as String
            7 -> isComplete = value as Boolean
        }
    }
}
