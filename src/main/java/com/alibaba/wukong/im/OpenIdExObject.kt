/*
 * Converts open-id records between the IDL model OpenIdExModel and this serializable object, in
 * both directions, for single items and for lists. The JSONField annotations fix the fastjson keys
 * for the three fields. The list methods run the single-item converter on each element, drop any
 * null result, and return null rather than an empty list when the input is null or empty.
 */
package com.alibaba.wukong.im

import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wukong.idl.im.models.OpenIdExModel
import java.io.Serializable
import unnamed.ConvertUtils

class OpenIdExObject : Serializable {

    @JSONField(name = "openId")
    var openId: Long = 0

    @JSONField(name = "tag")
    var tag: Long = 0

    @JSONField(name = "extTag")
    var extTag: String? = null

    companion object {

        private val serialVersionUID: Long = -1118298990001490515L

        /**
         * Returns null for a null model; openId and tag go through ConvertUtils.longOrZero, while
         * extTag is copied as is.
         */
        fun fromIdl(model: OpenIdExModel?): OpenIdExObject? {
            return if (null == model) null else OpenIdExObject().apply {
                openId = ConvertUtils.longOrZero(model.openId)
                tag = ConvertUtils.longOrZero(model.tag)
                extTag = model.extTag
            }
        }

        /**
         * Gives null for a null or empty list, otherwise a new list in input order without the
         * elements whose fromIdl result is null.
         */
        fun fromIdlList(modelList: List<OpenIdExModel>?): List<OpenIdExObject>? {
            var objectList: MutableList<OpenIdExObject>? = null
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

        /**
         * Reverse of fromIdl: null gives null, and the three fields are copied unchanged into a
         * new model.
         */
        fun convert2IdlModel(obj: OpenIdExObject?): OpenIdExModel? {
            return if (null == obj)  null else OpenIdExModel().apply {
                openId = obj.openId
                tag = obj.tag
                extTag = obj.extTag
            }
        }

        /**
         * Same rules as fromIdlList: null or empty input gives null, and null conversions are left
         * out.
         */
        fun convert2IdlModelList(objectList: List<OpenIdExObject>?): List<OpenIdExModel>? {
            var modelList: MutableList<OpenIdExModel>? = null
            if (objectList != null && !objectList.isEmpty()) {
                modelList = ArrayList()
                for (obj in objectList) {
                    val model = convert2IdlModel(obj)
                    if (null != model) {
                        modelList.add(model)
                    }
                }
            }
            return modelList
        }
    }
}
