package unnamed

import com.alibaba.taurus.avmeeting.impl.network.MeetingDetail

/**
 * Reports whether the fetch succeeded, with the parsed meeting detail or null.
 */
interface MeetingDetailCallback {
    fun onResult(success: Boolean, detail: MeetingDetail?)
}
