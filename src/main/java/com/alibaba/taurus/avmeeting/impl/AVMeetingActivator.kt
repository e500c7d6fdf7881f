/*
 * Wires this module into the meeting SDK and IM layer when start runs. registerContactPicker sets
 * two MeetingSdk hooks: a UI callback that draws name-based avatars and opens a contact picker to
 * invite people, and a detail provider that supplies meeting configs and user info. Both hooks
 * share one local createMeetingResp, which is set by a successful invite and read when the detail
 * provider is asked for the same meeting code. registerVideoListener watches IM WindowModel
 * updates and, for the "video" channel, either posts an incoming notification or opens a confirm
 * screen.
 */
package com.alibaba.taurus.avmeeting.impl

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.support.v4.app.FragmentActivity
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingUserInfo
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.ui.components.events.IEventHandler
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.model.VideoPayload
import com.alibaba.taurus.contactselect.ContactSelectLauncher
import com.alibaba.taurus.contactselect.models.ContactSelectModel
import com.alibaba.taurus.im.base.idl.WindowModel
import unnamed.AccountService2
import unnamed.ApiCallback
import unnamed.AppActivityManager
import unnamed.AppRuntime
import unnamed.AvLogger
import unnamed.AvatarDrawable
import unnamed.CustomToast
import unnamed.DeviceStateChecker
import unnamed.ErrorResult
import unnamed.IMService
import unnamed.MeetingApi
import unnamed.MeetingApiImpl
import unnamed.MeetingParams
import unnamed.MeetingSdk
import unnamed.ModelListener
import unnamed.ModuleActivator
import unnamed.OrganizationStaffApi
import unnamed.R
import unnamed.ServiceLocator
import unnamed.StringTuple
import unnamed.StringUtils2
import unnamed.ToastUtil2
import unnamed.ValueHolder2
import unnamed.VideoMeetingLauncher
import io.reactivex.Single as AsyncJob

/**
 * 音视频会议activator类
 */
class AVMeetingActivator : ModuleActivator() {

    /**
     * One instance is both registered as MeetingApi and called directly for invites, so outside
     * callers and the invite flow share the same object.
     */
    val meetingService = MeetingApiImpl()

    /**
     * The SDK hooks are installed first, then the service is registered, then the IM listener is
     * added; the map argument is not read.
     */
    override fun start(map: Map<String, Any?>?) {
        registerContactPicker()
        ServiceLocator.registerService(MeetingApi::class.java, meetingService)
        registerVideoListener()
    }

    /**
     * createMeetingResp is a local captured by both anonymous objects, so it lives as long as
     * those hooks stay set on MeetingSdk and holds only the most recent successful invite
     * response.
     */
    private fun registerContactPicker() {
        //会议邀请
        var createMeetingResp: CreateMeetingResp? = null
        MeetingSdk.uiCallback = (object : MeetingSdk.MeetingUiCallback {
            override fun loadAvatar(
                view: ImageView,
                avatarUrl: String?,
                uid: String?,
                userName: String?
            ): Boolean {
                // With no user name nothing is drawn and false is returned; otherwise the view
                // gets a name-based AvatarDrawable and true is returned.
                if (StringUtils2.isEmpty(userName)) {
                    return false
                }
                // The drawable is built inside post, so it runs later on the view's UI thread and
                // reads width and height at that time rather than now.
                view.post {
                    view.setImageDrawable(AvatarDrawable(userName, view.width, view.height))
                }
                return true
            }

            override fun onMeetingViewCreated(
                view: View,
                activity: FragmentActivity,
                brief: MeetingParams
            ) {
                // Copies the user ids already in the meeting; a null or empty list leaves this
                // empty, so nobody is required in the picker.
                var requiredUserIds = ArrayList<String>()
                brief.allUserIds?.takeIf { it.isNotEmpty() }?.forEach {
                    requiredUserIds.add(it)
                }
                // The meeting is capped at 50 people: with 50 or more present only a toast is
                // shown and no picker opens.
                if (requiredUserIds.size >= 50) {
                    CustomToast.showToast(
                        AppRuntime.getApplication(),
                        AppRuntime.getApplication().getString(R.string.avmeeting_inivit_exceed_limit)
                    )
                } else {
                    // The pick limit is 50 minus those present, so 48 present leaves room for 2
                    // picks.
                    val builder = ContactSelectLauncher.Builder()
                    builder.setRequiredStaffIds(requiredUserIds)
                        .setSelectType(2)
                        .setMaxSelectCount(50 - requiredUserIds.size)
                        .setSelectCountLimitTips(AppRuntime.getApplication().getString(R.string.avmeeting_inivit_exceed_limit))
                        .setEventHandler(object : IEventHandler {
                            override fun handleEvent(event: ValueHolder2<Any>): Boolean {
                                // Only the finish event is acted on; every event, handled or not,
                                // returns false at the end.
                                if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                                    val list = event.value as List<ContactSelectModel>
                                    // The tuple carries the meeting code in second and the
                                    // comma-joined invitee ids in third; first is not set here.
                                    val listener = StringTuple()
                                    var currentUserId = ""
                                    // If no account service is found, currentUserId stays "" and
                                    // the self filter below matches no one.
                                    val iAccountService: AccountService2 = ServiceLocator.getService(
                                        AccountService2::class.java
                                    )
                                    if (iAccountService != null) {
                                        currentUserId = iAccountService.userId
                                    }

                                    if (list.isNotEmpty()) {
                                        listener.second = brief.meetingCode
                                        var invitees = ""
                                        list.forEach {
                                            // Skips entries without staff, the current user and
                                            // anyone already in the meeting, so "101,102," is
                                            // built only from new ids.
                                            if (it.staff != null && currentUserId != it.staff.accountId.toString() && !requiredUserIds.contains(it.staff.accountId.toString())) {
                                                invitees += (it.staff.accountId.toString() + ",")
                                            }
                                        }
                                        // Drops the trailing comma, so "101,102," becomes
                                        // "101,102". If every pick was filtered out this is "" and
                                        // no invite is sent.
                                        listener.third = invitees.dropLast(1)
                                        if (invitees.isEmpty()) {
                                            ToastUtil2.showToast(
                                                AppRuntime.getApplication().getString(R.string.meeting_no_select_person)
                                            )
                                            return false
                                        }
                                        // The invite is sent asynchronously; its outcome is shown
                                        // through toasts and nothing is returned to the picker.
                                        meetingService.inviteMeeting(listener, object : ApiCallback<CreateMeetingResp> {
                                            override fun onFailure(error: ErrorResult?) {
                                                // Failures stay silent unless the error carries a
                                                // non-empty message.
                                                if (error != null && StringUtils2.isNotEmpty(error.errorMsg)) {
                                                    ToastUtil2.showToast(error.errorMsg)
                                                }
                                            }

                                            override fun onSuccess(result: CreateMeetingResp?) {
                                                if (result is CreateMeetingResp) {
                                                    // Saving the response lets fetchDetailConfig return
                                                    // the full config once the SDK asks for this meeting
                                                    // code.
                                                    createMeetingResp = result
                                                }
                                                // The success toast is only shown while
                                                // MeetingSdk.appContext is set.
                                                if (MeetingSdk.appContext != null) {
                                                    ToastUtil2.showToast(
                                                        AppRuntime.getApplication().getString(R.string.meeting_invite_success)
                                                    )
                                                }
                                            }
                                        })
                                    } else {
                                        ToastUtil2.showToast(
                                            AppRuntime.getApplication().getString(R.string.meeting_no_select_person)
                                        )
                                    }
                                }
                                return false
                            }
                        })

                    // The picker is launched from MeetingSdk.appContext, not from the activity
                    // passed to this callback.
                    builder.build().launch(MeetingSdk.appContext)
                }
            }
        })

        MeetingSdk.detailProvider = (object : MeetingSdk.MeetingDetailProvider {
            override fun fetchDetailConfig(
                userId: String?,
                meetingCode: String
            ): AsyncJob<AliMeetingDetailConfig> {
                // With a stored invite response for the same meeting code, its full config is
                // returned. Otherwise only the meeting code and userId are filled
                // and the other fields are "".
                return if (createMeetingResp != null && createMeetingResp?.meetingCode == meetingCode) {
                    // The cast is needed because a captured var cannot be smart-cast after the
                    // null check.
                    val meetingDetail = createMeetingResp as CreateMeetingResp
                    AsyncJob.just(
                        AliMeetingDetailConfig(
                            meetingDetail.meetingAppId,
                            meetingDetail.meetingToken,
                            meetingDetail.meetingDomain,
                            meetingDetail.meetingCode,
                            meetingDetail.meetingUuid,
                            meetingDetail.memberUuid
                        )
                    )
                } else {
                    AsyncJob.just(
                        AliMeetingDetailConfig(
                            "",
                            "",
                            "",
                            meetingCode,
                            "",
                            userId
                        )
                    )
                }
            }

            // Blank ids are skipped and the rest parsed with toLong; a non-numeric id throws
            // inside Single.create, which the Single reports as an error.
            override fun fetchUserInfo(userIds: List<String>): AsyncJob<Map<String, AliMeetingUserInfo>> {
                val userMap: HashMap<String, AliMeetingUserInfo> = HashMap<String, AliMeetingUserInfo>()
                val contactService: OrganizationStaffApi = ServiceLocator.getService(OrganizationStaffApi::class.java)
                return AsyncJob.create {
                    var userIdsForLong: MutableList<Long> = mutableListOf()
                    userIds.forEach {
                        if (it.isNotBlank()) {
                            userIdsForLong.add(it.toLong())
                        }
                    }
                    contactService?.getStaffsByIds(
                        userIdsForLong,
                        object : ApiCallback<List<Staff>?> {
                            // A lookup failure still emits a map, empty here, so the SDK always
                            // gets a result instead of an error.
                            override fun onFailure(error: ErrorResult?) {
                                it.onSuccess(userMap)
                            }

                            // Each staff member is keyed by accountId as a string; a repeated
                            // account overwrites the earlier entry, and ids with no match are
                            // simply absent.
                            override fun onSuccess(result: List<Staff>?) {
                                result?.forEach {
                                    val userInfo=AliMeetingUserInfo(it.accountId.toString())
                                    userInfo.avatarUrl = it.avatar
                                    userInfo.displayName=it.name
                                    userMap[it.accountId.toString()] = userInfo
                                }
                                it.onSuccess(userMap)
                            }
                        })
                }

            }
        })
    }

    /**
     * The listener is only added when an IMService is found; without one, incoming video calls are
     * not handled here.
     */
    private fun registerVideoListener() {
        val service = ServiceLocator.getService(
            IMService::class.java
        )
        if (service != null) {
            service.registerListener(
                WindowModel::class.java,
                object : ModelListener<WindowModel> {
                    override fun onReset() {}
                    override fun onDataChanged(windowModels: List<WindowModel>?) {
                        if (windowModels != null && !windowModels.isEmpty()) {
                            for (windowModel in windowModels) {
                                if (windowModel != null) {
                                    try {
                                        // Only models on the "video" channel trigger UI; their
                                        // payload is parsed from JSON into VideoPayload.
                                        if ("video" == windowModel.bizChannel) {
                                            val videoPayload = JSON.parseObject(windowModel.payload, VideoPayload::class.java)
                                            var existWindow = true
                                            AvLogger.logInfo("AVMeetingActivator", "app isForeground = " + AppActivityManager.isAppInForeground())
                                            AvLogger.logInfo("AVMeetingActivator", "app isScreenLock = " + DeviceStateChecker.isKeyguardLocked(AppRuntime.getApplication()))
                                            AvLogger.logInfo("AVMeetingActivator", "app isScreenOn = " + DeviceStateChecker.isScreenOn(AppRuntime.getApplication()))
                                            // existWindow is false only when the app is in the
                                            // background and Android is 10 or later, which leads
                                            // to a notification; a backgrounded app on Android 9
                                            // still opens the confirm activity.
                                            if (!AppActivityManager.isAppInForeground() && !DeviceStateChecker.isAndroidBelow10()) {
                                                existWindow = false
                                            }
                                            if (!existWindow) {
                                                AvLogger.logInfo("AVMeetingActivator", "start IncomingNotification")
                                                VideoMeetingLauncher.showIncomingNotification(videoPayload)
                                            } else {
                                                AvLogger.logInfo("AVMeetingActivator", "start VideoMeetingConfirmActivity")
                                                VideoMeetingLauncher.startConfirmActivity(
                                                    AppRuntime.getApplication(),
                                                    videoPayload
                                                )
                                            }
                                        }
                                        // Every model is logged, video or not, after any UI step
                                        // has run.
                                        AvLogger.logInfo(
                                            "AVMeetingActivator",
                                            "OnReceived Model bizChannel: " + windowModel.bizChannel + ",payload: " + windowModel.payload
                                        )
                                    } catch (e: Throwable) {
                                        // Errors are caught per model, so a bad payload is logged
                                        // and the loop goes on to the next model.
                                        AvLogger.logError("AVMeetingActivator", "", e)
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }

}
