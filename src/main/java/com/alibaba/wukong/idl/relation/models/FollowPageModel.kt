/*
 * Holds one page of follow records and its cursors; decode sets each property by its @FieldId
 * index.
 */
package com.alibaba.wukong.idl.relation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class FollowPageModel : Decodable {
  /**
   * the list of follow
   */
  @FieldId(1)
  var models: List<FollowModel>? = null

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

  /**
   * An index with no branch is ignored, and a value of another type throws ClassCastException.
   */
  override fun decode(idx: Int, value: Any) {
    when(idx) {
      1 -> models = value as List<FollowModel>
      2 -> nextCursor = value as Long
      3 -> previousCursor = value as Long
    }
  }
}
