/*
 * Holds one message envelope: request id, response flag, code and message, type, topic, and body
 * and data kept as raw strings.
 */
package com.obravex.meeting.impl.status

import java.io.Serializable

class AMSDKWSMessageResponse: Serializable{

    var requestId: String? = null
    var response = false
    var responseCode = 0
    var responseMsg: String? = null
    var messageType: String? = null
    var topic: String? = null
    var body: String? = null
    var data: String? = null

}
