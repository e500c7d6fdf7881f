/*
 * Room DAO for staff rows, looked up by the primary key uid or by the indexed staffId, singly or
 * in batches.
 */
package unnamed

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface StaffDao {
    @Query("select * from StaffEntity where uid = :uid")
    fun getByUid(uid: String): StaffEntity?

    @Query("select * from StaffEntity where uid in (:uids)")
    fun getByUids(uids: List<String>): List<StaffEntity>?

    @Query("select * from StaffEntity where staffId = :staffId")
    fun getByStaffId(staffId: String): StaffEntity?

    @Query("select * from StaffEntity where staffId in (:staffIds)")
    fun getByStaffIds(staffIds: List<String>): List<StaffEntity>?

    @Query("select * from StaffEntity limit :limit")
    fun queryLimit(limit: Int): List<StaffEntity>?

    // 插入或替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<StaffEntity>): List<Long>
}
