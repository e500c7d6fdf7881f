package com.alibaba.wukong.idl.relation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class BlacklistModel : Decodable {
  /**
   * openId
   */
  @FieldId(1)
  var openId: Long? = null

  /**
   * the status between openId and target
   */
  @FieldId(2)
  var status: Int? = null

  /**
   * the last modify time stamp of this record
   */
  @FieldId(3)
  var lastModify: Long? = null

  override fun decode(idx: Int, value: Any) {
    when(idx) {
      1 -> openId = value as Long
      2 -> status = value as Int
      3 -> lastModify = value as Long
    }
  }
}
