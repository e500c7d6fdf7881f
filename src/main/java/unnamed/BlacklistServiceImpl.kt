/*
 * The blacklist calls go through the relation IDL, and their answers are turned into Blacklist
 * entries for the caller. Each public call looks up BlacklistIService and passes it a handler
 * built by handler(). That handler converts the decoded BlacklistModel or BlacklistPageModel into
 * Entry objects before handing them to the callback. Adds and removes also pass the converted
 * entry to notifyChanged, which tells each registered listener. fetchAllBlacklist reuses blacklist
 * with the widest possible page.
 */
package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.idl.relation.client.BlacklistIService
import com.alibaba.wukong.idl.relation.models.BlacklistModel
import com.alibaba.wukong.idl.relation.models.BlacklistPageModel
import com.alibaba.wukong.im.Blacklist
import com.alibaba.wukong.im.BlacklistListener
import com.alibaba.wukong.im.BlacklistService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in user's blacklist, asked of the server through the relation IDL (BlacklistIService);
 * the listeners hear of each add and remove.
 */
internal class BlacklistServiceImpl : BlacklistService {

    /**
     * Copy-on-write lets notifyChanged walk the list while listeners are added or removed, and
     * addIfAbsent keeps each listener only once.
     */
    private val listeners = CopyOnWriteArrayList<BlacklistListener>()

    /**
     * Reads the model once at construction. Null openId and lastModify become 0, and a null status
     * reaches fromValue as -1, so the enum decides what that value maps to.
     */
    private class Entry(model: BlacklistModel) : Blacklist {
        override val openId: Long = model.openId ?: 0L
        override val status: Blacklist.BlacklistStatus = Blacklist.BlacklistStatus.fromValue((model.status ?: -1).toLong())
        override val lastModify: Long = model.lastModify ?: 0L
    }

    /**
     * ServiceLocator3 is asked on every call rather than once, so each request uses whatever
     * service it returns at that moment.
     */
    private fun service(): BlacklistIService = ServiceLocator3.get(BlacklistIService::class.java)

    /** A handler that hands the decoded model on, converted, to the callback (which may be null). */
    @Suppress("UNCHECKED_CAST")
    private fun <M, T> handler(type: Class<M>, callback: Callback<T>?, convert: (M?) -> T?): ResponseHandler<M> =
        object : IdlResultCallback(type) {
            // The result arrives untyped and is cast to M before convert runs, which is why the
            // unchecked-cast warning is suppressed. A null result still reaches convert, and each
            // caller decides what null becomes.
            override fun onResult(result: Any?) {
                CallbackUtils.onSuccess(callback as Callback<T?>?, convert(result as M?))
            }

            // Errors skip convert entirely, so a failed add or remove notifies no listener, and
            // the code and message reach the callback unchanged.
            override fun dispatchError(code: String?, message: String?, throwable: Throwable?) {
                CallbackUtils.onException(callback, code, message)
            }
        } as ResponseHandler<M>

    /**
     * Each listener gets the single changed entry in a one-element list. A null entry, from an
     * answer without a model, notifies nobody.
     */
    private fun notifyChanged(entry: Blacklist?) {
        if (entry == null) {
            return
        }
        for (l in listeners) {
            l.onChanged(listOf(entry))
        }
    }

    override fun addBlacklistListener(listener: BlacklistListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeBlacklistListener(listener: BlacklistListener) {
        listeners.remove(listener)
    }

    override fun getBlacklistStatus(openId: Long, callback: Callback<Blacklist>) {
        // A null model gives the callback null rather than an Entry.
        service().getStatus(openId, handler(BlacklistModel::class.java, callback) { it?.let { m -> Entry(m) } })
    }

    /** The users the signed-in user blacklisted, count of them from offset on, oldest first. */
    override fun blacklist(offset: Int, count: Int, callback: Callback<MutableList<Blacklist>>) {
        // The offset is widened to Long for the IDL. A missing page or missing models list yields
        // an empty mutable list, not null.
        service().listAll(offset.toLong(), count, handler(BlacklistPageModel::class.java, callback) { page ->
            (page?.models ?: emptyList()).map { Entry(it) as Blacklist }.toMutableList()
        })
    }

    override fun addToBlacklist(openId: Long, callback: Callback<Blacklist>?) {
        // notifyChanged runs inside convert, so listeners are told before CallbackUtils.onSuccess
        // is reached.
        service().addToBlacklist(openId, handler(BlacklistModel::class.java, callback) { m ->
            m?.let { Entry(it) }.also { notifyChanged(it) }
        })
    }

    override fun removeFromBlacklist(openId: Long, callback: Callback<Blacklist>?) {
        // As with adding, listeners receive the entry the server returned for the removed user.
        service().removeFromBlacklist(openId, handler(BlacklistModel::class.java, callback) { m ->
            m?.let { Entry(it) }.also { notifyChanged(it) }
        })
    }

    override fun fetchAllBlacklist(callback: Callback<MutableList<Blacklist>>) {
        // Int.MAX_VALUE as the count asks for every entry from offset 0 in a single request.
        blacklist(0, Int.MAX_VALUE, callback)
    }
}
