/*
 * Serves member lists for a conversation id from an in-memory cache backed by a database source,
 * with one read-write lock around both. Reads ask the cache first and fall back to the database
 * when the cache yields an empty list or a zero count, so an empty conversation always reaches the
 * database. Writes go to the database only and, when it reports a positive result, reload that
 * cid's full list from the database into the cache, keeping the cache a copy of stored rows rather
 * than of the caller's input.
 */
package unnamed

import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * @brief 读写锁保护的成员数据源：先查内存缓存，再查数据库；写入数据库后刷新缓存
 */
class MemberDataSourceFactory : MemberDataSource {
    /**
     * One lock covers both sources: a writer holds it across the database change and the cache
     * refill, so no reader sees the new rows alongside a stale cache.
     */
    private val lock = ReentrantReadWriteLock() as ReadWriteLock
    private val memoryCache: MemberDataSource = MemoryMemberCache()
    private val databaseSource: MemberDataSource = MemberDatabaseSource()

    override fun queryMembers(cid: String): List<MemberItem> {
        lock.readLock().lock()
        try {
            val result = memoryCache.queryMembers(cid)
            if (result.isNotEmpty()) {
                return result
            }
            return databaseSource.queryMembers(cid)
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun queryMembers(cid: String, uids: List<Long>?): List<MemberItem> {
        lock.readLock().lock()
        try {
            val result = memoryCache.queryMembers(cid, uids)
            // A non-empty cached result returns as is, even when only some of the requested uids
            // were found in it.
            if (result.isNotEmpty()) {
                return result
            }
            return databaseSource.queryMembers(cid, uids)
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun replaceMembers(cid: String, members: List<MemberItem>, includeRobot: Boolean): Int {
        lock.writeLock().lock()
        try {
            val ret = databaseSource.replaceMembers(cid, members, includeRobot)
            if (ret > 0) {
                // A zero result leaves the cache untouched; otherwise the cached entry is replaced
                // wholesale by the reloaded list.
                memoryCache.insertMembers(cid, databaseSource.queryMembers(cid))
            }
            return ret
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun insertMembers(cid: String, members: List<MemberItem>): Int {
        lock.writeLock().lock()
        try {
            val ret = databaseSource.insertMembers(cid, members)
            if (ret > 0) {
                memoryCache.insertMembers(cid, databaseSource.queryMembers(cid))
            }
            return ret
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun updateMembers(cid: String, members: List<MemberItem>): Int {
        lock.writeLock().lock()
        try {
            val ret = databaseSource.updateMembers(cid, members)
            if (ret > 0) {
                memoryCache.insertMembers(cid, databaseSource.queryMembers(cid))
            }
            return ret
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun deleteAllMembers(cid: String): Int {
        lock.writeLock().lock()
        try {
            val ret = databaseSource.deleteAllMembers(cid)
            // The cache entry is cleared before the refill, since insertMembers skips empty lists.
            if (ret > 0) {
                memoryCache.deleteAllMembers(cid)
                memoryCache.insertMembers(cid, databaseSource.queryMembers(cid))
            }
            return ret
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun deleteMembers(cid: String, uids: List<Long>?): Int {
        lock.writeLock().lock()
        try {
            val ret = databaseSource.deleteMembers(cid, uids)
            if (ret > 0) {
                // Clearing first matters when the last members are removed: the reload is then
                // empty, the cache would skip it, and the old list would stay.
                memoryCache.deleteAllMembers(cid)
                memoryCache.insertMembers(cid, databaseSource.queryMembers(cid))
            }
            return ret
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun countMembers(cid: String): Int {
        lock.readLock().lock()
        try {
            val result = memoryCache.countMembers(cid)
            if (result > 0) {
                return result
            }
            return databaseSource.countMembers(cid)
        } finally {
            lock.readLock().unlock()
        }
    }
}
