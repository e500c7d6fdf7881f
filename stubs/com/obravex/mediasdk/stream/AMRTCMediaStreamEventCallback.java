// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): told the changes of the streams and of the camera.
package com.obravex.mediasdk.stream;

import com.obravex.mediasdk.connection.AMRTCMediaStreamEvent;

public interface AMRTCMediaStreamEventCallback {
    enum CameraEvent {
        CameraOpened, CameraClosed, CameraError, CameraDisconnected, CameraFreezed, CameraOpening, FirstFrameAvailable
    }

    void onMediaStreamChange(AMRTCMediaStream stream, AMRTCMediaStreamState streamState);

    void onCameraEvent(CameraEvent cameraEvent);

    void onStreamEvent(AMRTCMediaStreamEvent eventCode, AMRTCMediaStream mediaStream);
}
