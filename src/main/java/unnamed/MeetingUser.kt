/*
 * Holds a meeting participant's profile, the devices attached to them and a lazily parsed view of
 * the raw JSON the profile came from. The device list is a CopyOnWriteArrayList, so a reader
 * iterating it works on a snapshot while devices are added or retyped. Users are identified by
 * uuid, memberType and roomType only.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obravex.meeting.impl.AMSDKMemberType
import java.util.concurrent.CopyOnWriteArrayList

//通用MeetingUser
open class MeetingUser(
    val uuid: String,
    val name: String?,
    val userId: String?,
    val memberType:AMSDKMemberType,
    val roomType: String,
    val screenCode: String?,
    val roomId: String?,
    val extensionPhone: String,
    val cellPhone: String,
    val deptName: String?,
    val deptNameSplit: String?,
    val jobDesc: String?,
    val avatarUrl: String?,
    val originalJsonStr: String?,
    val email: String?
) {
    private var attributes: JSONObject? = null
    val deviceList = CopyOnWriteArrayList<MeetingDevice>()

    /**
     * Prefers a device already of the requested type. Otherwise it retypes the first type-3 device
     * in place, which also changes that device's equals and hashCode, and it returns null if
     * neither exists. For example, asking for type 1 on a list holding only a type-3 device
     * returns that device, now typed 1.
     */
    fun findOrAssignDevice(type: Int, number: String?): MeetingDevice? {
        var meetingDevice = deviceList
            .firstOrNull { it.deviceType == type }
        if (meetingDevice == null) {
            // Fall back to a device of type 3 and take it over with the requested type
            meetingDevice = deviceList
                .firstOrNull { it.deviceType == 3 }
            meetingDevice?.deviceType = type
        }
        return meetingDevice
    }

    /**
     * Name, profile fields and devices are ignored; hashCode mixes the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is MeetingUser && memberType == other.memberType
                && roomType == other.roomType && uuid == other.uuid
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + memberType.ordinal
        result = 31 * result + roomType.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(uuid='$uuid', displayName=$name, deviceList=$deviceList)"
    }

    private val tag = "AMSDKUser"

    /**
     * The parsed object is cached in attributes; with a null originalJsonStr, every call returns
     * null.
     */
    fun getAttribute(key: String): String? {
        // The original JSON is parsed lazily on first lookup
        if (attributes == null && originalJsonStr != null) {
            Logger7.debug(tag,"getAttribute originalJsonStr:$originalJsonStr")
            attributes = JSON.parseObject(originalJsonStr)
        }
        return if (attributes == null) {
            null
        } else {
            attributes?.getString(key)
        }
    }

}
