package com.obravex.mediasdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALSdpUtilsTest {
    private static final String SDP = "v=0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111 11\r\n"
            + "a=rtpmap:11 other/8000\r\n"
            + "a=fmtp:11 mode=1\r\n"
            + "a=rtpmap:111 opus/48000/2\r\n"
            + "a=rtcp-fb:111 nack\r\n"
            + "a=fmtp:111 minptime=10;useinbandfec=1\r\n";

    @Test
    public void opusLineIsRewrittenAndNackFollowsTheSetting() {
        OpusParam param = new OpusParam();
        param.maxAverageBitrate = 32000;
        param.useInbandFec = true;
        param.nack = true;
        assertEquals("v=0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111 11\r\n"
                + "a=rtpmap:11 other/8000\r\n"
                + "a=fmtp:11 mode=1\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n"
                + "a=fmtp:111 maxaveragebitrate=32000;useinbandfec=1\r\n"
                + "a=rtcp-fb:111 nack\r\n", ALSdpUtils.al_sdpByModifyOpusParam(param, SDP));
    }

    @Test
    public void sdpWithoutOpusIsLeftAlone() {
        String sdp = "v=0\r\na=rtpmap:0 PCMU/8000\r\n";
        assertEquals(sdp, ALSdpUtils.al_sdpByModifyOpusParam(new OpusParam(), sdp));
    }
}
