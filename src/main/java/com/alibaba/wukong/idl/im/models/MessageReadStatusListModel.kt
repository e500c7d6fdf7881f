/*
 * Holds a list of per-message read statuses, filled by decode only when field 1 arrives; otherwise
 * the list stays null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageReadStatusListModel : Decodable {
    @FieldId(1)
    var readStatusList: List<DeliveryMessageReadStatusModel>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> readStatusList = value as List<DeliveryMessageReadStatusModel>
        }
    }
}
