/*
 * Room database at schema version 1 with no schema export, holding the DingReadInfoPO and
 * StaffEntity tables; Room generates the DAO accessors.
 */
package com.alibaba.taurus.android.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO
import unnamed.DingReadInfoDao
import unnamed.StaffDao
import unnamed.StaffEntity

/**
 *  数据库引用
 */
@Database(entities = arrayOf(DingReadInfoPO::class, StaffEntity::class), version = 1, exportSchema = false)
abstract class TaurusRoomDatabase : RoomDatabase() {
    abstract fun dingReadInfoDao(): DingReadInfoDao
    /**
     * Despite its name, this returns the StaffDao.
     */
    abstract fun readInfoDao(): StaffDao
}
