/*
 * Keeps one shared AIM manager and its conversation, group, message, media and RPC services,
 * fetching each lazily and caching it until release. The manager comes from AIMEngine for the id
 * returned by ImUtils2.getAimUserId(), and every service getter goes through getImManager(), so a
 * service stays null while the manager is unavailable and is fetched again on the next call.
 * release() detaches listeners and clears every cached reference, so the next getter call fetches
 * them again, then under whatever user id is current.
 */
package unnamed

import com.alibaba.android.ark.AIMConvService
import com.alibaba.android.ark.AIMEngine
import com.alibaba.android.ark.AIMGroupService
import com.alibaba.android.ark.AIMManager
import com.alibaba.android.ark.AIMMediaService
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMRpcService

class AimServiceManager {

    companion object {
        /**
         * Created on first access; the SYNCHRONIZED lazy mode ensures concurrent first callers
         * share one instance.
         */
        val instance: AimServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AimServiceManager()
        }

        /** The shared instance, as Java callers reach it (AimServiceManager.Companion.getImManager()). */
        fun getImManager(): AimServiceManager = instance
    }

    private var imManager: AIMManager? = null
    private var convService: AIMConvService? = null
    private var groupService: AIMGroupService? = null
    private var msgService: AIMMsgService? = null
    private var mediaService: AIMMediaService? = null
    private var rpcService: AIMRpcService? = null

    /**
     * Once a non-null manager is cached it is returned as is until release(); a null result or a
     * thrown error is retried on the next call.
     */
    fun getImManager(): AIMManager? {
        try {
            if (imManager == null) {
                imManager = AIMEngine.GetAIMEngine().GetIMManager(ImUtils2.getAimUserId())
            }
        } catch (e: Throwable) {
            // failures leave the service unset
        }
        return imManager
    }

    fun getConvService(): AIMConvService? {
        try {
            if (convService == null) {
                convService = getImManager()?.GetConvService()
            }
        } catch (e: Throwable) {
        }
        return convService
    }

    fun getGroupService(): AIMGroupService? {
        try {
            if (groupService == null) {
                groupService = getImManager()?.GetGroupService()
            }
        } catch (e: Throwable) {
        }
        return groupService
    }

    fun getMsgService(): AIMMsgService? {
        try {
            if (msgService == null) {
                msgService = getImManager()?.GetMsgService()
            }
        } catch (e: Throwable) {
        }
        return msgService
    }

    fun getMediaService(): AIMMediaService? {
        try {
            if (mediaService == null) {
                mediaService = getImManager()?.GetMediaService()
            }
        } catch (e: Throwable) {
        }
        return mediaService
    }

    fun getRpcService(): AIMRpcService? {
        try {
            if (rpcService == null) {
                rpcService = getImManager()?.GetRpcService()
            }
        } catch (e: Throwable) {
        }
        return rpcService
    }

    /**
     * Listeners are removed before the fields are nulled, because once cleared the services can no
     * longer be reached to detach them; media and RPC services are only dropped.
     */
    fun release() {
        convService?.RemoveAllConvListListener()
        convService?.RemoveAllConvChangeListener()
        groupService?.RemoveAllGroupChangeListener()
        groupService?.RemoveAllGroupMemberChangeListener()
        msgService?.RemoveAllMsgListener()
        msgService?.RemoveAllMsgChangeListener();

        convService = null
        groupService = null
        msgService = null
        mediaService = null
        rpcService = null
        imManager = null
    }
}
