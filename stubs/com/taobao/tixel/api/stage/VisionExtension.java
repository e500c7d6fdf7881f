// Stand-in for the media engine's face/vision extension (com.taobao.tixel.api.stage.VisionExtension),
// which looks at the camera frames. Nothing looks at frames here.
package com.taobao.tixel.api.stage;

public interface VisionExtension {
    Object getBufferConsumer();

    void setDeviceOrientation(int orientation);

    void close();
}
