package com.obravex.meeting.api.device

/**
 * Side a camera faces.
 */
enum class AMSDKCameraDeviceFacing {
    UNSPECIFIED,
    FACING_FRONT,
    FACING_BACK
}
