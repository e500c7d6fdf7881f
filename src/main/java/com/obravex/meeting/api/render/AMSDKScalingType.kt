package com.obravex.meeting.api.render

/**
 * How a video fills its view.
 */
enum class AMSDKScalingType {
    SCALE_ASPECT_FIT,
    SCALE_ASPECT_FILL,
    SCALE_ASPECT_BALANCED
}
