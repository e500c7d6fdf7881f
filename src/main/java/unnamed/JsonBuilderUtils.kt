/*
 * Builds a fastjson object by running the block on a fresh JsonObjectBuilder.
 */
package unnamed

import com.alibaba.fastjson.JSONObject

/**
 * 创建一个json对象
 */
fun buildJsonObject(build: JsonObjectBuilder.() -> Unit): JSONObject {
    return JsonObjectBuilder().build(build)
}
