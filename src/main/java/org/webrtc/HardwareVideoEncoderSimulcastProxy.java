/*
 * Splits one video stream into up to two hardware-encoded simulcast streams: a full-size stream at
 * index 0 and a stream scaled to 320x180 (or 180x320 for portrait input) at index 1. initEncode
 * must run first; it drops any earlier encoders, builds fresh ones and records the stream count
 * that encode, setRateAllocation and allocateKbps depend on. Each call is then fanned out to the
 * per-stream encoders through the private index-based helpers. Bitrate is split with allocateKbps,
 * and every encoded frame passes through a CallbackProxy that stamps it with its simulcast index.
 */
package org.webrtc;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(19)
class HardwareVideoEncoderSimulcastProxy implements VideoEncoder {
  private static final String TAG = "HardwareVideoEncoderSimulcastProxy";

  /**
   * createEncoders always builds this many encoders and handler threads, even when only one stream
   * is requested.
   */
  private static final int NUM_SIMULCAST_STREAMS = 2;
  private static final int BIG_STREAM_INDEX = 0;
  private static final int SMALL_STREAM_INDEX = 1;

  private static final int SMALL_STREAM_WIDTH = 320;
  private static final int SMALL_STREAM_HEIGHT = 180;
  private static final int SMALL_STREAM_MAX_BITRATE_KBPS = 200;
  private static final float SMALL_STREAM_BITRATE_RATIO = 0.2f;
  private static final float SMALL_STREAM_FPS_RATIO = 0.6f;

  private List<HardwareVideoEncoder> encoders = new ArrayList();
  private List<Handler> handlers = new ArrayList();

  /**
   * Stream count taken from the last initEncode call; encode and setRateAllocation accept only 1
   * or 2 and otherwise throw through check.
   */
  private int acutalEnconderCnt;

  private String codecName;
  private VideoCodecType codecType;
  private Integer surfaceColorFormat;
  private Integer yuvColorFormat;
  private Map<String, String> params;
  private int keyFrameIntervalSec;
  private int forceKeyFrameIntervalMs;
  private EglBase14.Context sharedContext;

  
  public HardwareVideoEncoderSimulcastProxy(String codecName, VideoCodecType codecType,
      Integer surfaceColorFormat, Integer yuvColorFormat, Map<String, String> params,
      int keyFrameIntervalSec, int forceKeyFrameIntervalMs, EglBase14.Context sharedContext) {
    this.codecName = codecName;
    this.codecType = codecType;
    this.surfaceColorFormat = surfaceColorFormat;
    this.yuvColorFormat = yuvColorFormat;
    this.params = params;
    this.keyFrameIntervalSec = keyFrameIntervalSec;
    this.forceKeyFrameIntervalMs = forceKeyFrameIntervalMs;
    this.sharedContext = sharedContext;
  }

  /**
   * Appends to the lists rather than replacing them, so release must clear them first or the
   * indexes would point at stale encoders.
   */
  private void createEncoders() {
    for (int i = 0; i < NUM_SIMULCAST_STREAMS; i++) {
      encoders.add(new HardwareVideoEncoder(codecName, codecType, surfaceColorFormat,
          yuvColorFormat, params, keyFrameIntervalSec, forceKeyFrameIntervalMs,
          new BaseBitrateAdjuster(), sharedContext));
      // Each encoder gets its own started HandlerThread, whose looper release later quits.
      HandlerThread handlerThread = new HandlerThread("HardwareVideoEncoder_" + i);
      handlerThread.start();
      handlers.add(new Handler(handlerThread.getLooper()));
    }
  }

  @Override
  public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
    // A count of 0 passes here but makes a later encode throw; a count above 2 throws right away.
    check(settings.numberOfSimulcastStreams <= NUM_SIMULCAST_STREAMS);
    release();

    createEncoders();
    // Must be set before the loop, because allocateKbps checks this count.
    acutalEnconderCnt = settings.numberOfSimulcastStreams;

    for (int i = 0; i < acutalEnconderCnt; i++) {
      // With two streams the big encoder (i 0) reports simulcast index 1 and the small encoder (i
      // 1) reports index 0.
      int simulcastIdx = (i == 0) ? 1 : 0;

      // A single stream always reports index 0.
      if (1 == acutalEnconderCnt) {
        simulcastIdx = 0;
      }

      int width = settings.width;
      int height = settings.height;
      int maxFramerate = settings.maxFramerate;
      int startBitrate = settings.startBitrate;
      if (2 == acutalEnconderCnt) {
        if (i == SMALL_STREAM_INDEX) {
          // Orientation follows the input, so 1280x720 gives a 320x180 small stream and 720x1280
          // gives 180x320.
          width = (settings.width > settings.height) ? SMALL_STREAM_WIDTH : SMALL_STREAM_HEIGHT;
          height = (settings.width > settings.height) ? SMALL_STREAM_HEIGHT : SMALL_STREAM_WIDTH;
        }
        // allocateKbps returns {small stream kbps, big stream kbps}.
        int[] kbps = allocateKbps(settings.startBitrate);
        int minKbps = kbps[0];
        int maxKbps = kbps[1];
        startBitrate = i == SMALL_STREAM_INDEX ? minKbps : maxKbps;
      }

      // Each per-stream encoder keeps the caller's core count, frame rate and resize flag but gets
      // its own size and start bitrate.
      Settings simulcastSettings = new Settings(settings.numberOfCores, width, height, startBitrate,
          maxFramerate, settings.automaticResizeOn, 1);
      VideoCodecStatus result = initEncode(i, simulcastSettings, new CallbackProxy(encodeCallback, simulcastIdx));

      // Stops at the first failing encoder, so later encoders stay uninitialised.
      if (result != VideoCodecStatus.OK) {
        Logging.e(TAG, "initEncode " + i + " failed:" + result.getNumber());
        return result;
      }
    }

    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus release() {
    // Goes on releasing every encoder even after a failure, and always reports OK.
    for (int i = 0; i < encoders.size(); i++) {
      VideoCodecStatus result = release(i);

      if (result != VideoCodecStatus.OK) {
        Logging.e(TAG, "release " + i + " failed:" + result.getNumber());
      }

      handlers.get(i).getLooper().quit();
    }

    // Emptying both lists lets the next initEncode start again from index 0.
    encoders.clear();
    handlers.clear();

    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus encode(
      VideoFrame frame, EncodeInfo info) {
    // Throws if initEncode has not set a count of 1 or 2.
    check(acutalEnconderCnt == 1 || acutalEnconderCnt == 2);

    // Don't use simulcast
    if (acutalEnconderCnt == 1) {
      return encode(0, frame, info);
    }

    for (int i = 0; i < acutalEnconderCnt; i++) {
      if (i == SMALL_STREAM_INDEX) {
        // The small stream is made by converting to I420 and scaling the whole frame without
        // cropping; the big stream gets the original frame.
        VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
        int width = (frame.getBuffer().getWidth() > frame.getBuffer().getHeight()) ? SMALL_STREAM_WIDTH : SMALL_STREAM_HEIGHT;
        int height = (frame.getBuffer().getWidth() > frame.getBuffer().getHeight()) ? SMALL_STREAM_HEIGHT : SMALL_STREAM_WIDTH;
        VideoFrame.I420Buffer scaledBuffer = buffer.cropAndScale(0, 0,
          frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), width, height);
        VideoFrame scaledFrame = new VideoFrame(scaledBuffer, frame.getRotation(), frame.getTimestampNs());
        // The intermediate I420 buffer is released right after scaling, and the scaled frame after
        // encoding, so neither outlives the call.
        buffer.release();

        VideoCodecStatus result = encode(i, scaledFrame, info);
        scaledFrame.release();
        
        // On failure the loop stops early; a failed big-stream encode means the small stream is
        // not encoded for that frame.
        if (VideoCodecStatus.OK != result) {
          Logging.e(TAG, "encode " + i + " failed:" + result.getNumber());
          return result;
        }
      } else {
        VideoCodecStatus result = encode(i, frame, info);

        if (VideoCodecStatus.OK != result) {
          Logging.e(TAG, "encode " + i + " failed:" + result.getNumber());
          return result;
        }
      }
    }

    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs) {
    VideoCodecStatus result = VideoCodecStatus.OK;

    // Returns the first error, or OK when there are no encoders.
    for (int i = 0; i < encoders.size(); i++) {
      result = setChannelParameters(i, packetLoss, roundTripTimeMs);

      if (VideoCodecStatus.OK != result) {
        Logging.e(TAG, "setChannelParameters " + i + " failed:" + result.getNumber());
        return result;
      }
    }

    return result;
  }

  @Override
  public VideoCodecStatus setRateAllocation(BitrateAllocation bitrateAllocation, int framerate) {
    check(acutalEnconderCnt == 1 || acutalEnconderCnt == 2);

    if (acutalEnconderCnt == 1) {
      return setRateAllocation(0, bitrateAllocation, framerate);
    }

    // The allocation sum is in bits per second; it is turned into kbps here and multiplied back by
    // 1000 for each single-layer allocation.
    int totalKbps = bitrateAllocation.getSum() / 1000;
    int[] kbps = allocateKbps(totalKbps);
    int minKbps = kbps[0];
    int maxKbps = kbps[1];
    // The small stream gets 60 percent of the frame rate, truncated: 30 fps gives 18. Both
    // encoders are updated before the results are checked.
    VideoCodecStatus minResult = setRateAllocation(SMALL_STREAM_INDEX, new BitrateAllocation(new int[][]{{minKbps * 1000}}),
        (int)(framerate * SMALL_STREAM_FPS_RATIO));
    VideoCodecStatus maxResult = setRateAllocation(BIG_STREAM_INDEX, new BitrateAllocation(new int[][]{{maxKbps * 1000}}), framerate);
    VideoCodecStatus result;

    if (VideoCodecStatus.OK == minResult && VideoCodecStatus.OK == maxResult) {
      result = VideoCodecStatus.OK;
    } else {
      Logging.e(
          TAG, "setRateAllocation failed:" + minResult.getNumber() + "||" + maxResult.getNumber());
      // Any failure is reported as a generic ERROR, not as the encoder's own status.
      result = VideoCodecStatus.ERROR;
    }

    return result;
  }

  @Override
  public ScalingSettings getScalingSettings() {
    // Scaling settings come from encoder 0, the big stream; List.get throws if no encoders exist
    // yet.
    return getScalingSettings(0);
  }

  @Override
  public String getImplementationName() {
    return TAG;
  }

  private int[] allocateKbps(int kbps) {
    check(acutalEnconderCnt == 1 || acutalEnconderCnt == 2);

    int minKbps;
    int maxKbps;

    if (acutalEnconderCnt == 1) {
      minKbps = 0;
      maxKbps = kbps;
    } else {
      // Small stream gets 20 percent, capped at 200 kbps, and the big stream gets the rest: 2000
      // kbps splits into 200 and 1800, while 500 splits into 100 and 400.
      minKbps = (int) Math.min(kbps * SMALL_STREAM_BITRATE_RATIO, SMALL_STREAM_MAX_BITRATE_KBPS);
      maxKbps = kbps - minKbps;
    }

    return new int[] {minKbps, maxKbps};
  }

  private void check(boolean condition) {
    if (!condition) {
      // Thrown with no message.
      throw new RuntimeException();
    }
  }

  private VideoCodecStatus initEncode(int idx, Settings settings, Callback encodeCallback) {
    return encoders.get(idx).initEncode(settings, encodeCallback);
  }

  private VideoCodecStatus release(int idx) {
    return encoders.get(idx).release();
  }

  private VideoCodecStatus encode(
      int idx, VideoFrame frame, EncodeInfo info) {
    return encoders.get(idx).encode(frame, info);
  }

  private VideoCodecStatus setChannelParameters(int idx, short packetLoss, long roundTripTimeMs) {
    return encoders.get(idx).setChannelParameters(packetLoss, roundTripTimeMs);
  }

  private VideoCodecStatus setRateAllocation(int idx,
      BitrateAllocation bitrateAllocation, int framerate) {
    return encoders.get(idx).setRateAllocation(bitrateAllocation, framerate);
  }

  private ScalingSettings getScalingSettings(int idx) {
    return encoders.get(idx).getScalingSettings();
  }

  // Tags each encoded frame with its simulcast index before forwarding it to the real callback.
  class CallbackProxy implements Callback {
    private Callback callback;
    private int simulcastIdx;

    public CallbackProxy(final Callback callback, int simulcastIdx) {
        this.callback = callback;
        this.simulcastIdx = simulcastIdx;
    }

    @Override
    public void onEncodedFrame(EncodedImage frame, CodecSpecificInfo info) {
        // Writes the index into the caller's info object in place before forwarding it.
        info.simulcastIdx = simulcastIdx;
        callback.onEncodedFrame(frame, info);
    }
  };
}
