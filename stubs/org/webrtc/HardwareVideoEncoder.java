// Stand-in for WebRTC (the meeting's RTC engine is not available): the hardware (MediaCodec) encoder is a plain stand-in: it accepts its settings and rates and
// produces no encoded frames.
package org.webrtc;

import java.util.Map;

class HardwareVideoEncoder implements VideoEncoder {
    private final String codecName;
    private final BaseBitrateAdjuster bitrateAdjuster;
    private Callback callback;
    private boolean initialized;

    public HardwareVideoEncoder(String codecName, VideoCodecType codecType, Integer surfaceColorFormat,
                                Integer yuvColorFormat, Map<String, String> params, int keyFrameIntervalSec,
                                int forceKeyFrameIntervalMs, BaseBitrateAdjuster bitrateAdjuster,
                                EglBase14.Context sharedContext) {
        this.codecName = codecName;
        this.bitrateAdjuster = bitrateAdjuster;
    }

    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
        this.callback = encodeCallback;
        bitrateAdjuster.setTargets(settings.startBitrate * 1000, settings.maxFramerate);
        initialized = true;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus release() {
        initialized = false;
        callback = null;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
        return initialized ? VideoCodecStatus.NO_OUTPUT : VideoCodecStatus.UNINITIALIZED;
    }

    @Override
    public VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs) {
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) {
        bitrateAdjuster.setTargets(allocation.getSum(), framerate);
        return VideoCodecStatus.OK;
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return ScalingSettings.OFF;
    }

    @Override
    public String getImplementationName() {
        return "HWEncoder(" + codecName + ")";
    }
}
