package unnamed

import com.alibaba.fastjson.JSONObject

/** A meeting room device: its room uuid is its user id. */
class RoomInitConfig(
    commonConfig: CommonConfig,
    roomUuid: String,
    val appointmentId: Long,
    val isMcu: Boolean,
    networkClient: ApiRequester?,
    bizParams: JSONObject?
) : HttpInitConfig(commonConfig, roomUuid, networkClient, bizParams)
