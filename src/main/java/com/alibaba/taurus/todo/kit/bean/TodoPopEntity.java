/*
 * Pairs a description id with a resource id, both set by the constructor but kept as public,
 * mutable fields.
 */
package com.alibaba.taurus.todo.kit.bean;

import android.support.annotation.Keep;

@Keep
public class TodoPopEntity {
  public int descId;
  public int resourceId;

  public TodoPopEntity(int descId, int resourceId) {
    this.descId = descId;
    this.resourceId = resourceId;
  }
}
