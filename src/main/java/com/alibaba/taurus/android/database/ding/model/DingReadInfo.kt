/*
 * Plain ding read-status model; ReadInfo carries read and unread counts, both starting at zero.
 */
package com.alibaba.taurus.android.database.ding.model

import android.support.annotation.Keep

@Keep
class DingReadInfo {
    @Keep
    class ReadInfo {
        var readCount: Int = 0
        var unreadCount: Int = 0
    }

    var dingId: String = ""
    var sourceId: String = ""
    var readInfo: ReadInfo = ReadInfo()
}
