/*
 * Room row for a ding's read status, keyed by dingId, with readInfo held as one string column
 * rather than as nested counts.
 */
package com.alibaba.taurus.android.database.ding.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

/**
 * 持久化类，readInfo 以字符串形式保存
 */
@Entity(indices = arrayOf(Index("dingId")))
@Keep
class DingReadInfoPO {
    @PrimaryKey
    var dingId: String = ""

    @ColumnInfo
    var sourceId: String = ""

    @ColumnInfo
    var readInfo: String = ""
}
