/*
 * Builds the request models for a query on the read status of secret messages, one per message and
 * open id. toModel accepts an object only when both ids are positive, and toModelList keeps the
 * valid entries in input order.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.QuerySecretMsgReadStatusModel
import java.io.Serializable

class QuerySecretMsgReadStatusObject : Serializable {

    var msgId: Long = 0

    var openId: Long = 0

    @Override
    override fun toString(): String {
        return "QuerySecretMsgReadStatusObject{" +
                "msgId=" + msgId +
                ", openId=" + openId +
                '}'
    }

    companion object {

        private val serialVersionUID: Long = 5154202975955527066L

        /**
         * Returns null unless msgId and openId are both above zero; for example msgId 5 with
         * openId 0 gives null.
         */
        fun toModel(obj: QuerySecretMsgReadStatusObject?): QuerySecretMsgReadStatusModel? {
            return if (obj == null || obj.msgId <= 0 || obj.openId <= 0) null else QuerySecretMsgReadStatusModel().apply {
                msgId = obj.msgId
                openId = obj.openId
            }
        }

        /**
         * Null or empty input gives null, but a non-empty list whose entries all fail toModel
         * gives an empty list.
         */
        fun toModelList(objectList: List<QuerySecretMsgReadStatusObject>?): List<QuerySecretMsgReadStatusModel>? {
            var modelList: MutableList<QuerySecretMsgReadStatusModel>? = null
            if (objectList != null && !objectList.isEmpty()) {
                modelList = ArrayList()
                for (obj in objectList) {
                    val model = toModel(obj)
                    if (null != model) {
                        modelList.add(model)
                    }
                }
            }
            return modelList
        }
    }
}
