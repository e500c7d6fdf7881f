// Stand-in for WebRTC (the meeting's RTC engine is not available): a video encoder and the values it is given.
package org.webrtc;

public interface VideoEncoder {

    class Settings {
        public final int numberOfCores;
        public final int width;
        public final int height;
        public final int startBitrate;
        public final int maxFramerate;
        public final boolean automaticResizeOn;
        public final int numberOfSimulcastStreams;

        public Settings(int numberOfCores, int width, int height, int startBitrate, int maxFramerate,
                        boolean automaticResizeOn, int numberOfSimulcastStreams) {
            this.numberOfCores = numberOfCores;
            this.width = width;
            this.height = height;
            this.startBitrate = startBitrate;
            this.maxFramerate = maxFramerate;
            this.automaticResizeOn = automaticResizeOn;
            this.numberOfSimulcastStreams = numberOfSimulcastStreams;
        }
    }

    class EncodeInfo {
    }

    class CodecSpecificInfo {
        public int simulcastIdx;
    }

    /** Bits per second by spatial layer and temporal layer. */
    class BitrateAllocation {
        public final int[][] bitratesBbs;

        public BitrateAllocation(int[][] bitratesBbs) {
            this.bitratesBbs = bitratesBbs;
        }

        public int getSum() {
            int sum = 0;
            for (int[] spatialLayer : bitratesBbs) {
                for (int bitrate : spatialLayer) {
                    sum += bitrate;
                }
            }
            return sum;
        }
    }

    class ScalingSettings {
        public static final ScalingSettings OFF = new ScalingSettings();
    }

    interface Callback {
        void onEncodedFrame(EncodedImage frame, CodecSpecificInfo info);
    }

    VideoCodecStatus initEncode(Settings settings, Callback encodeCallback);

    VideoCodecStatus release();

    VideoCodecStatus encode(VideoFrame frame, EncodeInfo info);

    VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs);

    VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate);

    ScalingSettings getScalingSettings();

    String getImplementationName();
}
