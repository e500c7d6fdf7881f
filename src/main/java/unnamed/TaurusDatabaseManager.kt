/*
 * Opens one Room database per user and caches it by file name for the life of the process.
 */
package unnamed

import android.arch.persistence.room.Room
import com.alibaba.taurus.android.database.TaurusRoomDatabase

class TaurusDatabaseManager private constructor() {
    /**
     * Keyed by database file name; entries are never removed.
     */
    private val databases: MutableMap<String, TaurusRoomDatabase> = HashMap(2)

    companion object {
        val lazyInstance: TaurusDatabaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TaurusDatabaseManager()
        }

        private val lock = Any()
    }

    fun getDatabase(userId: String): TaurusRoomDatabase {
        val name = getDatabaseName(userId)
        // Locking makes check-then-create atomic, so two threads asking for the same user get one
        // database.
        synchronized(lock) {
            var temp = databases[name]
            if (temp == null) {
                temp = Room.databaseBuilder(
                    AppRuntime.getApplication(),
                    TaurusRoomDatabase::class.java,
                    name
                )
                // 升级数据库时不要迁移数据，清空
                .fallbackToDestructiveMigration()
                .build()
                databases[name] = temp
                return temp
            } else {
                return temp
            }
        }
    }

    /**
     * The same user id always maps to the same MD5 name, so a user reopens their own file.
     */
    private fun getDatabaseName(userId: String): String {
        return Md5Util2.md5("TaurusDatabase_$userId")
    }
}
