/*
 * Holds the read status of one secret message, read from the IDL model SecretMsgReadStatusModel.
 * fromIdl turns missing values into 0, and hasRead compares the status with STATUS_READ. A missing
 * or unknown status therefore counts as unread. fromIdlList applies fromIdl to each model.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.SecretMsgReadStatusModel
import java.io.Serializable

class SecretMsgReadStatusObject : Serializable {

    var msgId: Long = 0

    var readStatus = 0

    /**
     * True only when readStatus is exactly 2; the default 0 and any other value count as unread.
     */
    fun hasRead(): Boolean = readStatus == STATUS_READ

    @Override
    override fun toString(): String {
        return "SecretMsgReadStatusObject{" +
                "msgId=" + msgId +
                ", readStatus=" + readStatus +
                '}'
    }

    companion object {

        /**
         * The readStatus value that hasRead treats as read.
         */
        const val STATUS_READ = 2

        private val serialVersionUID: Long = 5154202975955527066L

        /**
         * Returns null for a null model; a null msgId or readStatus becomes 0, so hasRead returns
         * false.
         */
        fun fromIdl(model: SecretMsgReadStatusModel?): SecretMsgReadStatusObject? {
            return if (model == null) null else SecretMsgReadStatusObject().apply {
                msgId = model.msgId ?: 0L
                readStatus = model.readStatus ?: 0
            }
        }

        /**
         * Null or empty input gives null; otherwise one object per model, with any null result
         * left out.
         */
        fun fromIdlList(modelList: List<SecretMsgReadStatusModel>?): List<SecretMsgReadStatusObject>? {
            var objectList: MutableList<SecretMsgReadStatusObject>? = null
            if (modelList != null && !modelList.isEmpty()) {
                objectList = ArrayList()
                for (model in modelList) {
                    val obj = fromIdl(model)
                    if (null != obj) {
                        objectList.add(obj)
                    }
                }
            }
            return objectList
        }
    }
}
