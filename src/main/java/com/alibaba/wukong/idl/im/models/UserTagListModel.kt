/*
 * Wraps one list of OpenIdExModel; decode accepts only index 1 and checks only that value is a
 * List.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UserTagListModel : Decodable {
    @FieldId(1)
    public var openIdExList: List<OpenIdExModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> openIdExList = value as List<OpenIdExModel>
        }
    }
}
