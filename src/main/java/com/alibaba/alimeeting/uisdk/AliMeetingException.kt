package com.alibaba.alimeeting.uisdk

/**
 * A meeting could not be joined.
 */
class AliMeetingException(message: String?) : Exception(message)
