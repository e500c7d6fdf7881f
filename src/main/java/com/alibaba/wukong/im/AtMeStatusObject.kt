package com.alibaba.wukong.im

import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wukong.idl.im.models.AtMsgStatusModel

import java.io.Serializable

import kotlin.jvm.JvmField

/**
 * @ me status object
 */
class AtMeStatusObject : Serializable {

    /**
     * open id.
     */
    @JSONField(name = "openId")
    @JvmField
    var openId: Long = 0

    /**
     * read status
     * <li>{@link #UNREAD}
     * <li>{@link #READ}
     */
    @JSONField(name = "readStatus")
    @JvmField
    var readStatus: Int = 0

    companion object {

        /**
         * unread
         */
        const val UNREAD = 0x01

        /**
         * read
         */
        const val READ = 0x02

        private const val serialVersionUID = -8612725864619152727L

        /**
         * Convert idl object to sdk object.
         *
         * @param model idl object
         * @return sdk object
         */
        fun fromIdl(model: AtMsgStatusModel?): AtMeStatusObject? {
            // Null is returned only when model is null.
            var obj: AtMeStatusObject? = null
            if (model != null) {
                obj = AtMeStatusObject()
                // A missing openId becomes 0.
                obj.openId = model.openId?.toLong() ?: 0
                // A missing status becomes 0, which is neither UNREAD nor READ.
                obj.readStatus = model.status?.toInt() ?: 0
            }

            return obj
        }

        /**
         * Convert idl object to sdk list object.
         *
         * @param modelList idl list object
         * @return sdk list object
         */
        fun fromIdlList(modelList: List<AtMsgStatusModel>?): List<AtMeStatusObject>? {
            var objList: List<AtMeStatusObject>? = null
            // Null or empty input returns null, not an empty list.
            if (modelList != null && !modelList.isEmpty()) {
                objList = ArrayList()
                for (model in modelList) {
                    val obj = fromIdl(model)
                    if (obj != null) {
                        objList.add(obj)
                    }
                }
            }
            return objList
        }
    }
}
