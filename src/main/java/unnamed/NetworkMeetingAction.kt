package unnamed

import com.obravex.meeting.api.member.AMSDKCallType
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo

/**
 * Server operations on a meeting. Every method returns nothing; the outcome arrives only through
 * the callback, so a null callback leaves the caller uninformed.
 */
interface NetworkMeetingAction {

    /**
     * The stored id is sent with the member, hang-up and mute requests, so set it before issuing
     * those.
     */
    fun setAppointmentId(appointmentId: Long)

    /**
     * 邀请与会
     *
     * @param client 与会对象
     * @param type call type
     * @param callBack operation result
     */
    fun callMeetingMember(client: MeetingClient, type: AMSDKCallType, callBack: MeetingStateListener?)

    /**
     * 结束与会
     *
     * @param client 与会对象
     * @param callBack operation result
     */
    fun hangUpMeetingMember(client: MeetingClient, callBack: MeetingStateListener?)

    /**
     * 强行结束会议
     *
     * @param owerUserId 会议组织者
     * @param callBack operation result
     */
    fun hangUpAll(owerUserId: String, callBack: MeetingStateListener?)

    /**
     * 获取服务端统一配置的Media SDK配置
     *
     * @param userId conf user id
     * @param callBack operation result
     */
    fun getClientConfig(userId: String, callBack: TypeCallback<String>?)

    /**
     * 获取会议信息
     *
     * @param meetingId meeting id
     * @param memberUuid member uuid
     * @param params 其他参数
     * @param callBack 会议信息结果
     */
    fun getMeetingInfo(meetingId: String, memberUuid: String, params: Map<String, String?>?, callBack: TypeCallback<AMSDKMeetingInfo>)

    /**
     * 静音/取消静音某人的麦克风
     *
     * @param uuid member uuid
     * @param isMute 是否静音
     * @param callBack operation result
     */
    fun muteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?)


    /**
     * 获取ICE 列表，用于创建PEER 连接时候
     *
     * @param params
     *            otherParams
     *
     * @param callBack
     *            result object
     */
    fun getIceServerList(params: Map<String, String?>?, callBack: TypeCallback<String>)

    /**
     * 静音/取消静音上传的视频流
     *
     * @param uuid member uuid
     * @param isMute 是否静音
     * @param callBack operation result
     */
    fun vmuteMeetingMember(uuid: String?, isMute: Boolean, callBack: MeetingStateListener?)
}
