/*
 * Turns an HTTP response into a MeetingDetail and reports it through MeetingDetailCallback. Every
 * failure reports false with null. HTTP errors and a missing body also post a long toast with the
 * status code and message to the main thread.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.impl.network.MeetingDetail
import okhttp3.Call
import com.alibaba.wukong.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class MeetingDetailUseCase {

    private val tag = "Meeting_DetailUseCase"

    /**
     * Created on first use with 10-second connect and read timeouts; it retries on connection
     * failure and follows redirects.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .build()
    }

    /**
     * The toast is posted to the main thread, while the callback runs at once on the calling
     * thread.
     */
    private fun notifyFailureInternal(response: Response, callback: MeetingDetailCallback) {
        postDelayedOnMain({
            Toast.makeText(
                MeetingSdk.getAppContext(),
                "获取会议信息失败" + response.code() + " " + response.message(),
                Toast.LENGTH_LONG
            ).show()
        })
        callback.onResult(false, null)
    }

    /**
     * Parses the meeting detail from the "data" field of the response body.
     */
    inner class DetailResponseCallback(
        private val meetingDetailCallback: MeetingDetailCallback
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            Log.d(tag, "onFailure ", e)
            meetingDetailCallback.onResult(false, null)
        }

        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                postDelayedOnMain({
                    Toast.makeText(
                        MeetingSdk.getAppContext(),
                        "获取会议信息失败" + response.code() + " " + response.message(),
                        Toast.LENGTH_LONG
                    ).show()
                })
                Log.d(tag, "onFailure " + response.code() + "  " + response.message())
                // Closes the response here because its body is never read on this path.
                response.close()
                meetingDetailCallback.onResult(false, null)
                return
            }

            // string() reads the whole body; a null body goes to notifyFailureInternal.
            val resultJson = response.body()?.string()
            if (resultJson != null) {
                val meetingDetail = try {
                    // The outer object's data field is read as a string and parsed a second time
                    // into MeetingDetail. Any parse error yields null, which is reported as
                    // failure.
                    val detailJson = JSON.parseObject(resultJson).getString("data")
                    JSON.parseObject(detailJson, MeetingDetail::class.java)
                } catch (e: Exception) {
                    Log.d(tag, "parse meeting detail failed ", e)
                    null
                }
                Log.d(tag, "get meeting detail: " + resultJson)
                meetingDetailCallback.onResult(meetingDetail != null, meetingDetail)
            } else {
                notifyFailureInternal(response, meetingDetailCallback)
            }
        }
    }
}
