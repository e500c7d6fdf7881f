/*
 * Room DAO for read-state rows, paged newest first by dingId.
 */
package unnamed

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO

@Dao
interface DingReadInfoDao {
    /**
     * dingId is cast to integer so ordering is numeric: "10" sorts above "9" in descending order,
     * where text order would put "9" first.
     */
    @Query("select * from DingReadInfoPO order by cast(dingId as integer) desc limit :limit")
    fun queryLatest(limit: Int): List<DingReadInfoPO>?

    @Query("select * from DingReadInfoPO where cast(dingId as integer) < cast(:cursor as integer) order by cast(dingId as integer) desc limit :limit")
    fun queryBefore(cursor: String, limit: Int): List<DingReadInfoPO>?

    // 插入或替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<DingReadInfoPO>): List<Long>
}
