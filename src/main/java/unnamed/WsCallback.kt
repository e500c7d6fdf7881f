/*
 * Channel listener that receives raw messages, responses keyed by sub-id, and close events.
 */
package unnamed

import com.obravex.meeting.impl.status.AMSDKWSMessageResponse

interface WsCallback {
    fun onMessage(msg: String)
    fun onResponse(subId: String, res: AMSDKWSMessageResponse, msg: String)
    fun onClosed()
}
