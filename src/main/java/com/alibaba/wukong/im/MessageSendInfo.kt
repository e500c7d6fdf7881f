/*
 * Serializable, mutable set of send options exposed as plain JVM fields; priority and tag start at
 * 0, other fields null.
 */
package com.alibaba.wukong.im

import java.io.Serializable
import kotlin.jvm.JvmField

class MessageSendInfo : Serializable {

  companion object {
    private const val serialVersionUID: Long = 2562306376885738209L
  }

  @JvmField
  var priority: Int = 0

  @JvmField
  var messageType: Message.MessageType? = null

  @JvmField
  var tag: Long = 0

  @JvmField
  var extension: MutableMap<String, String>? = null

  @JvmField
  var xpnInfo: XPNInfo? = null

}
