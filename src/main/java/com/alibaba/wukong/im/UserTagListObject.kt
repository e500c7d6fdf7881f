/*
 * Wraps UserTagListModel data in UserTagListObject, copying only the openIdEx list, which
 * OpenIdExObject.fromIdlList converts. fromIdlList sends each model through fromIdl and keeps
 * every non-null result.
 */
package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.UserTagListModel

class UserTagListObject {

    var openIdExList: List<OpenIdExObject>? = null

    companion object {

        fun fromIdl(model: UserTagListModel?): UserTagListObject? {
            return if (model == null) {
                null
            } else  {
                UserTagListObject().apply {
                    openIdExList = OpenIdExObject.fromIdlList(model.openIdExList)
                }
            }
        }

        fun fromIdlList(modelList: List<UserTagListModel>?): List<UserTagListObject>? {
            // A null list and an empty list both yield null, not an empty list, so callers must
            // check for null in either case.
            return if (modelList == null || modelList.isEmpty()) {
                null
            } else  {
                ArrayList<UserTagListObject>(modelList.size).apply {
                    modelList.forEach {
                        fromIdl(it)?.let {
                            add(it)
                        }
                    }
                }
            }
        }
    }
}
