/*
 * Joins a meeting from a CreateMeetingResp and the caller's UserConfig. It returns early without a
 * userId or a meeting code, then copies the response fields into an AliMeetingDetailConfig, wraps
 * that with the user's camera, audio, transport and host settings in an AliMeetingJoinConfig, and
 * hands it to MeetingSdk.joinMeeting.
 */
package com.alibaba.taurus.avmeeting.impl

import android.content.Context
import com.alibaba.alimeeting.uisdk.AliMeetingDetailConfig
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.avmeeting.api.UserConfig
import unnamed.BundleLogUtil
import unnamed.MeetingSdk

/**
 * 音视频会议中间层实现类
 */
class MeetingModuleImpl : MeetingModuleInterface() {
    override fun initMeeting(context: Context, userConfig: UserConfig, config: CreateMeetingResp?) {
        // A missing userId is logged and the join is dropped.
        if (userConfig.userId == null) {
            BundleLogUtil.logInfo("MeetingModuleImpl", "userConfig is null or userId is null")
            return
        }
        // A null response or missing meeting code also ends the call, but without a log line.
        if (config == null || config.meetingCode == null) {
            return
        }
        // The response fields go straight into the detail config, so the join uses the same app
        // id, token and domain the server returned.
        var aliMeetingDetailConfig: AliMeetingDetailConfig = AliMeetingDetailConfig(
            config.meetingAppId,
            config.meetingToken,
            config.meetingDomain,
            config.meetingCode,
            config.meetingUuid,
            config.memberUuid,
            null
        )

        var bean: AliMeetingJoinConfig = AliMeetingJoinConfig.builder()
            .userId(userConfig.userId) // 用户ID
            .meetingCode(aliMeetingDetailConfig.meetingCode) // 会议ID
            .openCameraDefault(userConfig.openCameraDefault)
            .muteAudioDefault(userConfig.muteAudioDefault)
            .securityTransport(userConfig.securityTransport)
            .useProvidedUserInfo(true)
            .meetingDetailConfig(aliMeetingDetailConfig)
            .onlyMasterCanMuteAudio(userConfig.onlyMasterCanMuteAudio)
            .onlyMasterCanHangUp(userConfig.onlyMasterCanHangUp)
            .build()
        // The join always starts with this context and the config built above.
        MeetingSdk.joinMeeting(context, bean)
    }
}
