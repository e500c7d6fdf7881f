package unnamed

import com.alibaba.fastjson.JSONObject

/** A member or a meeting room joins through the app's own HTTP client (networkClient). */
abstract class HttpInitConfig(
    commonConfig: CommonConfig,
    val sysUserId: String?,
    val networkClient: ApiRequester?,
    val bizParams: JSONObject?
) : BaseInitConfig(commonConfig)
