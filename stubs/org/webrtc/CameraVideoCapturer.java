// Stand-in for WebRTC (org.webrtc; the native engine is not available): a camera that captures video, and what it tells of its camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /** Told of the camera's life. */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** Told how switching camera went. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera, String newCameraName);

        void onCameraSwitchError(String errorDescription);
    }

    String getCameraName();

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void switchCamera(String cameraName, CameraSwitchHandler switchEventsHandler);
}
