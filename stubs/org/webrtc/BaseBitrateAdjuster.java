// Stand-in for WebRTC (the meeting's RTC engine is not available): keeps the bitrate and frame rate the encoder was last given.
package org.webrtc;

class BaseBitrateAdjuster {
    protected int targetBitrateBps;
    protected int targetFps;

    public void setTargets(int targetBitrateBps, int targetFps) {
        this.targetBitrateBps = targetBitrateBps;
        this.targetFps = targetFps;
    }
}
