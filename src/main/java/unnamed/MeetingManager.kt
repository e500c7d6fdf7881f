/*
 * Declares the meeting operations as abstract members and obtains the implementation reflectively.
 */
package unnamed

import com.obravex.meeting.api.AMSDKMeetingStatus

abstract class MeetingManager {

    abstract fun release()

    abstract fun findParticipant(uuid: String?): Member2?

    companion object {
        @JvmStatic
        fun getInstance(): MeetingManager {
            // Loads unnamed.MeetingManager2 by name and calls its public no-argument constructor,
            // so every call yields a new instance. A missing class or constructor, or a class that
            // is not a MeetingManager, throws.
            val implClass = Class.forName("unnamed.MeetingManager2")
            val ctor = implClass.getConstructor()
            val instance = ctor.newInstance()
            val typed: MeetingManager = instance as MeetingManager
            return typed
        }
    }

    abstract fun setJoinCallback(callback: JsonResultCallback)

    abstract fun setParticipantState(member: Member2, flag: Boolean)

    abstract fun joinMeeting(config: Map<String, Any?>, listener: MeetingStatusListener)

    @Deprecated(message = "deprecated")
    abstract fun getExtra(key: String): Any?

    @Deprecated(message = "not support currently")
    abstract fun toggleSpeaker()

    @Deprecated(message = "not support currently")
    abstract fun switchCamera()

    abstract fun stop()

    abstract fun isInMeeting(): Boolean

    abstract fun getStatus(): AMSDKMeetingStatus

    abstract fun getMeetingId(): String

    abstract fun getParticipants(): MutableList<Member2>

    abstract fun getOnlineParticipants(): MutableList<Member2>

    abstract fun getSelf(): Member2?

}
