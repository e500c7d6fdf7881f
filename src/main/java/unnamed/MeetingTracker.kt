/*
 * Collects meeting context and stage timings in a process-wide singleton and turns them into flat
 * string maps reported through Logger7.log. The setters store the room, meeting, member, session
 * and network fields that buildPayload adds to every report, so these fields are null in any
 * report made before they are set. recordStage pairs start and end calls for each stage name into
 * StageRecord entries. flushStages then reports them all as one meetingStage event and resets the
 * list.
 */
package unnamed

import android.os.Build
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object MeetingTracker {
    private const val SDK_VERSION = "1.0.0.6"

    private var roomId: String? = null
    private var meetingId: String? = null
    private var memberUuid: String? = null
    private var meetingType: String? = null
    private var sessionId: String? = null
    private var userName: String? = null
    private var employeeId: String? = null
    private var srflxIp: String? = null

    //阶段记录：名称、耗时、结果、开始时间
    class StageRecord(val name: String, val duration: Long, val result: Boolean, val start: Long)

    /**
     * Completed stages waiting for flushStages; the list is created when the first stage
     * completes.
     */
    private var stageList: LinkedList<StageRecord>? = null
    private var startTime: Long = 0

    /**
     * Start times of stages that have been opened but not yet closed, keyed by stage name.
     */
    private var stageStartTimes: HashMap<String, Long>? = null
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
    private var enabled = true

    /**
     * Clears roomId, memberUuid and meetingType so that context left from an earlier
     * setMeetingContext call is not reported with the new meetingId.
     */
    fun setMeetingId(meetingId: String?) {
        roomId = null
        this.meetingId = meetingId
        memberUuid = null
        meetingType = null
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setSrflxIp(srflxIp: String?) {
        this.srflxIp = srflxIp
    }
    /**
     * @param isMcu 是否是mcu会议
     */
    @JvmStatic
    fun setMeetingContext(roomId: String?, meetingId: String?, memberUuid: String?, isMcu: Boolean) {
        this.roomId = roomId
        this.meetingId = meetingId
        this.memberUuid = memberUuid
        this.meetingType = if (isMcu) "mcumeeting" else "saturnmeeting"
    }

    @JvmStatic
    private fun buildPayload(
        topic: String, params: Map<String, String?>?, needTopic: Boolean): Map<String, String?> {
        // Caller params are copied first, so the fixed keys written afterwards replace any caller
        // entry with the same name, such as time.
        val payload = LinkedHashMap<String, String?>()
        if (params != null) {
            payload.putAll(params)
        }
        if (needTopic) {
            payload["topic"] = topic
        }

        payload["time"] = dateFormat.format(System.currentTimeMillis())
        payload["roomId"] = roomId
        payload["meeting"] = meetingType
        payload["meetingId"] = meetingId
        payload["memberUUid"] = memberUuid
        payload["sessionId"] = sessionId

        // User name and employee id are looked up only while userName is null, so a missing
        // manager or display name makes the lookup run again on the next report.
        if (userName == null) {
            val user = MeetingSdkProvider.meetingManager?.getSelf()
            userName = user?.displayName
            employeeId = user?.userId
        }


        val clientId = MeetingSdkProvider.meetingManager?.config?.masterId
        payload["reporter"] = clientId
        payload["employeeId"] = employeeId
        payload["userName"] = userName
        payload["srflxIpA"] = srflxIp

        payload["meetingSdkVersion"] = SDK_VERSION

        payload["ip"] = NetworkInfoHelper.ipAddress

        payload["deviceModel"] = "os:" + Build.VERSION.SDK_INT + ",brand:" + Build.BRAND + ",model:" + Build.MODEL
        payload["os"] = Build.VERSION.SDK_INT.toString()

        //获取网络类型
        val context = MeetingSdkProvider.meetingManager?.config?.context
        payload["networkType"] = NetworkInfoHelper.getNetworkType(context)

        val tz = TimeZone.getDefault()
        payload["timeZone"] = tz.displayName

        return payload
    }

    @JvmStatic
    fun reportEvent(module: String, event: String, params: Map<String, String?>?, needTopic: Boolean = true) {
        val payload = buildPayload("Event", params, needTopic)
        Logger7.log(module, event, payload)
    }

    @JvmStatic
    fun reportAction(module: String, event: String, params: Map<String, String?>?) {
        val payload = buildPayload("Action", params, true)
        Logger7.log(module, event, payload)
    }

    @JvmStatic
    fun reportError(module: String, event: String, params: Map<String, String?>?) {
        val payload = buildPayload("Error", params, true)
        Logger7.log(module, event, payload)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    //同一阶段第一次调用记录开始时间，再次调用时记录该阶段耗时
    @Synchronized
    fun recordStage(progress: String, happenTime: Long = System.currentTimeMillis(), result: Boolean = true) {
        // When disabled, calls are ignored entirely, so stages that are already open stay pending.
        if (!enabled) {
            return
        }
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }

        if (stageStartTimes == null) {
            stageStartTimes = HashMap()
        }

        // A second call for a name closes that stage: a start stored at 1000 and a happenTime of
        // 1500 give a record with duration 500 and start 1000. A third call opens the name again.
        if (stageStartTimes?.containsKey(progress) == true) {
            if (stageList == null) {
                stageList = LinkedList()
            }
            val stageStartTime = stageStartTimes?.remove(progress) ?: System.currentTimeMillis()
            stageList?.add(StageRecord(progress, happenTime - stageStartTime, result, stageStartTime))
        } else {
            stageStartTimes?.put(progress, happenTime)
        }
    }


    @Synchronized
    fun flushStages() {

        // The JSON string is built before clear() runs, so clearing does not empty the report. An
        // empty or null list leaves startTime unchanged, and unclosed stages stay in
        // stageStartTimes.
        stageList?.apply {
            if (isNotEmpty()) {
                reportEvent("conference", "meetingStage", mapOf("stages" to buildJsonObject {
                    put("duration", System.currentTimeMillis() - startTime)
                    put("stages", stageList)
                }.toJSONString()))
                clear()
                startTime = 0
            }
        }
    }
}
