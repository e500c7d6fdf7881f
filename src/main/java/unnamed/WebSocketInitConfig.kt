package unnamed

/** An outer member joins over the meeting server's WebSocket with its token. conferenceId is the member's uuid. */
class WebSocketInitConfig(
    commonConfig: CommonConfig,
    val userId: String,
    val conferenceId: String,
    val meetingToken: String,
    val meetingDomain: String,
    val clientAppId: String
) : BaseInitConfig(commonConfig)
