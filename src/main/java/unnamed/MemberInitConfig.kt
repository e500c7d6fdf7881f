package unnamed

import com.alibaba.fastjson.JSONObject

/** A member of the organisation, by its user id. */
class MemberInitConfig(
    commonConfig: CommonConfig,
    userId: String,
    networkClient: ApiRequester?,
    bizParams: JSONObject?
) : HttpInitConfig(commonConfig, userId, networkClient, bizParams)
