/*
 * Holds a device status record: type, status, timestamp, device type and a list of user devices,
 * each set by decode from its index 1 to 5.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class DevStatusModel:Decodable {

    /**
     * 类型
     *
     */
    @field:FieldId(1)
    var type:Int? = null

    /**
     * 状态
     */
    @field:FieldId(2)
    var status:Int? = null

    /**
     * 时间戳
     *
     */
    @field:FieldId(3)
    var time:Long? = null

    /**
     * 设备类型
     *
     */
    @field:FieldId(4)
    var deviceType:Int? = null
    @field:FieldId(5)
    var userDeviceList:List<UserDeviceModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> type = value as kotlin.Int
            2-> status = value as kotlin.Int
            3-> time = value as kotlin.Long
            4-> deviceType = value as kotlin.Int
            // Only the List is checked here, and its entries are not verified to be
            // UserDeviceModel until they are read.
            5-> userDeviceList = value as kotlin.collections.List<com.alibaba.wukong.idl.im.models.UserDeviceModel>
        }
    }
}
