/*
 * Collects meeting settings through a chained builder and turns them into a string-keyed parameter
 * map. Each setter stores one field and returns the builder. build() first checks for a non-empty
 * meeting id and an EGL holder, and throws IllegalArgumentException if either is missing. It then
 * writes every field into the map under its key, defaults included. The map is a field of the
 * builder, so values from an earlier build() stay in it.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

/**
 * Builds the parameter map for a meeting.
 */
object MeetingConfig {
    /**
     * Builder for meeting configuration parameters.
     * Collects settings in a map; build() fails without a meeting id or an EGL base.
     */
    class Builder(private val appContext: Context, private val meetingId: String?) {
        /**
         * build() fills this map and returns it as is, so repeated builds write into and hand back
         * this same map.
         */
        private val params: HashMap<String, Any?> = HashMap()
        private var eglBase: EglContextHolder? = null
        private var memberId: String? = null
        private var userId: String? = null
        private var appId: String? = null
        private var supportVideo = true
        private var cameraOpen = true
        private var speakerOn = true
        private var secureTransport = true
        private var muteOnJoin = false
        private var meetingToken: String? = null
        private var meetingDomain: String? = null
        private var receiveVideo = true

        // AEC dump settings
        private var aecDumpEnabled = false
        private var aecDumpFilePath: String? = null
        /**
         * Stays -1 unless changed, and build() passes it through under aecDumpFileLimitSize.
         */
        private var aecDumpFileLimitSize = -1

        private var loggerPrinter: Logger6? = null
        private var clientType: String? = null

        /**
         * Kept as memberId and written under the key memberUuid.
         */
        fun setMemberUuid(uuid: String?): Builder {
            this.memberId = uuid
            return this
        }

        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        /**
         * Written under the key clientAppId, not appId.
         */
        fun setAppId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun setSpeakerEnabled(open: Boolean): Builder {
            this.speakerOn = open
            return this
        }

        fun setCameraOpen(open: Boolean): Builder {
            this.cameraOpen = open
            return this
        }

        /**
         * Written under the key muteAudio.
         */
        fun setMuteAudio(mute: Boolean): Builder {
            this.muteOnJoin = mute
            return this
        }

        fun setMeetingToken(meetingToken: String?): Builder {
            this.meetingToken = meetingToken
            return this
        }

        fun setMeetingDomain(meetingDomain: String?): Builder {
            this.meetingDomain = meetingDomain
            return this
        }

        fun setSupportVideo(support: Boolean): Builder {
            this.supportVideo = support
            return this
        }

        fun setEglBase(eglBase: EglContextHolder): Builder {
            this.eglBase = eglBase
            return this
        }

        fun setSecureTransport(enable: Boolean): Builder {
            this.secureTransport = enable
            return this
        }

        fun build(): Map<String, *> {
            // TextUtils.isEmpty treats both null and "" as missing, so either one throws before
            // anything is written to the map.
            if (TextUtils.isEmpty(meetingId)) {
                throw IllegalArgumentException("meetingUuid is empty, you should set your meetingId first")
            }
            if (eglBase == null) {
                throw IllegalArgumentException("you should set your elgBase first")
            }

            // Every key in this sequence is distinct, so within one build each value lands unless
            // an earlier build already stored a non-null value under that key.
            putParam("appContext", appContext)
            putParam("userId", userId)
            putParam("eglBase", eglBase)
            putParam("meetingUuid", meetingId)
            putParam("memberUuid", memberId)
            putParam("meetingToken", meetingToken)
            putParam("meetingDomain", meetingDomain)
            putParam("speakerEnabled", speakerOn)
            putParam("cameraOpen", cameraOpen)
            putParam("supportVideo", supportVideo)
            putParam("receiveVideo", receiveVideo)
            putParam("aecDumpEnabled", aecDumpEnabled)
            putParam("aecDumpFileLimitSize", aecDumpFileLimitSize)
            putParam("aecDumpFilePath", aecDumpFilePath)
            putParam("clientAppId", appId)
            putParam("loggerPrinter", loggerPrinter)
            putParam("muteAudio", muteOnJoin)
            putParam("ClientType", clientType)
            putParam("secureTransport", secureTransport)

            // Returns the builder's own map, not a copy.
            return params
        }

        /**
         * The first non-null value stored under a key wins. A new key is stored, an existing null
         * is replaced by a non-null value, and an existing non-null value is kept. Example:
         * build() with userId "a", then setUserId("b") and build() again, still yields "a"; with
         * userId null at first, the second build yields "b".
         */
        private fun putParam(key: String, value: Any?) {
            if (!params.containsKey(key)) {
                params[key] = value
            } else if (value != null && params[key] == null) {
                params[key] = value
            }
        }
    }
}
