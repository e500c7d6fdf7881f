/*
 * Holds process-wide meeting state and starts a meeting session. Hosts can set uiCallback and
 * detailProvider at any time. joinMeeting first checks that meeting details can be obtained,
 * either from the config or from detailProvider. It then records the application context and opens
 * MeetingSessionActivity. The provider returns RxJava Single jobs, imported here under the name
 * AsyncJob.
 */
package unnamed

import android.content.Context
import android.support.annotation.MainThread
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView

import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingException
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import com.alibaba.alimeeting.uisdk.MeetingSessionActivity
import io.reactivex.Single as AsyncJob

object MeetingSdk {
    @JvmStatic
    var appContext: Context? = null
        /**
         * The setter is private, so appContext is null until the first joinMeeting call sets it.
         */
        private set

    @JvmStatic
    var uiCallback: MeetingUiCallback? = null
    @JvmStatic
    var detailProvider: MeetingDetailProvider? = null

    val version: String = "1.0.0.4"

    @JvmStatic
    val context: Context?
        get() = appContext

    @JvmStatic
    fun joinMeeting(context: Context, config: AliMeetingJoinConfig) {
        // detailProvider is needed only when the config has no meetingDetailConfig. If both are
        // missing, the call throws before any state changes or any activity starts.
        if (config.meetingDetailConfig == null && detailProvider == null) {
            throw AliMeetingException("加入会议失败，未设置会议详情，有两种方法提供会议详情，\n" +
                    "1. 通过 AliMeetingJoinConfig.Builder#meetingDetailConfig 提供，适用场景：入会之前已经获取到会议详情信息\n" +
                    "2. 通过实现  AliMeetingUIManager.AliMeetingDataSource#getDetailInfo 接口，进入UI界面后获取，适用场景： " +
                    "入会之前未获取到相关信息\n")
        }
        // This stores the application context rather than the caller's, so the object keeps no
        // Activity alive after it finishes.
        appContext = context.applicationContext
        Logger2.setDebuggable(Logger2.isDebuggable())
        MeetingSessionActivity.start(config, context)
    }

    interface MeetingDetailProvider {
        fun fetchDetailConfig(userId: String?, meetingCode: String): AsyncJob<AliMeetingDetailConfig>
        /**
         * Returns one Single whose result maps each requested user id to its user info.
         */
        fun fetchUserInfo(userIds: List<String>): AsyncJob<Map<String, AliMeetingUserInfo>>
    }

    interface MeetingUiCallback {
        @MainThread
        fun onMeetingViewCreated(view: View, activity: FragmentActivity, params: MeetingParams)

        @MainThread
        fun loadAvatar(imageView: ImageView, avatarUrl: String?, userId: String?, name: String?): Boolean
    }
}
