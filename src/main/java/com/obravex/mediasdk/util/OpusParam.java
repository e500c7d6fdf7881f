package com.obravex.mediasdk.util;

/**
 * Opus settings written into the SDP's fmtp line by {@link ALSdpUtils#al_sdpByModifyOpusParam};
 * zero or false leaves a setting out.
 */
public class OpusParam {
    public int maxAverageBitrate;
    public int maxPlaybackRate;
    public int minPtime;
    public int aaFec;
    public boolean stereo;
    public boolean useInbandFec;
    public boolean useDtx;
    public boolean nack;
}
