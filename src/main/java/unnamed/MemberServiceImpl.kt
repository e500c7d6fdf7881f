/*
 * Exposes conversation-member storage as asynchronous calls that report results through callbacks,
 * plus a listener list for conversation-id changes. An empty cid is answered at once with an empty
 * list or 0. Any other request copies its input list, then starts a new thread from
 * runOnWorkerThread that calls dataSource and passes the result to CallbackUtils.onSuccess. A
 * single instance is created lazily through the nested Holder object and reached via the companion
 * instance property.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The private constructor leaves the companion instance property as the only way to obtain this
 * class.
 */
class MemberServiceImpl private constructor() : MemberRepository {

    /**
     * CopyOnWriteArrayList lets setConversationId iterate while other threads register or
     * unregister listeners, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ValueListener>()
    private val dataSource: MemberDataSource = MemberDataSourceFactory()

    override fun registerListener(listener: ValueListener) {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregisterListener(listener: ValueListener) {
        listeners.remove(listener)
    }

    /**
     * Delivers cid to every registered listener on the UI thread, through
     * CallbackUtils.runOnUiThread.
     */
    override fun setConversationId(cid: String) {
        CallbackUtils.runOnUiThread(Runnable {
            for (l in listeners) {
                l.onValue(cid)
            }
        })
    }

    override fun fetchMembers(cid: String, callback: Callback<List<MemberItem>>) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, emptyList())
        } else {
            runOnWorkerThread(Runnable {
                val members = dataSource.queryMembers(cid)
                CallbackUtils.onSuccess(callback, members)
            })
        }
    }

    override fun fetchMembersByIds(cid: String, uids: List<Long>, callback: Callback<List<MemberItem>>) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, emptyList())
        } else {
            runOnWorkerThread(Runnable {
                // The uids are copied before the thread starts, so later changes by the caller do
                // not affect the query.
                val members = dataSource.queryMembers(cid, ArrayList(uids))
                CallbackUtils.onSuccess(callback, members)
            })
        }
    }

    /**
     * A non-empty request is routed to replaceMembers, so stored rows for cid that are not in
     * members can be removed, and includeRobot decides whether robot rows take part.
     */
    override fun addMembers(cid: String, members: List<MemberItem>, includeRobot: Boolean, callback: Callback<Int>?) {
        if (TextUtils.isEmpty(cid) || CollectionUtils5.isEmpty(members)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.replaceMembers(cid, ArrayList(members), includeRobot)
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    override fun removeMembers(cid: String, members: List<MemberItem>, callback: Callback<Int>?) {
        if (TextUtils.isEmpty(cid) || CollectionUtils5.isEmpty(members)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.insertMembers(cid, ArrayList(members))
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    override fun updateMembers(cid: String, members: List<MemberItem>, callback: Callback<Int>?) {
        if (TextUtils.isEmpty(cid) || CollectionUtils5.isEmpty(members)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.updateMembers(cid, ArrayList(members))
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    override fun clearMembers(cid: String, callback: Callback<Int>?) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.deleteAllMembers(cid)
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    /**
     * An empty uids list still reaches deleteMembers, which then adds no uid filter and removes
     * every row for cid.
     */
    override fun removeMembersByIds(cid: String, uids: List<Long>, callback: Callback<Int>?) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.deleteMembers(cid, ArrayList(uids))
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    override fun getMemberCount(cid: String, callback: Callback<Int>) {
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onSuccess(callback, 0)
        } else {
            runOnWorkerThread(Runnable {
                val result = dataSource.countMembers(cid)
                CallbackUtils.onSuccess(callback, result)
            })
        }
    }

    /**
     * Each request calls ToastUtils5.createThread with this class name and 4, then starts the
     * runnable on what it returns.
     */
    private fun runOnWorkerThread(runnable: Runnable) {
        ToastUtils5.createThread("MemberServiceImpl", 4).start(runnable)
    }

    /**
     * The instance is created on first access to Holder, which the JVM runs once, on class
     * initialization.
     */
    private object Holder {

        val instance = MemberServiceImpl()
    }

    companion object {

        val instance: MemberRepository
            get() = MemberServiceImpl.Holder.instance
    }
}
