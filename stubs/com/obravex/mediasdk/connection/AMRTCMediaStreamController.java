// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): asked whether a stream's video is to be left out.
package com.obravex.mediasdk.connection;

public interface AMRTCMediaStreamController {
    boolean shouldDisableVideo(String streamId);
}
