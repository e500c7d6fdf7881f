/*
 * Turns WebRTC stats reports into JSON and delivers the result on the main thread. Reports of type
 * ssrc are filled by the meeting's appendStats and grouped by media type, while VideoBwe reports
 * are kept under their own key. Every outcome, success or failure, reaches the caller through a
 * task posted to the main thread.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.obravex.mediasdk.connection.AMRTCStatsCallback
import org.webrtc.StatsReport

internal class StatsCallback(val owner: unnamed.MeetingManager2, val callback: unnamed.JsonResultCallback) : AMRTCStatsCallback {
    override fun onCompleted(success: Boolean, statusReports: Array<out StatsReport>?) {

        // A failed query, a null report array and an empty report array all end as failure.
        if (!success || statusReports.isNullOrEmpty()) {
            MainThreadScheduler.postToMainThread(StatsFailureTask(this))
            return;
        }

        val mediaInfo: JSONObject = JSONObject()
        // Report types other than ssrc and VideoBwe are skipped, so a success may carry an empty
        // object.
        for (report in statusReports) {
            if (TextUtils.equals("ssrc", report.type)) {
                val streamJson: JSONObject = JSONObject()
                owner.appendStats(report.values, streamJson)

                // An ssrc report whose mediaType is neither audio nor video is built but
                // discarded.
                val mediaType = streamJson.getString("mediaType")
                if (TextUtils.equals("audio", mediaType)) {
                    // 是否开了音频
                    if (streamJson.containsKey("bytesSent")) {
                        streamJson["sendAudio"] = true
                    } else if (streamJson.containsKey("bytesRecv")) {
                        streamJson["receiveAudio"] = true
                    }

                    // The first audio report creates the array and later ones append to it. For
                    // example, two audio reports and one video report give
                    // {"audio":[a1,a2],"video":[v1]}.
                    var audioStats = mediaInfo.get("audio") as? JSONArray
                    if (audioStats == null) {
                        audioStats = JSONArray()
                    }
                    audioStats.add(streamJson);
                    mediaInfo["audio"] = audioStats;
                } else if (TextUtils.equals("video", mediaType)) {
                    // 是否开了视频
                    if (streamJson.containsKey("bytesRecv")) {
                        streamJson["receiveVideo"] = true
                    }

                    var videoStats = mediaInfo.get("video") as? JSONArray
                    if (videoStats == null) {
                        videoStats = JSONArray()
                    }
                    videoStats.add(streamJson);
                    mediaInfo["video"] = videoStats;
                }

            } else if ("VideoBwe" == report.type) {
                val videoJson: JSONObject = JSONObject()
                owner.appendStats(report.values, videoJson)

                // Each later VideoBwe report replaces the earlier one under the key "VideoBwe".
                mediaInfo[report.type] = videoJson
            }
        }
        SdkLogger.info("AMSDKMeetingManager", "getMediaStats " + JSON.toJSONString(mediaInfo))
        MainThreadScheduler.postToMainThread(StatsSuccessTask(this, mediaInfo))
    }
}
