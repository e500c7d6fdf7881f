/*
 * Serializable bag of public JVM fields grouped around a source message; both ids default to 0 and
 * references start null.
 */
package com.alibaba.wukong.im

import java.io.Serializable
import kotlin.jvm.JvmField

class MessageResponseParams : Serializable {

  companion object {
    /**
     * Java serialization rejects streams whose stored id differs from this value.
     */
    private const val serialVersionUID: Long = -7025642462362457060L
  }

  @JvmField
  var mSourceMessage: Message? = null

  @JvmField
  var mSourceSenderNick: String? = null

  @JvmField
  var mCompatMessageContent: MessageContent.RobotMarkdownContent? = null

  @JvmField
  var mAtOpenIds: Map<Long, String>? = null

  @JvmField
  var mSourceMid: Long = 0

  @JvmField
  var mSourceSenderId: Long = 0

  @JvmField
  var mReplyText: String? = null
}
