/*
 * Wraps one AMSDKStateResponse under a body field as a serializable envelope.
 */
package com.obravex.meeting.impl.status

import java.io.Serializable

class StatusEventBody : Serializable {
    var body: AMSDKStateResponse? = null
}
