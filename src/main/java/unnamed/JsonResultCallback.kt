/*
 * Reports a boolean outcome with an optional fastjson object payload.
 */
package unnamed

import com.alibaba.fastjson.JSONObject

interface JsonResultCallback {
    fun onResult(result: Boolean, data: JSONObject?)
}
