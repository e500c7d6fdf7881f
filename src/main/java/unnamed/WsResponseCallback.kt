/*
 * Result of one send: success with an optional body, or an error code and message.
 */
package unnamed

interface WsResponseCallback {
    fun onSuccess(responseBody:String?)
    fun onError(errCode:String, errMsg:String)
}
