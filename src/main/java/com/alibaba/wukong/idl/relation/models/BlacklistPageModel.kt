/*
 * Holds one page of blacklist records and its cursors; decode sets each property by its @FieldId
 * index.
 */
package com.alibaba.wukong.idl.relation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class BlacklistPageModel : Decodable {
  /**
   * the list of blacklist
   */
  @FieldId(1)
  var models: List<BlacklistModel>? = null

  /**
   * the next cursor
   */
  @FieldId(2)
  var nextCursor: Long? = null

  /**
   * the previous cursor
   */
  @FieldId(3)
  var previousCursor: Long? = null

  override fun decode(idx: Int, value: Any) {
    when(idx) {
      // Because of type erasure, this cast checks only that value is a List, not its elements.
      1 -> models = value as List<BlacklistModel>
      2 -> nextCursor = value as Long
      3 -> previousCursor = value as Long
    }
  }
}
