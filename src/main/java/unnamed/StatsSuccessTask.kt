/*
 * Main-thread task that hands the collected stats to the result callback.
 */
package unnamed

import com.alibaba.fastjson.JSONObject

internal class StatsSuccessTask(val owner: StatsCallback, val mediaInfo: JSONObject) : () -> Unit {

    override fun invoke() {
        owner.callback.onResult(true, mediaInfo)
    }
}
