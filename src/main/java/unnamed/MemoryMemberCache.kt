/*
 * Keeps recent member lists per conversation id in memory for the member data source. Each read,
 * insert and count opens a trace session, logs cid and size, and ends the session in finally, even
 * on early return. A missing cid, an evicted entry and a soft reference cleared by the garbage
 * collector all read back the same way: an empty list or a zero count.
 */
package unnamed

import android.text.TextUtils
import android.util.LruCache
import java.lang.ref.SoftReference

/**
 * @brief 从缓存读取会话成员
 */
internal class MemoryMemberCache : MemberDataSource {
    companion object {
        private const val TAG = "[TAG] ConvMember"
    }

    /**
     * With LruCache's default entry size of one, at most three conversations stay cached, and the
     * least recently used is evicted first.
     */
    private val cache: LruCache<String, SoftReference<List<MemberItem>>> = LruCache(3)

    override fun queryMembers(cid: String): List<MemberItem> {
        // Copying into a new list keeps callers from adding to or removing from the cached list
        // through the result.
        val list: MutableList<MemberItem> = mutableListOf()
        var session: TraceHandle? = null
        try {
            session = TraceUtils2.startTrace(TAG, "im")
            if (cid.isNotEmpty()) {
                val members = cache[cid]?.get()
                if (members != null) {
                    list.addAll(members)
                }
            }
            session!!.info("[MemberCache CACHE] query, cid=" + cid + ", size=" + list.size)
        } finally {
            TraceUtils2.endTrace(session)
        }

        return list
    }

    override fun queryMembers(cid: String, uids: List<Long>?): List<MemberItem> {
        // Null or empty uids return before any trace session starts.
        if (uids == null || uids.isEmpty()) {
            return emptyList()
        }
        val list: MutableList<MemberItem> = mutableListOf()
        var session: TraceHandle? = null
        try {
            session = TraceUtils2.startTrace(TAG, "im")
            if (cid.isNotEmpty()) {
                val members = cache[cid]?.get()
                if (members != null) {
                    for (member in members) {
                        // contains scans the uid list for each member, so 500 cached members and
                        // 20 uids mean up to 10,000 checks.
                        if (uids.contains(member.uid)) {
                            list.add(member)
                        }
                    }
                }
            }
            session!!.info("[MemberCache CACHE] query, cid=" + cid + ", size=" + list.size)
        } finally {
            TraceUtils2.endTrace(session)
        }

        return list
    }

    override fun insertMembers(cid: String, members: List<MemberItem>): Int {
        var session: TraceHandle? = null
        try {
            session = TraceUtils2.startTrace(TAG, "im")
            // An empty list is refused with 0, so the cache never holds an empty entry; removing
            // one needs deleteAllMembers.
            if (TextUtils.isEmpty(cid) || members.isEmpty()) {
                session!!.info("[MemberCache CACHE] insert failed, cid=" + cid + ", members.size=" + members.size)
                return 0
            }
            // The caller's list is wrapped, not copied, and put replaces any earlier entry for
            // cid.
            cache.put(cid, SoftReference(members))
            session!!.info("[MemberCache CACHE] insert, cid=" + cid + ", members.size=" + members.size)
            return members.size
        } finally {
            TraceUtils2.endTrace(session)
        }
    }


    /**
     * Only insert and deleteAllMembers write to this cache; the other write methods change nothing
     * and return 0.
     */
    override fun replaceMembers(cid: String, members: List<MemberItem>, includeRobot: Boolean): Int {
        return 0
    }

    override fun updateMembers(cid: String, members: List<MemberItem>): Int {
        return 0
    }

    override fun deleteAllMembers(cid: String): Int {
        // Returns the removed list's size, or 0 when no entry existed or its reference was already
        // cleared.
        return cache.remove(cid)?.get()?.size ?: 0
    }

    override fun deleteMembers(cid: String, uids: List<Long>?): Int {
        return 0
    }

    override fun countMembers(cid: String): Int {
        var count = 0
        var session: TraceHandle? = null
        try {
            session = TraceUtils2.startTrace(TAG, "im")
            if (TextUtils.isEmpty(cid)) {
                session!!.info("[MemberCache CACHE] getCount failed, cid=" + cid)
                return count
            }
            val members = cache[cid]?.get()
            if (members != null) {
                count = members.size
            }
            session!!.info("[MemberCache CACHE] getCount, cid=" + cid + ", result=" + count)
        } finally {
            TraceUtils2.endTrace(session)
        }

        return count
    }
}
