/*
 * Group nicknames come from AIM's group service, and every nick fetched, set or stored locally is
 * kept in a map keyed by conversation id and member uid. fetch is the one path to the server: it
 * turns the refreshed members into GroupNickObject values, caches them and passes the list to a
 * completion function. The async getters turn that completion into callback results, while
 * getGroupNickSync blocks on a latch until it runs. Updates go through UpdateMemberNick, and only
 * on success refresh the cache and notify listeners on the UI thread. Removing a nick is an update
 * to an empty one.
 */
package unnamed

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMGroupListAllMemberListener
import com.alibaba.android.ark.AIMGroupMember
import com.alibaba.android.ark.AIMGroupUpdateListener
import com.alibaba.android.ark.AIMUserId
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.GroupNickListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The members' nicknames in groups, kept by the AIM group service beside the members; the ones
 * fetched or set are cached per conversation and member.
 */
internal class GroupNickServiceImpl : GroupNickService {

    private val listeners = CopyOnWriteArrayList<GroupNickListener>()
    /**
     * Values are stored and read back through copy(), and nothing in this class removes an entry.
     * A later nick for the same key replaces the earlier one.
     */
    private val cache = ConcurrentHashMap<String, GroupNickObject>()

    /**
     * For example, conversation "c1" and uid 42 give the key "c1:42".
     */
    private fun key(cid: String, uid: Long) = "$cid:$uid"

    private fun cacheAll(nicks: List<GroupNickObject>) {
        for (nick in nicks) {
            // A nick without a conversation id would be stored under an empty cid, such as ":42".
            // updateLocalGroupNicks filters such nicks out before calling here.
            cache[key(nick.conversationId ?: "", nick.openId)] = nick.copy()
        }
    }

    private fun notifyUpdated(nicks: List<GroupNickObject>) {
        // An empty list notifies nobody, so listeners never receive an empty update.
        if (nicks.isEmpty()) {
            return
        }
        // Listener calls are posted to the UI thread, whichever thread the AIM result arrived on.
        CallbackUtils.runOnUiThread(Runnable {
            for (l in listeners) {
                l.onGroupNickUpdated(nicks)
            }
        })
    }

    /** Asks the group service for the nicks of the members (a member who set none gets an empty nick) and caches them. */
    private fun fetch(cid: String, uids: List<Long>, done: (List<GroupNickObject>?, AIMError?) -> Unit) {
        // Without a group service, done gets null for both nicks and error, which fail() reports
        // as "service is null".
        val service = AimServiceManager.instance.getGroupService()
            ?: return done(null, null)
        // Each uid becomes an AIMUserId in ImUtils2.getDomain2(), the same domain updateGroupNick
        // uses.
        val users = ArrayList(uids.map { AIMUserId(it.toString(), ImUtils2.getDomain2()) })
        service.ListMemberNicks(cid, users, object : AIMGroupListAllMemberListener() {
            // Local data is ignored, so done is called only from OnRefresh or OnFailure.
            override fun OnLocal(localData: ArrayList<AIMGroupMember>) {
            }

            override fun OnRefresh(refreshData: ArrayList<AIMGroupMember>) {
                // Each refreshed member becomes one nick. Its uid string is parsed with toLong,
                // which throws NumberFormatException for a non-numeric uid.
                val nicks = refreshData.map {
                    val nick = GroupNickObject()
                    nick.conversationId = cid
                    nick.openId = it.uid.uid.toLong()
                    nick.groupNick = it.groupNick
                    nick.completeIfNecessary()
                    nick
                }
                // The nicks are cached before done runs, so a caller woken by done already finds
                // them in the cache.
                cacheAll(nicks)
                done(nicks, null)
            }

            override fun OnFailure(error: AIMError?) {
                done(null, error)
            }
        })
    }

    private fun <T> fail(callback: Callback<T>?, error: AIMError?) {
        // A null error stands for a missing service, whether it comes from fetch's guard or from
        // AIM passing no error.
        if (error == null) {
            CallbackUtils.onException(callback, "400", "service is null")
        } else {
            ImUtils2.notifyError(callback, error)
        }
    }

    override fun getGroupNickSync(cid: String, uid: Long, onlyFromCache: Boolean): GroupNickObject? {
        // A cached nick is returned as a copy without any server call. With onlyFromCache set, a
        // miss returns null at once.
        val cached = cache[key(cid, uid)]
        if (cached != null || onlyFromCache) {
            return cached?.copy()
        }
        var answer: GroupNickObject? = null
        // The latch blocks the calling thread until fetch calls done, with no timeout. A failure
        // leaves answer null, and the error is not passed on.
        val latch = CountDownLatch(1)
        fetch(cid, listOf(uid)) { nicks, _ ->
            answer = nicks?.firstOrNull()
            latch.countDown()
        }
        latch.await()
        return answer
    }

    override fun getGroupNick(cid: String, uid: Long, callback: Callback<GroupNickObject>) {
        // Only the first refreshed nick is passed on, or null if the list is empty.
        fetch(cid, listOf(uid)) { nicks, error ->
            if (nicks == null) fail(callback, error) else CallbackUtils.onSuccess(callback, nicks.firstOrNull())
        }
    }

    override fun listGroupNicks(cid: String, openIds: MutableList<Long>, callback: Callback<MutableList<GroupNickObject>>) {
        // On failure the request goes to fail(). Otherwise the whole refreshed list is passed on
        // in the order the group service returned it.
        fetch(cid, openIds) { nicks, error ->
            if (nicks == null) fail(callback, error) else CallbackUtils.onSuccess(callback, nicks.toMutableList())
        }
    }

    override fun getGroupNick(cid: String, uidList: MutableList<Long>, callback: Callback<MutableList<GroupNickObject>>) {
        // This overload delegates to listGroupNicks, so both behave identically.
        listGroupNicks(cid, uidList, callback)
    }

    override fun updateGroupNick(groupNickObject: GroupNickObject, callback: Callback<Void>) {
        // A nick without a conversation id fails at once with "no conversation", before the
        // service is looked up.
        val cid = groupNickObject.conversationId ?: return CallbackUtils.onException(callback, "400", "no conversation")
        val service = AimServiceManager.instance.getGroupService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        val user = AIMUserId(groupNickObject.openId.toString(), ImUtils2.getDomain2())
        service.UpdateMemberNick(cid, user, groupNickObject.groupNick, object : AIMGroupUpdateListener() {
            // The cache and listeners change only after the server accepts the update. A failure
            // leaves both as they were.
            override fun OnSuccess() {
                val nick = groupNickObject.copy()
                nick.completeIfNecessary()
                cacheAll(listOf(nick))
                notifyUpdated(listOf(nick))
                CallbackUtils.onSuccess(callback, null)
            }

            override fun OnFailure(aimError: AIMError?) {
                fail(callback, aimError)
            }
        })
    }

    /** Answers how many nicks were stored. */
    override fun updateLocalGroupNicks(groupNickObjects: MutableList<GroupNickObject>, callback: Callback<Int>?, notify: Boolean) {
        // Nicks with a null or empty conversation id are dropped, and the count covers only the
        // rest. For example, three nicks with one lacking a cid store 2.
        val stored = groupNickObjects.filter { !it.conversationId.isNullOrEmpty() }
        cacheAll(stored)
        // With notify false, the cache changes without any listener being told.
        if (notify) {
            notifyUpdated(stored)
        }
        CallbackUtils.onSuccess(callback, stored.size)
    }

    override fun removeGroupNick(cid: String, uid: Long, callback: Callback<Void>) {
        val nick = GroupNickObject()
        nick.conversationId = cid
        nick.openId = uid
        // An empty nick is sent rather than the entry being deleted, so the server, cache and
        // listeners all see "" for this member.
        nick.groupNick = ""
        updateGroupNick(nick, callback)
    }

    override fun setConvertPinyinManager(convertPinyinHelper: PinyinConverter.Converter) {
        // The converter is replaced on the shared PinyinConverter.instance, so the change reaches
        // every user of that instance, not only this service.
        PinyinConverter.instance.setConverter(convertPinyinHelper)
    }

    override fun addGroupNickListener(groupNickListener: GroupNickListener) {
        listeners.addIfAbsent(groupNickListener)
    }

    override fun removeGroupNickListener(groupNickListener: GroupNickListener) {
        listeners.remove(groupNickListener)
    }
}
