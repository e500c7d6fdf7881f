/*
 * Sends log lines either to an optional delegate or, when none is given and the debug flag is on,
 * to Android Log. It also reports tracking events as HTTP GET requests built on logUrl. configure
 * parses a JSON string into AMSDKSLSTokenInfo, checks its three fields and rebuilds logUrl from
 * them; until it succeeds, the default URL stays in use. track lazily fetches a shared OkHttp
 * client, adds the caller's parameters and then fixed ones to the URL, and enqueues the call with
 * this object as callback, which closes responses and ignores failures.
 */
package com.obravex.meeting.impl.loggor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.Logger6
import unnamed.MeetingSdkProvider
import unnamed.NetworkInfoHelper
import java.io.IOException
import java.io.Serializable

class InternalDefaultLoggerPrinter(private val isDebuggable: Boolean, private val delegatePrinter: Logger6?, private val meetingContext: Context?) : Logger6, Callback {

    private var client: OkHttpClient? = null
    /**
     * If this or any later URL fails to parse, logUrl is null and track silently sends nothing.
     */
    private var logUrl: HttpUrl? = "http://daily-logs.example/logstores/client_info/track?APIVersion=0.6.0".toHttpUrlOrNull()
    /**
     * Added to every track request; while still null, OkHttp adds the clientAppId key with no
     * value.
     */
    private var clientAppId: String? = null

    private var tokenInfo: AMSDKSLSTokenInfo? = null

    fun setClientAppId(clientAppId: String){
        this.clientAppId = clientAppId
    }

    fun configure(slsInfo: String): Boolean {
        val clientInfo: AMSDKSLSTokenInfo? = JSON.parseObject(slsInfo, AMSDKSLSTokenInfo::class.java)
        val context = MeetingSdkProvider.meetingManager?.config?.context

        // The checks short-circuit in order, so the first missing part stops the rest. Note that
        // the debug test differs: checkTokenInfo uses the constructor flag, while
        // checkRequiredField asks NetworkInfoHelper about the provider's context, not
        // meetingContext.
        return if (checkTokenInfo(context, clientInfo, slsInfo)
                && checkRequiredField(context, "logServiceEndpoint", clientInfo?.logServiceEndpoint)
                && checkRequiredField(context, "logstore", clientInfo?.logstore)
                && checkRequiredField(context, "project", clientInfo?.project)
        ) {
            tokenInfo = clientInfo
            tokenInfo?.let {
                logUrl = "http://${it.project}.${it.logServiceEndpoint}/logstores/${it.logstore}/track?APIVersion=0.6.0".toHttpUrlOrNull()
            }
            true
        } else {
            false
        }
    }

    /**
     * A null parse result throws in debug mode, quoting the raw input, and otherwise returns
     * false.
     */
    private fun checkTokenInfo(context: Context?, internalTokenInfo: AMSDKSLSTokenInfo?, originalToken: String): Boolean {
        if (internalTokenInfo == null) {
            if (isDebuggable) {
                throw IllegalArgumentException("check sls info failed, as data parsed is empty, original data:$originalToken")
            }
            return false
        }

        return true
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, while whitespace-only values pass. It
     * throws only when a context exists and reports debuggable.
     */
    private fun checkRequiredField(context: Context?, fieldName: String, fieldValue: String?): Boolean {
        if (!TextUtils.isEmpty(fieldValue)) {
            return true
        }

        if (context != null && NetworkInfoHelper.isDebuggable(context)) {
            throw IllegalArgumentException("check sls info failed, as $fieldName is empty")
        } else {
            return false
        }
    }

    /**
     * info, debug, warn and error all follow one rule: a delegate receives every call whatever the
     * debug flag, and without one the output goes to Log only in debug mode.
     */
    override fun info(tag: String, msg: String) {
        if (delegatePrinter == null) {
            if (isDebuggable) {
                Log.i(tag, msg)
            }
        } else {
            delegatePrinter.info(tag, msg)
        }
    }

    override fun debug(tag: String, msg: String) {
        if (delegatePrinter == null) {
            if (isDebuggable) {
                Log.d(tag, msg)
            }
        } else {
            delegatePrinter.debug(tag, msg)
        }
    }

    override fun warn(tag: String, msg: String) {
        if (delegatePrinter == null) {
            if (isDebuggable) {
                Log.w(tag, msg)
            }
        } else {
            delegatePrinter.warn(tag, msg)
        }
    }

    override fun error(tag: String, msg: String, throwable: Throwable?) {
        if (delegatePrinter == null) {
            if (isDebuggable) {
                Log.e(tag, msg, throwable)
            }
        } else {
            delegatePrinter.error(tag, msg, throwable)
        }
    }

    override fun track(module: String, event: String, params: MutableMap<String, String>?) {
        // The client is cached after the first non-null result; while the provider returns null,
        // each event is dropped and the fetch is tried again next time.
        if (client == null) {
            client = MeetingSdkProvider.getDefaultClient()
        }
        val httpClient = client
        if (httpClient != null) {
            val builder = logUrl?.newBuilder()
            if (builder != null) {
                hackParams(builder, module, event, params)
                val request = Request.Builder().url(builder.build()).get().build()
                // The request runs asynchronously; its outcome comes back only to onFailure or
                // onResponse below.
                httpClient.newCall(request).enqueue(this)
            }
        }
    }

    /**
     * Caller parameters come first and the fixed ones are appended afterwards, so duplicate keys
     * are not replaced: a caller "module" key gives the URL two module parameters.
     */
    private fun hackParams(builder: HttpUrl.Builder, module: String, event: String, globalParam: Map<String, String>?) {
        globalParam?.forEach { (key, value) ->
            value?.let { builder.addQueryParameter(key, value) }
        }
        builder.addQueryParameter("module", module)
        builder.addQueryParameter("value", event)
        builder.addQueryParameter("project", "ecology")
        builder.addQueryParameter("agent", "ConferenceSDK_Android")
        builder.addQueryParameter("clientAppId", clientAppId)
    }

    /**
     * The result of a track request is never observed and failures are not retried.
     */
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        // The body is never read; closing it releases the connection.
        response.close()
    }

    /**
     * Filled by fastjson from JSON keys of the same names; configure accepts it only when all
     * three are non-empty.
     */
    class AMSDKSLSTokenInfo : Serializable {
        var logServiceEndpoint: String? = null
        var logstore: String? = null
        var project: String? = null
    }
}
